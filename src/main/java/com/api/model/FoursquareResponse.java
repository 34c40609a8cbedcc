/*
 * Bean wrapping the response envelope. Response and Venue are static nested classes, so they can
 * be created without an outer instance.
 */
package com.api.model;

import java.util.List;

/**
 * A Foursquare venues answer: a search holds venues, a detail request one venue.
 */
public class FoursquareResponse {
	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public static class Response {
		private List<Venue> venues;
		/**
		 * Whichever of venues and venue is not set stays null, so a caller reads the one its
		 * request filled.
		 */
		private Venue venue;

		public List<Venue> getVenues() {
			return venues;
		}

		public void setVenues(List<Venue> venues) {
			this.venues = venues;
		}

		public Venue getVenue() {
			return venue;
		}

		public void setVenue(Venue venue) {
			this.venue = venue;
		}
	}

	public static class Venue {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
