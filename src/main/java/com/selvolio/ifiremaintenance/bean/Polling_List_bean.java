package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Response listing report tables, each a Polling_List_temp_bean holding an id and a name.
 */
public class Polling_List_bean {
    /**
     * maintain_type_list": [
     *   {
     *     "table_id": ID,
     *     "table_name": "报表名称"
     *   }
     * ],
     * "message": "success",
     * "success": 1
     */
    public List<Polling_List_temp_bean> maintain_type_list;
    public String message;
    public int success;
}
