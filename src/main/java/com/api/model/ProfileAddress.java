/*
 * Holds five text parts of an address, each nullable and unchecked; User fills them from the
 * street, house_number, zip_code, city and country columns.
 */
package com.api.model;

public class ProfileAddress {
	private String street;
	/**
	 * Kept as strings, so values with letters or leading zeros pass through unchanged.
	 */
	private String houseNumber;
	private String zipCode;
	private String city;
	private String country;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
