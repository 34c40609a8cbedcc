/*
 * Bean holder for a list of Category objects through its accessors.
 */
package com.api.model;

import java.util.List;

public class CategoryResponse {
	private List<Category> categories;

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
}
