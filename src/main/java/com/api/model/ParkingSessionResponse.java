/*
 * Wraps the sessions array of a parking response; the parking DAO hands on the list, not this
 * wrapper.
 */
package com.api.model;

import java.util.List;

public class ParkingSessionResponse {
	private List<ParkingSession> sessions;

	public List<ParkingSession> getSessions() {
		return sessions;
	}

	public void setSessions(List<ParkingSession> sessions) {
		this.sessions = sessions;
	}
}
