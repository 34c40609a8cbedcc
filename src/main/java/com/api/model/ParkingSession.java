/*
 * Holds only a parking session's id, which the parking tests read back.
 */
package com.api.model;

public class ParkingSession {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
