/*
 * Payload holding an offline count field and the list of offline device entries.
 */
package com.selvolio.ifiremaintenance.bean.home;

import java.util.ArrayList;

public class OfflineEquipData {
    public int off_line_equip;
    public ArrayList<OfflineEquip> equip_hash;
}
