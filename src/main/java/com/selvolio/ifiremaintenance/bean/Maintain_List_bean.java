/*
 * Pairs an int maintain_id with a maintain_name string.
 */
package com.selvolio.ifiremaintenance.bean;

public class Maintain_List_bean {

    public int maintain_id;
    public String maintain_name;
}
