/*
 * Maps the user account between JSON, a database Cursor and ContentValues. The Cursor constructor
 * and getDbContentValues use the same snake_case column names, one per field plus five for the
 * flattened address, so values written through getDbContentValues come back through the Cursor
 * constructor. The no-argument constructor leaves every field null, the address included.
 */
package com.api.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The account; a login answers with it, carrying the token and session id. It is kept as the one
 * row of the user table.
 */
public class User extends BaseEntity {
	private String id;
	private String email;
	private String firstName;
	private String lastName;
	private String phone;
	private String token;
	private String sessionId;
	private ProfileAddress address;

	public User() {
	}

	/**
	 * Reads each column by name, so column order does not matter; getColumnIndexOrThrow throws
	 * IllegalArgumentException when a column is missing, so the cursor must select all twelve.
	 */
	public User(Cursor cursor) {
		id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
		email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
		lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
		phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
		token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
		sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
		// The address is created here even when all five address columns are null, so a user read
		// from a cursor never has a null address.
		address = new ProfileAddress();
		address.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street")));
		address.setHouseNumber(cursor.getString(cursor.getColumnIndexOrThrow("house_number")));
		address.setZipCode(cursor.getString(cursor.getColumnIndexOrThrow("zip_code")));
		address.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
		address.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
	}

	@Override
	public ContentValues getDbContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("email", email);
		values.put("first_name", firstName);
		values.put("last_name", lastName);
		values.put("phone", phone);
		values.put("token", token);
		values.put("session_id", sessionId);
		// With no address, the five address keys are left out of the values rather than put as
		// null.
		if (address != null) {
			values.put("street", address.getStreet());
			values.put("house_number", address.getHouseNumber());
			values.put("zip_code", address.getZipCode());
			values.put("city", address.getCity());
			values.put("country", address.getCountry());
		}
		return values;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public ProfileAddress getAddress() {
		return address;
	}

	public void setAddress(ProfileAddress address) {
		this.address = address;
	}
}
