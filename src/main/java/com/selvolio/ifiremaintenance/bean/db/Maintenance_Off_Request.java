/*
 * Links a cached Request_OffLine to a device id and a maintenance item id. getRequestById follows
 * the link to load the request together with its parameters. saveone first deletes every earlier
 * link for the same pair, along with the request and parameters it points to, and then inserts
 * this link. As a result, a newer offline result for a pair replaces the older one.
 */
package com.selvolio.ifiremaintenance.bean.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;

import java.util.List;

/**
 * 
 * 
 * 用于缓存一些请求时，需要特意注意的请求-------仅在离线数据中使用
 * 
 * 
 * 
 */
@Table(name = "maintenance_request")
public class Maintenance_Off_Request extends Model {
	//用于缓存，查询的对象
	private static Delete delete = new Delete();
	private static Select select = new Select();
	//发送这个请求的设备的ID
	@Column(name = "equip_id", notNull = true)
	public int equip_id;
	//对应保养请求的保养项目的ID 和请求发送时的参数保持一致
	@Column(name = "keep_id")
	public int keep_id;
	//这个请求的Request对象的ID
	@Column(name = "request_id", notNull = true)
	public long request_id;

	/**
	 * A null result means nothing is cached for the pair. If several links share the pair,
	 * executeSingle returns only one of them.
	 */
	public static Request_OffLine getRequestById(int equip_id, int keep_id) {
		//获取这个缓存的保养请求的对象
		Maintenance_Off_Request temprequest = select
				.from(Maintenance_Off_Request.class)
				.where("equip_id = ? AND keep_id = ?", equip_id, keep_id)
				.executeSingle();
		if (temprequest == null) {
			return null;
		} else {
			//查询到这个缓存对象后，获取缓存的请求对象
			return Request_OffLine.findById(temprequest.request_id);
		}
	}

	public void saveone() {
		//根据这个请求的设备ID和保养项目的ID，获取他们对应的缓存的请求对象
		List<Maintenance_Off_Request> Maintenancerequestlist = select
				.from(Maintenance_Off_Request.class)
				.where("equip_id = ? AND keep_id = ?", equip_id, keep_id)
				.execute();
		if(Maintenancerequestlist != null){
			for(Maintenance_Off_Request miantenance : Maintenancerequestlist){
				// The linked request may already be gone, so a null result skips its deletion
				// while the link row is still removed.
				Request_OffLine temprequest = Request_OffLine.findById(miantenance.request_id);
				if(temprequest != null){
					//删除缓存里的对应请求
					temprequest.deleteone();
				}
				miantenance.delete();
			}
		}
		// This runs after the cleanup loop, so request_id must already point at the newly saved
		// Request_OffLine.
		save();
	}
}
