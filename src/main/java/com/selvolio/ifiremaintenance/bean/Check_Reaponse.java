/*
 * Response holder with a success flag and a list of Point checks.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Check_Reaponse {
    public int success;
    public List<Point> checks;

}
