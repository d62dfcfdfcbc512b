package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Point details with counts, last upkeep, equipment and location. It is Serializable, so EquipType
 * must be serializable too, or writing a filled point_equip_list throws.
 */
public class Nfc_Info implements Serializable {

    /**
     * "nfc_info": {
     * "point_id": 点位ID,
     * "point_name": 点位名称,
     * "point_position": "点位坐标",
     * "point_equip_num": 点位设备数量,
     * "point_execption_equip_num": 点位异常数量,
     * "keep_time": 上次保养时间,
     * "keep_person_name": 保养人员名称,
     * "point_equip_list": [
     * {
     * "equip_id": 设备ID,
     * "equip_type_id": 设备类型ID,
     * "equip_type_name": "设备类型名称",
     * "equip_code": "设备编号",
     * "uuid": "设备UUID",
     * "position": "设备坐标",
     * "state": 设备状态，
     * "factory_time": "出厂时间",
     * "install_time": "安装时间",
     * "install_operator": 安装单位,
     * "manager": 管理单位,
     * "last_equip_maintain_time": 上次设备保养时间,
     * "last_equip_maintain_person_name": "上次设备保养人员名称"
     * }
     * ],
     * "building_id": 楼宇ID,
     * "building_name": "楼宇名称",
     * "floor_id": 楼层ID,
     * "floor_name": 楼层名称
     * }
     */
    public int point_id;
    public String point_name;
    public String point_position;
    public int point_equip_num;
    public int point_execption_equip_num;
    public long keep_time;
    public String keep_person_name;
    public List<EquipType> point_equip_list;
    public int building_id;
    public String building_name;
    public int floor_id;
    public String floor_name;
}
