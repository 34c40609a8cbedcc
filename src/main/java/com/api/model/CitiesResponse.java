/*
 * Bean holder for a list of City objects through its accessors.
 */
package com.api.model;

import java.util.List;

public class CitiesResponse {
	private List<City> cities;

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
