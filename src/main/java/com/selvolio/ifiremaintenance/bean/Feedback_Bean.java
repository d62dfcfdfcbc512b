/*
 * Response holding a success code, a message, the QR flag and a list of Actual service entries.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Feedback_Bean {
    public int success;
    public String message;
    public int open_qr_code;       //扫描二维码标志
    public List<Actual> service_list;

}
