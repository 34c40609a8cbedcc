/*
 * Bean holder for a list of Merchant objects through its accessors.
 */
package com.api.model;

import java.util.List;

public class MerchantsResponse {
	private List<Merchant> merchants;

	public List<Merchant> getMerchants() {
		return merchants;
	}

	public void setMerchants(List<Merchant> merchants) {
		this.merchants = merchants;
	}
}
