/*
 * Server reply listing maintenance types; save stores maintain_type_list inside one ActiveAndroid
 * transaction, and each entry replaces any stored row with the same polling_typeid.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 巡检类型列表
 */
@Table(name = "Pollinglist_Res")
public class Pollinglist_Res {
	public int code;
	public String msg;
	public int did_not_add_num;
	public List<Polling_type> maintain_type_list;
	public String img_domain;

	// 系统巡检类型
	public List<Polling_type> system_maintain_type_list;

	// 保存巡检类型
	public void save() {
		// 启动数据存储事务
		ActiveAndroid.beginTransaction();
		try {
			if (maintain_type_list != null) {
				for (Polling_type polling_type : maintain_type_list) {
					// Prefixes the domain onto the image path, e.g. img_domain "D/" plus "a.png"
					// gives "D/a.png".
					polling_type.maintain_type_img = img_domain
							+ polling_type.maintain_type_img;
					polling_type.checksave();
				}
			}

			// 标识为成功
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
			// The transaction is not marked successful, so endTransaction in finally discards
			// every row written in this call, and the error is swallowed.
			return;
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
}
