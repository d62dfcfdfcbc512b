/*
 * Stores the two fixed grid cells, "其他" (other) and "添加" (add), as Polling_type records. Each map
 * value packs five '@'-separated fields, which the loop splits and parses: image source, id,
 * system type id, sort order and delete flag.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import com.selvolio.ifiremaintenance.bean.polling.Polling_type;

import java.util.HashMap;
import java.util.Map;

public class Polling_load {
    /**
     * The map is rebuilt on every call, so it only ever holds these two entries.
     */
    public static Map<String ,String >types;

    public static  void initdate(int isdelete) {
        types =new HashMap<>();
        // The "other" cell gets ids of -1 and a delete flag of 0; the "add" cell gets ids of -2, a
        // sort order one higher, and the caller's isdelete.
        types.put("其他", "2130837799@-1@-1@9223372036854775806@"+0);
        types.put("添加", "2130837790@-2@-2@9223372036854775807@"+isdelete);

        for (Map.Entry<String, String> entry : types.entrySet()) {

            String[] values = entry.getValue().split("@");
            String typename = entry.getKey();
            int source= Integer.parseInt(values[0]);
            int id = Integer.parseInt(values[1]);
            int type = Integer.parseInt(values[2]);
            long  sort_order =Long.parseLong(values[3]);
            int delete= Integer.parseInt(values[4]);
            Polling_type.getid(id);
            Polling_type polling_type=new Polling_type();
            polling_type.id=id;
            polling_type.sort_order=sort_order;
            polling_type.system_maintain_type_id=type;
            polling_type.maintain_type_name=typename;
            polling_type.ischoose=true;
            polling_type.is_delete=delete;
            polling_type.imagesource=source;
            polling_type.checksave();
        }

    }

}
