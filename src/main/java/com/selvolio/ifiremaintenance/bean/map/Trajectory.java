/*
 * Serializable named location with coordinates, grouping the users who signed in there.
 */
package com.selvolio.ifiremaintenance.bean.map;

import java.io.Serializable;
import java.util.List;

public class Trajectory implements Serializable {

    public int id;
    public double longitude;
    public double latitude;
    public String name;

    public List<Sign_user> user_hash;
}
