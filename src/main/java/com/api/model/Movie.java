/*
 * Bean with an id, a name and a category list. It can be built empty or from a Category.
 */
package com.api.model;

import java.util.List;

/**
 * A movie; its categories are loaded by its name.
 */
public class Movie {
	private String id;
	private String name;
	private List<Category> categories;

	public Movie() {
	}

	/**
	 * Copies only the id and name, so categories stays null until it is set.
	 */
	public Movie(Category category) {
		this.id = category.getId();
		this.name = category.getName();
	}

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

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
}
