/*
 * Links a cached Request_OffLine to a repair id and a repair progress value. getRequestById
 * follows a link to the request with its parameters loaded. saveone deletes every cached request
 * already linked to the same pair, removes the other link rows, and then saves this link, so only
 * the newest request for a repair step stays cached.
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
 * 用于缓存一些请求时，需要特意注意的请求的类-------仅在离线使用
 * 
 * 
 * 
 */
@Table(name = "repair_request")
public class Repair_Off_Request extends Model {
	private static Delete delete = new Delete();
	private static Select select = new Select();
	//对应的维修ID
	@Column(name = "repair_id", notNull = true)
	public String repair_id;
	//对应的维修进度
	@Column(name = "repair_progress")
	public String repair_progress;
	//对应的请求的ID
	@Column(name = "request_id", notNull = true)
	public long request_id;

	/**
	 * A null result means no link exists for the pair. When several links exist, executeSingle
	 * returns only one of them.
	 */
	public static Request_OffLine getRequestById(int repair_id, int repair_progress) {
		//根据ID和进度，获取唯一的一个请求
		Repair_Off_Request temprequest = select
				.from(Repair_Off_Request.class)
				.where("repair_id = ? AND repair_progress = ?", repair_id, repair_progress)
				.executeSingle();
		if (temprequest == null) {
			return null;
		} else {
			return Request_OffLine.findById(temprequest.request_id);
		}
	}

	public void saveone() {
		List<Repair_Off_Request> Maintenancerequestlist = select
				.from(Repair_Off_Request.class)
				.where("repair_id = ? AND repair_progress = ?", repair_id, repair_progress)
				.execute();
		if(Maintenancerequestlist != null){
			for(Repair_Off_Request miantenance : Maintenancerequestlist){
				Request_OffLine temprequest = Request_OffLine.findById(miantenance.request_id);
				// A link whose request row is already gone skips this step.
				if(temprequest != null){
					//如存在相同请求，则进行删除
					temprequest.deleteone();
				}
				// An already saved row for the same pair keeps its own link row, so save() updates
				// it, but its old request is still deleted above. For an unsaved object getId() is
				// null, so every matching link is deleted.
				if(!miantenance.getId().equals(getId())){
					miantenance.delete();
				}
			}
		}
		save();
	}
}
