package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A model that is kept as a row of the local database.
 */
public abstract class BaseEntity {

	/**
	 * The row to insert, column name to value.
	 */
	@JsonIgnore
	public abstract ContentValues getDbContentValues();
}
