// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid;

import android.content.Context;

/**
 * Opens and closes the database and wraps its transactions.
 */
public final class ActiveAndroid {
	private ActiveAndroid() {
	}

	/** Opens "Application.db"; a second call while it is open does nothing. */
	public static void initialize(Context context) {
		Cache.initialize(context);
	}

	public static void dispose() {
		Cache.dispose();
	}

	public static void beginTransaction() {
		Cache.openDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		Cache.openDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		Cache.openDatabase().endTransaction();
	}
}
