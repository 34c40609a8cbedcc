/*
 * Bean holder for a list of Meal objects.
 */
package com.api.model;

import java.util.List;

public class MealResponse {
	private List<Meal> meals;

	public List<Meal> getMeals() {
		return meals;
	}

	public void setMeals(List<Meal> meals) {
		this.meals = meals;
	}
}
