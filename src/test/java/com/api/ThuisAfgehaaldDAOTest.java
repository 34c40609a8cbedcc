package com.api;

import static org.junit.Assert.assertEquals;

import com.api.model.MealOrder;
import com.api.model.MealResponse;

import org.junit.Test;

public class ThuisAfgehaaldDAOTest extends ApiTestBase {

	@Test
	public void searchMealSendsItsParams() throws Exception {
		answer(200, "{\"meals\":[{\"id\":\"1\",\"name\":\"Stamppot\"}]}");
		Result result = new Result();
		api.getThuisAfgehaaldDAO().searchMeal(52.37, 4.89, "2", "vegetarian", result);
		assertEquals("Stamppot", ((MealResponse) await(result).data).getMeals().get(0).getName());
		assertEquals("/api/thuisafgehaald/meals?page=2&filter=vegetarian&location=52.37%2C4.89", request().getPath());
	}

	@Test
	public void orderMealPutsTheQuantity() throws Exception {
		answer(200, "{\"id\":\"mo1\",\"quantity\":3}");
		Result result = new Result();
		api.getThuisAfgehaaldDAO().orderMeal("42", 3, result);
		assertEquals("mo1", ((MealOrder) await(result).data).getId());
		assertEquals("PUT /api/thuisafgehaald/meal/42/pickup?quantity=3 HTTP/1.1", request().getRequestLine());
	}

	@Test
	public void loginHandsOnTheResponseText() throws Exception {
		answer(200, "welcome");
		Result result = new Result();
		api.getThuisAfgehaaldDAO().login("cook@example.com", "pw", result);
		assertEquals("welcome", await(result).data);
		assertEquals("/api/thuisafgehaald/login?username=cook%40example.com&password=pw", request().getPath());
	}
}
