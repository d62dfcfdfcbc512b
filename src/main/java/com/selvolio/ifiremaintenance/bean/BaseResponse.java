/*
 * Minimal response shape: a numeric code and a msg string.
 */
package com.selvolio.ifiremaintenance.bean;

public class BaseResponse {
    public int code;
    public String msg;
}
