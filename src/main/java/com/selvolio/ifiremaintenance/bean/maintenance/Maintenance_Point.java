/*
 * Stores maintenance points, identified by NFC or QR code within an order, with their equipment
 * kept in Maintenance_Equip. Every select on this table requires nfc_id above 0, and saveone never
 * stores a point whose nfc_id is 0, so such points are invisible to lookups. getIdsByNFC and
 * getIdsByQR turn the orders of matching points into a comma-separated id string of the form
 * Keep.findByids parses. Equipment rows are tied to a point by keep_id plus point_id, and deletes
 * remove them before the point.
 */
package com.selvolio.ifiremaintenance.bean.maintenance;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "maintenance_point")
public class Maintenance_Point extends Model implements Serializable {
    private static Select select = new Select();
    private static Delete delete = new Delete();
    @Column(name = "point_id")
    public int id;  // point_id
    @Column(name = "keep_id")
    public int keep_id;// keep_id
    @Column(name = "point_name")
    public String name;// point_name
    @Column(name = "building_id")
    public int building_id;// building_id
    @Column(name = "building_name")
    public String building_name;// building_name
    @Column(name = "nfc_id")
    public int nfc_id;// NFC_id
    @Column(name = "nfc_code")
    public String nfc_code;
    @Column(name = "qr_code")
    public String qr_code;
    @Column(name = "floor_id")
    public int floor_id;// floor_id
    @Column(name = "floor_name")
    public String floor_name;// floor_name
    @Column(name = "is_keep")
    public int is_keep;// 点位保养状态
    @Column(name = "project_id")
    public int project_id;// 项目id
    /**
     * Not a column; it is filled by the scan lookups or supplied with a point that is about to be
     * saved.
     */
    public List<Maintenance_Equip> equip_hash;


    public static void deleteall() {
        delete.from(Maintenance_Point.class).execute();
    }

    public static Maintenance_Point getPointByKeepNFC(int keep_id, String nfc_id) {
        // Matches the scanned NFC code within one order and loads the point's equipment; returns
        // null when nothing matches.
        Maintenance_Point mpoint = select.from(Maintenance_Point.class)
                .where("keep_id = ? AND nfc_code = ? AND nfc_id > ?", keep_id, nfc_id, 0).executeSingle();
        if (mpoint != null) {
            mpoint.equip_hash = mpoint.getequip_hash();
        }
        return mpoint;
    }
    public static Maintenance_Point getPointByKeepQR(int keep_id, String qr_id) {
        Maintenance_Point mpoint = select.from(Maintenance_Point.class)
                .where("keep_id = ? AND qr_code = ? AND nfc_id > ?", keep_id, qr_id, 0).executeSingle();
        if (mpoint != null) {
            mpoint.equip_hash = mpoint.getequip_hash();
        }
        return mpoint;
    }
    public static List<Maintenance_Point> getPointBykeep(int keep_id) {
        return select.from(Maintenance_Point.class)
                .where("keep_id = ? AND nfc_id > ?", keep_id, 0).execute();
    }

    public static List<Maintenance_Point> getPointByNFC(String nfc_id,int is_keep) {
        // Spans all orders, so one scanned code can return points from several orders.
        return select.from(Maintenance_Point.class)
                .where("nfc_code = ? AND nfc_id > ? AND is_keep = ?", nfc_id, 0,is_keep).execute();
    }

    public static String getIdsByNFC(String nfc_id,int is_keep) {
        // No matching points gives an empty string.
        List<Maintenance_Point> poionts = getPointByNFC(nfc_id,is_keep);
        return appendid(poionts);
    }
    public static List<Maintenance_Point> getPointByQR(String qr_id,int is_keep) {
        return select.from(Maintenance_Point.class)
                .where("qr_code = ? AND nfc_id > ? AND is_keep = ?", qr_id, 0,is_keep).execute();
    }

    public static String getIdsByQR(String qr_id,int is_keep) {
        List<Maintenance_Point> poionts = getPointByQR(qr_id,is_keep);
        return appendid(poionts);
    }

    // 拼接点位所属工单的keep_id,逗号分隔
    private static String appendid(List<Maintenance_Point> poionts) {
        StringBuffer ids = new StringBuffer();
        // For points of orders 4 and 9 this builds "4,9," and then drops the trailing comma to
        // give "4,9".
        for (Maintenance_Point point : poionts) {
            ids.append(point.keep_id);
            ids.append(",");
        }
        // Skipped when the list is empty, where deleting would index -1.
        if (ids.length() > 0)
            ids.deleteCharAt(ids.length() - 1);
        return ids.toString();
    }


    public static Maintenance_Point findByid(int id, int keep_id) {
        return select.from(Maintenance_Point.class)
                .where("point_id = ? AND keep_id = ?  AND nfc_id > ?", id, keep_id, 0).executeSingle();
    }

    private List<Maintenance_Equip> getequip_hash() {
        // Links by this point's keep_id and id, the same pair that saveone stamps onto each
        // equipment entry.
        return select.from(Maintenance_Equip.class).where("keep_id = ? AND point_id = ?", keep_id, id).execute();

    }

    public void deleteequip_hash() {
        delete.from(Maintenance_Equip.class).where("keep_id = ? AND point_id = ?", keep_id, id).execute();
    }

    public void deleteone() {
        deleteequip_hash();
        delete();
    }

    public void saveone() {
        // point_id alone is not enough, because the same point can exist in several orders.
        Maintenance_Point mpoint = findByid(id, keep_id);
        if (mpoint != null) {
            mpoint.deleteone();
        }
        // With nfc_id 0 the old copy is still deleted, but nothing new is saved.
        if (nfc_id != 0) {
            // 保存点位设备
            if (equip_hash != null) {
                for (Maintenance_Equip mEquip : equip_hash) {
                    mEquip.point_id = id;
                    mEquip.keep_id = keep_id;
                    mEquip.project_id = project_id;
                    mEquip.saveone();
                }
            }
            save();
        }

    }
}
