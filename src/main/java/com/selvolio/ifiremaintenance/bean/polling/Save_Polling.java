/*
 * Reply to a polling save. save writes four lists through each element's saveone, in this order:
 * points, table templates, devices, then work entries. All writes share one ActiveAndroid
 * transaction, and a null list is skipped.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.ActiveAndroid;

import java.util.List;

public class Save_Polling {
	public String message;
	public int success;
	public List<Poing_point> point_list;
	public List<Polling_table> table_template_list;
	public List<Polling_devices> maintain_list;
	public List<Polling_index> work_list;
	public void save() {
		ActiveAndroid.beginTransaction();
		try{
			if(point_list!=null){
				for (Poing_point poi_point : point_list) {
					poi_point.saveone();
				}
			}

			if(table_template_list!=null){
				for (Polling_table polling_table : table_template_list) {
					polling_table.saveone();
				}
			}
			
			if(maintain_list!=null){
				for (Polling_devices devices : maintain_list) {
					devices.saveone();
				}
			}

			if(work_list!=null){
				for (Polling_index polling_index : work_list) {
					polling_index.saveone();
				}
			}
			// Reached only if every saveone returned; otherwise endTransaction drops all writes
			// from this call and the exception reaches the caller.
			ActiveAndroid.setTransactionSuccessful();
		}finally{
			ActiveAndroid.endTransaction();
		}
	}
}
