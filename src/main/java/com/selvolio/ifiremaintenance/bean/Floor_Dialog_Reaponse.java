package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Floor list response using code and msg; nothing here saves the floors.
 */
public class Floor_Dialog_Reaponse {
    public int code;

    public String msg;

    public List<Floor> floor_hash;
}
