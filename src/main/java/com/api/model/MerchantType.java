package com.api.model;

public class MerchantType {

	/**
	 * The kinds of merchant that the cart tells apart: a TB restaurant has a cart of its own.
	 */
	public enum MerchantTypeEnum {
		/**
		 * Any value other than TB_RESTAURANT, and null too, uses the regular cart.
		 */
		RESTAURANT, TB_RESTAURANT
	}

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
