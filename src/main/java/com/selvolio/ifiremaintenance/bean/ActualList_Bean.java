/*
 * Plain holder of text fields for one list entry; the constructor sets only status, leaving the
 * rest null and inputtype 0.
 */
package com.selvolio.ifiremaintenance.bean;

public class ActualList_Bean {
    public String status, selection, list_polling_index, unit_right, unit_left, unit_type;
    public int inputtype;

    public ActualList_Bean(String status) {
        this.status = status;
    }
}
