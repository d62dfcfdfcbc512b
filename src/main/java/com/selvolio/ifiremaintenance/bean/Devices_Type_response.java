/*
 * Response holding an int success value, a message and a list of EquipType entries.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Devices_Type_response {

    public int success;

    public String message;

    public List<EquipType> equip_type_list;
}
