/*
 * Base response with a list of Repair rows. save stores them in one ActiveAndroid transaction
 * through each Repair's overrideSave.
 */
package com.selvolio.ifiremaintenance.bean.repair;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.Repair;

import java.util.List;

/**
 * 报修单列表
 */
public class Response_repairlist extends BaseResponse {
	public List<Repair> repair_hash;

	public void save() {
		// 启动数据存储事务
		ActiveAndroid.beginTransaction();
		try {
			if (repair_hash != null) {
				for (Repair repair : repair_hash) {
					repair.overrideSave();
				}
			}

			// 标识为成功
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// An exception from overrideSave skips setTransactionSuccessful, so every repair
			// written in this call is rolled back and the exception propagates.
			ActiveAndroid.endTransaction();
		}
	}
}
