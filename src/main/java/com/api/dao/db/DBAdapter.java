/*
 * Defines the SQLite schema of the local store: a favourite table and a user table. The nested
 * helper takes the database name and version from NetworkConstant and creates both tables when the
 * database is first created.
 */
package com.api.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.api.utils.NetworkConstant;

/**
 * The library's local database: the favourites and the logged-in user.
 */
public class DBAdapter {

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, NetworkConstant.DATABASE_NAME, null, NetworkConstant.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The pair must be unique, so one id can be stored once as a merchant and once as a
			// product, but not twice with the same type.
			db.execSQL("CREATE TABLE favourite (favourite_id TEXT NOT NULL, favourite_type INTEGER NOT NULL,"
					+ " UNIQUE (favourite_id, favourite_type))");
			db.execSQL("CREATE TABLE user (id TEXT, email TEXT, first_name TEXT, last_name TEXT, phone TEXT, token TEXT,"
					+ " session_id TEXT, street TEXT, house_number TEXT, zip_code TEXT, city TEXT, country TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
