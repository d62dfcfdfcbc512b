/*
 * Response with an int code, a message and a list of Equip models.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class EquipResponse {

    public int code;

    public String msg;

    public List<Equip> equip_hash;
}
