/*
 * Base class for DAOs that pairs the HttpConnector used for server calls with an optional
 * SQLiteOpenHelper used as a local store. It normalises the base URL to end in "/", so subclasses
 * can append paths such as "orders". The table helpers use the writable database. When the helper
 * is null, the void helpers do nothing and query and rawQuery return null, so DAOs without a
 * database can call them. getRequestContent turns parameter maps into JSON request bodies.
 */
package com.api.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.model.BaseEntity;
import com.api.network.HttpConnector;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.io.JsonStringEncoder;

public class BaseDAO {
	public final HttpConnector connector;
	/**
	 * Public and mutable, and changed through setBaseUrl. Unless it is null or empty, it always
	 * ends in "/".
	 */
	public String baseUrl;
	public final SQLiteOpenHelper mOpenHelper;

	public static final String COMPARE_STRING = " =? ";

	public BaseDAO(HttpConnector connector, SQLiteOpenHelper mOpenHelper,
			String baseUrl) {
		super();
		this.connector = connector;
		this.mOpenHelper = mOpenHelper;
		if(!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")){
			this.baseUrl = baseUrl + "/";
		}else{
			this.baseUrl = baseUrl;
		}
	}

	protected void delete(String table, String whereClause, String[] whereArgs) {
		if (mOpenHelper != null) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			db.delete(table, whereClause, whereArgs);
		}
	}

	protected void update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (mOpenHelper != null) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			db.update(table, values, whereClause, whereArgs);

		}

	}

	protected Cursor query(String table, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Callers must handle null, because no database is attached in that case.
		if (mOpenHelper == null) {
			return null;
		}
		return mOpenHelper.getWritableDatabase().query(table, projection, selection,
				selectionArgs, null, null, sortOrder);

	}

	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		if (mOpenHelper == null) {
			return null;
		}

		return mOpenHelper.getWritableDatabase().rawQuery(sql,selectionArgs);
	}

	protected void insert(String table, ContentValues initialValues) {
		if (mOpenHelper != null) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			// insertOrThrow raises an SQLException on failure instead of returning -1 as insert
			// does.
			db.insertOrThrow(table, null, initialValues);
		}
	}

	/**
	 * Replaces the whole table with the list. A null or empty list returns early and leaves the
	 * table untouched.
	 */
	protected void bulkInsert(String table, List<? extends BaseEntity> values) {
		if (values != null && values.size() > 0) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// All rows are cleared inside the same transaction, so the table ends up holding only
			// this list.
			db.delete(table, null, null);
			for (BaseEntity entity : values) {
				// SQLiteDatabase.insert returns -1 rather than throwing, so a failed row is
				// skipped and the rest are still committed.
				db.insert(table, null, entity.getDbContentValues());
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Builds a JSON object by hand. Strings are quoted and escaped, nested Maps recurse,
	 * other values use toString, and null values are dropped. A null map gives "", and an empty
	 * map also gives "".
	 */
	public String getRequestContent(Map<String, Object> params)
			throws UnsupportedEncodingException {
		if (params == null)
			return "";
		StringBuilder sb = new StringBuilder();
		// A non-empty map whose values are all null yields "{}", not "".
		if (!params.isEmpty()) {
			sb.append("{");
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value != null) {
					String pair = "\"" + key + "\":";
					if (value instanceof String)
						pair += ("\"" + new String(JsonStringEncoder.getInstance().quoteAsString((String) value)) + "\"");
					else if (value instanceof Map) {
						pair += getRequestContent((Map) value);
					} else
						pair += value;
					// Anything past the opening "{" means a pair is already written, so a comma
					// goes first, as in {"a":1,"b":"x"}.
					if (sb.length() > 1) {
						sb.append(",").append(pair);
					} else {
						sb.append(pair);
					}
				}

			}
			sb.append("}");
		}
		return sb.toString();
	}

	/**
	 * Adds the trailing "/" as the constructor does, so that paths join onto it.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = !TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl;
	}
}
