// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base class of the stored beans. The row id is transient, so Gson and the beans' own JSON fields
 * never see it; the no-arg constructor needs no database.
 */
public abstract class Model {
	private transient Long mId;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	/**
	 * Inserts the row (first save) or updates it by its id. As in ActiveAndroid, a failed insert
	 * (NOT NULL / UNIQUE conflict) leaves the id at -1.
	 */
	public final Long save() {
		SQLiteDatabase db = Cache.openDatabase(getClass());
		TableInfo info = Cache.getTableInfo(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> column : info.getColumns().entrySet()) {
				TableInfo.putValue(values, column.getKey(), column.getValue().get(this));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (mId == null) {
			mId = db.insert(info.getTableName(), null, values);
		} else {
			db.update(info.getTableName(), values, TableInfo.ID + "=?", new String[] { mId.toString() });
		}
		return mId;
	}

	public final void delete() {
		Cache.openDatabase(getClass()).delete(Cache.getTableInfo(getClass()).getTableName(),
				TableInfo.ID + "=?", new String[] { getId().toString() });
	}

	/** Fills the id and the columns present in the cursor; NULL columns leave the field as it is. */
	public final void loadFromCursor(Cursor cursor) {
		try {
			for (Map.Entry<String, Field> column : Cache.getTableInfo(getClass()).getColumns().entrySet()) {
				int index = cursor.getColumnIndex(column.getKey());
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Field field = column.getValue();
				field.set(this, TableInfo.readValue(cursor, index, field.getType()));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID));
	}
}
