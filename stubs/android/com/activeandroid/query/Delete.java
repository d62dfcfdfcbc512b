// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid.query;

import com.activeandroid.Model;

/** "DELETE FROM ..." */
public final class Delete {
	public Delete() {
	}

	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}
