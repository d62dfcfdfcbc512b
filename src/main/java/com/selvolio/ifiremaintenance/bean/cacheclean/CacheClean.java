/*
 * Pairs an ActiveAndroid model class with a display name and a choose flag, which is false until
 * it is set.
 */
package com.selvolio.ifiremaintenance.bean.cacheclean;

import com.activeandroid.Model;

public class CacheClean {
	
	public Class<? extends Model> clazz;
	
	public String name;
	
	public boolean choose;

	public CacheClean(Class<? extends Model> clazz, String name) {
		super();
		this.clazz = clazz;
		this.name = name;
	}
	
}
