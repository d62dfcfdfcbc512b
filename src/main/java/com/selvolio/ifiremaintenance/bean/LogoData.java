/*
 * Holds a single token string and no other fields.
 */
package com.selvolio.ifiremaintenance.bean;

public class LogoData {

    public String token;
}
