/*
 * Serializable record of one repair work order, carrying ids, building, floor, point and equipment
 * details, contact and repair staff, status, timestamps and a list of Repair_ProgressInfo steps.
 * Every field except repair_img is private and reached through a plain get/set pair that stores or
 * returns the value unchanged, with no parsing or checks. Ids, times and flags are all held as
 * strings, so callers must convert them themselves. The progress list uses the accessor names
 * getRepair_progress_info and setRepair_progress_info, although the field itself is called info.
 */
package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;
import java.util.List;

public class Info_List implements Serializable{
	/**
	 * Identifiers stay text here, so an id of 12 is stored and returned as the string "12".
	 */
	private String repair_id;    //维修记录ID
	private String owner_id;     //使用单位ID
	private String corp_id;      //运营单位ID
	private String building_id; //项目ID
	private String building_name; //项目名称
	private String floor;         //楼层
	private String floor_name;    //楼层名称
	private String nfc_code;      //测点编号
	private String point_name;    //测点名称
	private String equip_id;      //设备ID
	private String equip_name;    //设备名称
	private String position;      //设备位置
	private String contract_id;   //合同ID
	private String source_type;   //工单类型
	private String person_name;   //联系人
	private String status;        //工单状态
	private String remark;
	private String error_ids;     //故障种类ID
	private String repair_man_tel;//维修人员电话
	private String repair_man_name;//维修人员名称
	private String over_reason;   //完成说明
	
	/**
	 * Reached only through the repair_progress_info accessors, which share the list reference in
	 * both directions rather than copying it.
	 */
	private List<Repair_ProgressInfo> info;

	/**
	 * A string held apart from the info list; nothing in this class keeps the two consistent.
	 */
	private String repair_progress;
	private String repair_user_ids; // 维修人员列表
	private String add_time; 		//工单添加时间
	/**
	 * The deletion value and its time are raw strings; no boolean or date conversion happens in
	 * this class.
	 */
	private String is_delete;
	private String delete_time;
	private String add_user_id;
	/**
	 * Response and cycle times also stay unparsed strings.
	 */
	private String response_time;
	private String cycle_time;
	
	private String mod_time;
	
	/**
	 * Public and without accessors, unlike every other field, so it is read and written directly.
	 */
	public String repair_img;

	/**
	 * Each setter below assigns its argument as is, null included, and each getter returns the
	 * field unchanged.
	 */
	public void setRepair_id(String repair_id) {
		this.repair_id = repair_id;
	}

	public String getRepair_id() {
		return repair_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setCorp_id(String corp_id) {
		this.corp_id = corp_id;
	}

	public String getCorp_id() {
		return corp_id;
	}

	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}

	public String getBuilding_id() {
		return building_id;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}

	public String getFloor_name() {
		return floor_name;
	}

	public void setNfc_code(String nfc_code) {
		this.nfc_code = nfc_code;
	}

	public String getNfc_code() {
		return nfc_code;
	}

	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}

	public String getPoint_name() {
		return point_name;
	}

	public void setEquip_id(String equip_id) {
		this.equip_id = equip_id;
	}

	public String getEquip_id() {
		return equip_id;
	}

	public void setEquip_name(String equip_name) {
		this.equip_name = equip_name;
	}

	public String getEquip_name() {
		return equip_name;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_name() {
		return person_name;
	}

	/**
	 * Accepts any string; this class enforces no set of allowed statuses.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Several ids may travel in this one string; this class does not split or check it.
	 */
	public void setError_ids(String error_ids) {
		this.error_ids = error_ids;
	}

	public String getError_ids() {
		return error_ids;
	}

	public void setRepair_man_tel(String repair_man_tel) {
		this.repair_man_tel = repair_man_tel;
	}

	public String getRepair_man_tel() {
		return repair_man_tel;
	}

	public void setRepair_man_name(String repair_man_name) {
		this.repair_man_name = repair_man_name;
	}

	public String getRepair_man_name() {
		return repair_man_name;
	}

	public void setOver_reason(String over_reason) {
		this.over_reason = over_reason;
	}

	public String getOver_reason() {
		return over_reason;
	}

	public void setRepair_progress(String repair_progress) {
		this.repair_progress = repair_progress;
	}

	public String getRepair_progress() {
		return repair_progress;
	}

	/**
	 * Held as a single string and not split here.
	 */
	public void setRepair_user_ids(String repair_user_ids) {
		this.repair_user_ids = repair_user_ids;
	}

	public String getRepair_user_ids() {
		return repair_user_ids;
	}

	
	
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setDelete_time(String delete_time) {
		this.delete_time = delete_time;
	}

	public String getDelete_time() {
		return delete_time;
	}

	public void setAdd_user_id(String add_user_id) {
		this.add_user_id = add_user_id;
	}

	public String getAdd_user_id() {
		return add_user_id;
	}

	public void setResponse_time(String response_time) {
		this.response_time = response_time;
	}

	public String getResponse_time() {
		return response_time;
	}

	public void setCycle_time(String cycle_time) {
		this.cycle_time = cycle_time;
	}

	public String getCycle_time() {
		return cycle_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setMod_time(String mod_time) {
		this.mod_time = mod_time;
	}

	public String getMod_time() {
		return mod_time;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getRepair_progress_info.
	 */
	public void setRepair_progress_info(List<Repair_ProgressInfo> repair_progress_info) {
		this.info = repair_progress_info;
	}

	/**
	 * Returns the stored reference, or null if the setter was never called.
	 */
	public List<Repair_ProgressInfo> getRepair_progress_info() {
		return info;
	}
	
}
