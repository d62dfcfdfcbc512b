// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table name and @Column fields of one Model class, and how their values go in and out of SQLite.
 * Fields of a type with no mapping (e.g. List<...>) are left out, as ActiveAndroid does without a
 * TypeSerializer.
 */
public final class TableInfo {
	/**
	 * Enum, char and Model-reference fields get no SQL type from sqlType and are skipped here,
	 * whereas ActiveAndroid stores enums as TEXT names and references as INTEGER ids.
	 */
	public static final String ID = "Id";

	private final String mTableName;
	private final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();

	TableInfo(Class<? extends Model> type) {
		Table table = type.getAnnotation(Table.class);
		mTableName = table != null ? table.name() : type.getSimpleName();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null || sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				mColumns.put(column.name().length() > 0 ? column.name() : field.getName(), field);
			}
		}
	}

	public String getTableName() {
		return mTableName;
	}

	/** Column name to field, without the Id column. */
	public Map<String, Field> getColumns() {
		return Collections.unmodifiableMap(mColumns);
	}

	/**
	 * Column definitions carry only type, NOT NULL and UNIQUE; ActiveAndroid's own table SQL also
	 * honours column length, unique groups, other conflict actions and foreign-key references for
	 * Model columns.
	 */
	String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
				.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
			Column column = entry.getValue().getAnnotation(Column.class);
			sql.append(", ").append(entry.getKey()).append(' ').append(sqlType(entry.getValue().getType()));
			if (column.notNull()) {
				sql.append(" NOT NULL ON CONFLICT FAIL");
			}
			if (column.unique()) {
				sql.append(" UNIQUE ON CONFLICT FAIL");
			}
		}
		return sql.append(')').toString();
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Short) {
			values.put(column, (Short) value);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else {
			values.put(column, (byte[]) value);
		}
	}

	static Object readValue(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		return cursor.getBlob(index);
	}
}
