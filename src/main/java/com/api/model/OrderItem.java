/*
 * Bean for one cart or order line. Quantity and price default to 0 when they are not set.
 */
package com.api.model;

public class OrderItem {
	private String id;
	/**
	 * The cart maps lines by productId, while updateShoppingCartItem sends id.
	 */
	private String productId;
	private String merchantId;
	private String name;
	/**
	 * The cart's item count adds these quantities across all lines.
	 */
	private int quantity;
	private double price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
