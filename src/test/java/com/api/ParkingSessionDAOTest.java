/*
 * Checks the parking calls: points are handed on as the sessions list, price requests POST a point
 * id or a location, and starting parking hands on the raw answer text.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.model.ParkingSession;

import java.util.List;

import org.junit.Test;

public class ParkingSessionDAOTest extends ApiTestBase {

	@Test
	public void getParkingPointsHandsOnTheSessions() throws Exception {
		answer(200, "{\"sessions\":[{\"id\":\"s1\"},{\"id\":\"s2\"}]}");
		Result result = new Result();
		// The listener gets the list inside sessions, not the wrapper.
		api.getParkingSessionDAO().getParkingPoints(52.1, 4.3, result);
		assertEquals("s2", ((ParkingSession) ((List<?>) await(result).data).get(1)).getId());
		assertEquals("/api/parking/points?location=52.1%2C4.3", request().getPath());
	}

	@Test
	public void getParkingPricePostsThePointOrTheLocation() throws Exception {
		answer(200, "{\"id\":\"s3\"}");
		Result result = new Result();
		api.getParkingSessionDAO().getParkingPriceByPointId("pt7", "18:00", result);
		assertEquals("s3", ((ParkingSession) await(result).data).getId());
		// The colon in the end time is encoded as %3A.
		assertEquals("POST /api/parking/session?pointId=pt7&endTime=18%3A00 HTTP/1.1", request().getRequestLine());

		answer(200, "{\"id\":\"s4\"}");
		// The null argument adds no parameter; location is sent as "lat,lng".
		api.getParkingSessionDAO().getParkingPriceByLocation(-34.6, -58.4, null, result = new Result());
		assertEquals("s4", ((ParkingSession) await(result).data).getId());
		assertEquals("/api/parking/session?location=-34.6%2C-58.4", request().getPath());
	}

	@Test
	public void startParkingHandsOnTheResponseText() throws Exception {
		answer(200, "started");
		Result result = new Result();
		api.getParkingSessionDAO().startParking("s3", "12-ABC-3", result);
		assertEquals("started", await(result).data);
		// The plate goes in the query string of a PUT.
		assertEquals("PUT /api/parking/s3/checkout?licensePlate=12-ABC-3 HTTP/1.1", request().getRequestLine());
	}
}
