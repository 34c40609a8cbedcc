/*
 * Bean holding the merchants and products lists of a favourites answer. Each list stays null when
 * it is not set.
 */
package com.api.model;

import java.util.List;

public class FavouriteResponse {
	private List<Merchant> merchants;
	private List<Product> products;

	public List<Merchant> getMerchants() {
		return merchants;
	}

	public void setMerchants(List<Merchant> merchants) {
		this.merchants = merchants;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
