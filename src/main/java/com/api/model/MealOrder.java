/*
 * Plain bean with an id and an int quantity that defaults to 0.
 */
package com.api.model;

public class MealOrder {
	private String id;
	private int quantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
