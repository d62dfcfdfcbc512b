// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid.query;

import com.activeandroid.Model;

/** "SELECT * FROM ..." */
public final class Select {
	public Select() {
	}

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
