/*
 * Keeps user accounts as ActiveAndroid rows in table user, keyed by a unique username. Static
 * helpers look up, list and delete these rows. checksave replaces any row with the same username
 * before inserting, so a repeated username overwrites the old account instead of conflicting with
 * the unique column.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "user")
public class User extends Model implements Serializable{
	private static final long serialVersionUID = 3L;
	private static Delete delete = new Delete();
	private static Select select = new Select();
	//用户名字
	@Column(name = "username", notNull = true, unique = true)
	public String username;
	//用户密码
	@Column(name = "password")
	public String password;
	
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "role_head")
	public String role_head;
	
	public static void deleteall(){
		delete.from(User.class).execute();
	}
	
	public static User getUser(String username){
		// Returns null when no row has this username.
		return select.from(User.class).where("username = ?",username).executeSingle();
	}
	
	public static void deleteUser(String username){
		User user = getUser(username);
		// An unknown username does nothing.
		if (user != null) 
			user.delete();
	}
	
	public static List<User> getall(){
		return select.from(User.class).execute();
	}
	
	/**
	 * The old row is deleted rather than updated, so any of its column values not set on this
	 * object are lost.
	 */
	public void checksave(){
		User tempuser = getUser(username);
		if (tempuser != null) {
			tempuser.delete();
		}
		save();
	}
}
