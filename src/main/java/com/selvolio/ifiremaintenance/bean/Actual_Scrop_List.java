/*
 * Plain pair of integers, feedback_type and size, with no behaviour.
 */
package com.selvolio.ifiremaintenance.bean;

public class Actual_Scrop_List {
    public int feedback_type, size;


}
