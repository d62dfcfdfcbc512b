/*
 * Holds one sign-in record. created_at is declared as a long, so it maps only a numeric value.
 */
package com.selvolio.ifiremaintenance.bean.aintenancesign;

public class Maintenance_history {

    /**
     * project_name : 111
     * created_at : 2017-10-21 14:19
     * remark : 555
     */

    public String project_name;
    public long created_at;
    public String remark;

}
