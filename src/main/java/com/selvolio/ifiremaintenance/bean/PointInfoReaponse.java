/*
 * Response wrapper holding a message, a success code and one Nfc_Info payload.
 */
package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

public class PointInfoReaponse implements Serializable {
    /**
     * message success nfc_info
     */
    public String message;
    public int success;
    public Nfc_Info nfc_info;
}
