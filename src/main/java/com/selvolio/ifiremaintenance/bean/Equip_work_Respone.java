/*
 * Response carrying Standard_Equip_work items. save() writes each one through saveone inside a
 * single transaction, which commits only if the loop finishes without throwing; a null work_hash
 * writes nothing.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.util.List;

public class Equip_work_Respone extends BaseResponse {
	public List<Standard_Equip_work> work_hash;

	public void save() {
		if (work_hash!=null) {
			ActiveAndroid.beginTransaction();
			try {
				for(Standard_Equip_work work:work_hash){
					work.saveone();
				}
				ActiveAndroid.setTransactionSuccessful();
			}
			finally {
				ActiveAndroid.endTransaction();
			}
		}
	}
}
