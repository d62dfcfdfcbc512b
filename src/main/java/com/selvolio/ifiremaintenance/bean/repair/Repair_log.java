/*
 * Serializable log entry of a repair order: description, status, who added it, creation time and
 * up to three image addresses.
 */
package com.selvolio.ifiremaintenance.bean.repair;

import java.io.Serializable;

public class Repair_log implements Serializable {
    public String describe;
    public int status;
    public String add_user_name;
    public long created_at;
    public String img_url_1;
    public String img_url_2;
    public String img_url_3;
}
