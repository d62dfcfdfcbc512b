/*
 * ActiveAndroid model for the "cookie" table that stores Apache HTTP Cookie objects, one row per
 * cookie. savecookie replaces the whole table with the given list, and getall, getsize and
 * deleteall read or clear it.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import org.apache.http.cookie.Cookie;

@Table(name = "cookie")
public class CookieStro extends Model {
	@Column(name = "cookiename")
	public String name;
	@Column(name = "cookievalue")
	public String values;
	@Column(name = "cookieComment")
	public String cookieComment;
	@Column(name = "cookieCommentURL")
	public String cookieCommentURL;
	@Column(name = "cookieDomain")
	public String cookieDomain;
	@Column(name = "cookiePath")
	public String cookiePath;
	@Column(name = "cookiePorts")
	public String cookiePorts;
	@Column(name = "cookieVersion")
	public int cookieVersion;
	@Column(name = "Persistent")
	public boolean Persistent;
	@Column(name = "Secure")
	public boolean Secure;

	private static Delete delete = new Delete();
	private static Select select = new Select();

	public static List<CookieStro> getall() {
		return select.from(CookieStro.class).execute();

	}

	public static int getsize() {
		return select.from(CookieStro.class).count();

	}

	public static void deleteall() {
		delete.from(CookieStro.class).execute();

	}

	/**
	 * A null list leaves the stored cookies untouched, but any non-null list, even an empty one,
	 * first deletes every row; null entries are skipped.
	 */
	public static void savecookie(List<Cookie> cookies) {
		if (cookies == null) {
			return;
		}
		deleteall();
		for (Cookie cook : cookies) {
			if (cook == null) {
				continue;
			}
			CookieStro cookiestro = new CookieStro();
			cookiestro.Secure = cook.isSecure();
			cookiestro.Persistent = cook.isPersistent();
			cookiestro.cookieVersion = cook.getVersion();

			// The ports are joined with "||" and the trailing separator is removed: ports 80 and
			// 443 give "80||443".
			if (cook.getPorts() != null) {
				cookiestro.cookiePorts = "";
				for (int i : cook.getPorts()) {
					cookiestro.cookiePorts += i + "||";
				}
				cookiestro.cookiePorts = cookiestro.cookiePorts.substring(0,
						cookiestro.cookiePorts.length() - 2);
			}

			cookiestro.cookiePath = cook.getPath();
			cookiestro.cookieDomain = cook.getDomain();
			cookiestro.cookieCommentURL = cook.getCommentURL();
			cookiestro.cookieComment = cook.getComment();
			cookiestro.name = cook.getName();
			cookiestro.values = cook.getValue();
			cookiestro.save();

		}

	}

}
