/*
 * Serializable record of one user's sign-ins within a project, carrying a coordinate pair and the
 * running sign-in count.
 */
package com.selvolio.ifiremaintenance.bean.map;

import java.io.Serializable;

public class Sign_user implements Serializable {
    public int add_user_id;
    public int project_id;
    public double longitude;
    public double latitude;
    public String user_name;
    public String user_mobile;
    public String user_head_portrait;
    public int sign_in_count;

    
}
