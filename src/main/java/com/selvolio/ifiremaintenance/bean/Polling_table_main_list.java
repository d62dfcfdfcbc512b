/*
 * Serializable group inside a maintenance table template: its ids, name and level, plus the work
 * items that belong to it.
 */
package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;
import java.util.List;

public class Polling_table_main_list  implements Serializable{
    /**
     * "id": ID,
     * "name": "名称",
     * "level": 级别，
     * work_list: []
     */
    public int table_maintain_id;
    public int maintain_id;
    public String maintain_name;
    public int level;
    public List<Polling_work_list_bean> work_list;
}
