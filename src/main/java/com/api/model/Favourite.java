/*
 * Pairs an external id with a type and converts both ways to a favourite table row. The Cursor
 * constructor reads a row, and getDbContentValues builds one, storing the type as its numeric id.
 */
package com.api.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A merchant or product that the user marked, kept in the favourite table by its external id.
 */
public class Favourite extends BaseEntity {

	public enum FavouriteTypeEnum {
		/**
		 * 1 and 2 are the values the favourite_type column holds.
		 */
		MERCHANT(1), PRODUCT(2);

		private final int id;

		FavouriteTypeEnum(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	private String favouriteId;
	private FavouriteTypeEnum type;

	public Favourite(String favouriteId, FavouriteTypeEnum type) {
		this.favouriteId = favouriteId;
		this.type = type;
	}

	public Favourite(Cursor cursor) {
		this.favouriteId = cursor.getString(cursor.getColumnIndexOrThrow("favourite_id"));
		int typeId = cursor.getInt(cursor.getColumnIndexOrThrow("favourite_type"));
		// Matches the stored number against each constant. A number with no match leaves type
		// null.
		for (FavouriteTypeEnum value : FavouriteTypeEnum.values()) {
			if (value.getId() == typeId) {
				this.type = value;
			}
		}
	}

	public String getFavouriteId() {
		return favouriteId;
	}

	public FavouriteTypeEnum getType() {
		return type;
	}

	@Override
	public ContentValues getDbContentValues() {
		ContentValues values = new ContentValues();
		values.put("favourite_id", favouriteId);
		// The type must be non-null here, since its id is what gets stored.
		values.put("favourite_type", type.getId());
		return values;
	}
}
