/*
 * ActiveAndroid table model for inspection points, scoped by keep_id and identified within it by
 * nfc_code. saveone replaces any stored point with the same keep_id and nfc_code, saves its Equip
 * children stamped with this point's ids, then saves the point itself. getPointInfoByKeepId reads
 * the points for one keep_id and attaches each point's equipment inside a single transaction.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "point")
public class PointInfo extends Model implements Serializable {
    private static Delete delete = new Delete();
    private static Select select = new Select();
    /**
     * "point_id": 点位ID,
     * "point_name": 点位名称,
     * "nfc_code": "nfcId",
     * "qr_code": qr_code
     * "equip_ids": [], 该点位上的设备id集合
     * "is_finish": 是否维保完成 0未完成 1已完成
     * "equip_num": 设备数量
     * "add_time": 添加时间
     */
    @Column(name = "point_id")
    public int point_id;
    @Column(name = "point_name")
    public String point_name;
    @Column(name = "nfc_code")
    public String nfc_code;
    @Column(name = "qr_code")
    public String qr_code;

    @Column(name = "keep_id")
    public int keep_id;
    @Column(name = "add_time")
    public long add_time;

    /**
     * This field is not a column, so it is never stored and exists only on the object in memory.
     */
    public boolean isfinish;


    /**
     * Not stored with this row: getPointInfoByKeepId fills it from the Equip table, and saveone
     * writes it there.
     */
    public List<Equip> equip_list;


    public static int getsize() {
        return select.from(PointInfo.class).count();
    }

    public static void deletedall() {
        delete.from(PointInfo.class).execute();
    }

    /**
     * executeSingle returns the first matching row, or null when none matches.
     */
    public static PointInfo findPointInfoBycode(int keep_id, String nfc_code) {
        return select.from(PointInfo.class)
                .where("keep_id = ? AND nfc_code = ?", keep_id, nfc_code).executeSingle();
    }

    public static List<PointInfo> getPointInfoByKeepId(int keep_id) {

        // The transaction covers the point query and every per-point equipment lookup.
        ActiveAndroid.beginTransaction();

        try {
            List<PointInfo> pointlist = select.from(PointInfo.class).where("keep_id = ?", keep_id).execute();
            for (PointInfo point : pointlist) {
                point.equip_list = Equip.getEquipByPoint(point.point_id, point.keep_id);
            }
            // Marking success before returning lets endTransaction in finally commit; an exception
            // skips this line, so the transaction is rolled back.
            ActiveAndroid.setTransactionSuccessful();
            return pointlist;
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static void deletePointInfoById(int keep_id) {
        delete.from(PointInfo.class).where("keep_id = ?", keep_id).execute();
    }

    public void saveone() {
        // Any stored row with the same keep_id and nfc_code is deleted first, so saving again
        // leaves one row rather than duplicates.
        PointInfo pt = findPointInfoBycode(this.keep_id, this.nfc_code);
        if(pt!=null){
            pt.delete();
        }
        if (this.equip_list != null) {
            for (Equip equip : this.equip_list) {
                // Each child gets this point's point_id and keep_id so that getEquipByPoint can
                // find it later.
                equip.point_id = this.point_id;
                equip.keep_id = this.keep_id;
                equip.saveoneBykeep();
            }
        }
        this.save();
    }
}
