/*
 * Holds a single name string that is set through the constructor.
 */
package com.selvolio.ifiremaintenance.bean;

public class Unit_Type_Bean {

    public String cookName;

    public Unit_Type_Bean(String cookName) {
        this.cookName = cookName;
    }
}
