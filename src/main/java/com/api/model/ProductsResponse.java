/*
 * Wraps the products array of a catalog answer; the list stays null when that property is absent.
 */
package com.api.model;

import java.util.List;

public class ProductsResponse {
	private List<Product> products;

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
