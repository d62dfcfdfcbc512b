// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The rest of a Select or Delete. The caller's SQL fragments are used as given; the where
 * arguments are bound as parameters (booleans as 1/0). Calls may come in any order.
 */
public final class From {
	private final Class<? extends Model> mType;
	private final boolean mDelete;
	private final StringBuilder mWhere = new StringBuilder();
	private final List<String> mArguments = new ArrayList<String>();
	private String mOrderBy;
	private String mLimit;
	private String mOffset;

	From(Class<? extends Model> type, boolean delete) {
		mType = type;
		mDelete = delete;
	}

	/** A second where is joined with AND. */
	public From where(String clause, Object... args) {
		if (mWhere.length() > 0) {
			mWhere.append(" AND ");
		}
		mWhere.append(clause);
		for (Object arg : args) {
			if (arg instanceof Boolean) {
				arg = (Boolean) arg ? 1 : 0;
			}
			mArguments.add(arg.toString());
		}
		return this;
	}

	public From orderBy(String orderBy) {
		mOrderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		mLimit = String.valueOf(limit);
		return this;
	}

	public From offset(int offset) {
		mOffset = String.valueOf(offset);
		return this;
	}

	/** The matching rows (a Select), or null after deleting them (a Delete). */
	public <T extends Model> List<T> execute() {
		SQLiteDatabase db = Cache.openDatabase(mType);
		if (mDelete) {
			db.execSQL(toSql("DELETE ", false), arguments());
			return null;
		}
		return load(db.rawQuery(toSql("SELECT * ", true), arguments()));
	}

	/**
	 * The first matching row or null (a Select); a Delete deletes the first matching row and
	 * throws NullPointerException when there is none, as ActiveAndroid does.
	 */
	public <T extends Model> T executeSingle() {
		limit(1);
		List<T> rows = load(Cache.openDatabase(mType).rawQuery(toSql("SELECT * ", true), arguments()));
		T first = rows.isEmpty() ? null : rows.get(0);
		if (mDelete) {
			first.delete();
			return null;
		}
		return first;
	}

	public int count() {
		return intQuery(toSql("SELECT COUNT(*) ", false));
	}

	public boolean exists() {
		return intQuery("SELECT EXISTS(" + toSql("SELECT 1 ", false) + ")") != 0;
	}

	private String toSql(String head, boolean withOrder) {
		StringBuilder sql = new StringBuilder(head).append("FROM ")
				.append(Cache.getTableInfo(mType).getTableName()).append(' ');
		if (mWhere.length() > 0) {
			sql.append("WHERE ").append(mWhere).append(' ');
		}
		if (withOrder && mOrderBy != null) {
			sql.append("ORDER BY ").append(mOrderBy).append(' ');
		}
		if (mLimit != null) {
			sql.append("LIMIT ").append(mLimit).append(' ');
		}
		if (mOffset != null) {
			sql.append("OFFSET ").append(mOffset).append(' ');
		}
		return sql.toString().trim();
	}

	private String[] arguments() {
		return mArguments.toArray(new String[mArguments.size()]);
	}

	private int intQuery(String sql) {
		Cursor cursor = Cache.openDatabase(mType).rawQuery(sql, arguments());
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends Model> List<T> load(Cursor cursor) {
		List<T> rows = new ArrayList<T>();
		try {
			Constructor<? extends Model> constructor = mType.getConstructor();
			while (cursor.moveToNext()) {
				T row = (T) constructor.newInstance();
				row.loadFromCursor(cursor);
				rows.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}
}
