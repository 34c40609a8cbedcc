/*
 * Holds a cart id, its OrderItem list and a total price; nothing here recomputes totalPrice from
 * the items, so the two agree only as sent.
 */
package com.api.model;

import java.util.List;

public class ShoppingCart {
	private String id;
	private List<OrderItem> items;
	private double totalPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<OrderItem> getItems() {
		return items;
	}

	public void setItems(List<OrderItem> items) {
		this.items = items;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
