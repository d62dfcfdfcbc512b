// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open database ("Application.db", version 1) and the table info of each model class.
 * A model's table is created the first time it is needed. No lock is held while SQL runs, so a
 * transaction on another thread cannot deadlock with it (CREATE TABLE IF NOT EXISTS may run twice).
 */
public final class Cache {
	private static final String DATABASE_NAME = "Application.db";
	private static final int DATABASE_VERSION = 1;

	private static volatile SQLiteOpenHelper sHelper;
	private static final Map<Class<?>, TableInfo> sTableInfos = new ConcurrentHashMap<Class<?>, TableInfo>();
	private static final Set<String> sCreatedTables =
			Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private Cache() {
	}

	static synchronized void initialize(Context context) {
		if (sHelper != null) {
			return;
		}
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null,
				DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		helper.getWritableDatabase();
		sHelper = helper;
	}

	static synchronized void dispose() {
		if (sHelper != null) {
			sHelper.close();
			sHelper = null;
		}
		sCreatedTables.clear();
	}

	public static SQLiteDatabase openDatabase() {
		SQLiteOpenHelper helper = sHelper;
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize has not run");
		}
		return helper.getWritableDatabase();
	}

	/** The database, with the table of the given model created if it is not there yet. */
	public static SQLiteDatabase openDatabase(Class<? extends Model> type) {
		SQLiteDatabase db = openDatabase();
		TableInfo info = getTableInfo(type);
		if (!sCreatedTables.contains(info.getTableName())) {
			db.execSQL(info.createTableSql());
			sCreatedTables.add(info.getTableName());
		}
		return db;
	}

	public static TableInfo getTableInfo(Class<? extends Model> type) {
		TableInfo info = sTableInfos.get(type);
		if (info == null) {
			info = new TableInfo(type);
			sTableInfos.put(type, info);
		}
		return info;
	}
}
