/*
 * Response holder pairing a Point_Info with a message and a success flag.
 */
package com.selvolio.ifiremaintenance.bean;

public class Check_state {
    public Point_Info point_info;
    public String message;
    public int success;

}
