/*
 * Caches permissions from the server in table permission. The server's id is stored in column
 * permission_id, apart from ActiveAndroid's own Id. A permission is held if a row with its id
 * exists. saveall writes a list in one transaction, and each entry replaces any row with the same
 * permission_id through saveone.
 */
package com.selvolio.ifiremaintenance.bean.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 
 * 用于保存从服务器获取的权限
 * 
 */
@Table(name = "permission")
public class Permission extends Model {
	//权限的查询和删除对象
	private static Delete delete = new Delete();
	private static Select select = new Select();

	/**
	 * The field named id maps to permission_id, while getId() still returns the row id.
	 */
	@Column(name = "permission_id", notNull = true)
	public int id;
	//权限的类型
	@Column(name = "type")
	public int type;
	//权限的状态
	@Column(name = "status")
	public int status;
	//权限的标记
	@Column(name = "title")
	public String title;
	//权限的名字
	@Column(name = "permission_name")
	public String name;
	//权限的表达式
	@Column(name = "condition")
	public String condition;
	
	public static void deleteall(){
		delete.from(Permission.class).execute();
	}
	
	public static List<Permission> getall(){
		return select.from(Permission.class).execute();
	}
	
	//根据权限ID字段统一查询，ID只保留数字、负号和逗号
	public static List<Permission> getPermissions(String ids){
		// Everything except digits, commas and minus signs is dropped before the ids are pasted
		// into the IN clause, so " 3, 5;x" becomes "3,5". A null input becomes the SQL literal
		// null, and IN (null) matches no rows.
		String safeids = ids == null ? "null" : ids.replaceAll("[^0-9,\\-]", "");
		return select.from(Permission.class).where("permission_id IN (" + safeids + ")").execute();
	}
	
	public static Permission getPermission(int id){
		return select.from(Permission.class).where("permission_id = ?",id).executeSingle();
	}
	
	public static void deletePermission(int id){
		try {
			// Any exception from the delete is ignored, so a failed delete leaves the old row in
			// place.
			delete.from(Permission.class).where("permission_id = ?",id).executeSingle();
		} catch (Exception e) {
		}
	}
	
	//判断该权限是否拥有
	public static boolean ishaspermission(int id){
		Permission temp = getPermission(id);
		if(temp != null){
			return true;
		}else{
			return false;
		}
	}
	
	//拼接所有权限ID，以逗号分隔
	public static String getids(){
		String result = "";
		List<Permission> permissions = getall();
		if(permissions != null){
			for(Permission temp : permissions){
				// Each id is added with a trailing comma, and the last comma is then cut off. Ids
				// 3 and 7 give "3,7", one id 3 gives "3", and no rows give "".
				result += temp.id + ",";
			}
			if(result.length() > 1){
				result = result.substring(0, result.length() - 1);
			}
			return result;
		}else{
			return result;
		}
	}
	//存储权限列表
	public static void saveall(List<Permission> permissions){
		ActiveAndroid.beginTransaction();
		try {
			if(permissions != null){
				for(Permission temp : permissions){
					temp.saveone();
				}
			}
			// An exception from any saveone skips this call, so endTransaction rolls back the
			// whole list and the error is swallowed.
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
		}finally{
			ActiveAndroid.endTransaction();
		}
	}
	//存储单个权限，如果原先有对应权限，就删除，然后进行更新
	public void saveone(){
		// Delete-then-save keeps one row per permission_id, even though the column has no unique
		// constraint.
		if(ishaspermission(id)){
			deletePermission(id);
		}
		save();
	}
}
