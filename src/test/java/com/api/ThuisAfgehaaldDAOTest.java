/*
 * Checks the meal calls of the API: searching, ordering for pickup and logging in. Each test
 * queues one answer, calls the DAO, waits for the Result, and then compares the parsed data and
 * the recorded request line or body.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.model.MealOrder;
import com.api.model.MealResponse;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class ThuisAfgehaaldDAOTest extends ApiTestBase {

	@Test
	public void searchMealSendsItsParams() throws Exception {
		answer(200, "{\"meals\":[{\"id\":\"1\",\"name\":\"Stamppot\"}]}");
		Result result = new Result();
		api.getThuisAfgehaaldDAO().searchMeal(-33.92, -70.6, "2", "vegetarian", result);
		assertEquals("Stamppot", ((MealResponse) await(result).data).getMeals().get(0).getName());
		// The parameters appear in the order page, filter, location. Latitude and longitude are
		// joined with a comma, which is encoded as %2C.
		assertEquals("/api/thuisafgehaald/meals?page=2&filter=vegetarian&location=-33.92%2C-70.6", request().getPath());
	}

	@Test
	public void orderMealPutsTheQuantity() throws Exception {
		answer(200, "{\"id\":\"mo1\",\"quantity\":3}");
		Result result = new Result();
		api.getThuisAfgehaaldDAO().orderMeal("42", 3, result);
		assertEquals("mo1", ((MealOrder) await(result).data).getId());
		// The quantity travels in the query of a PUT, not in a body.
		assertEquals("PUT /api/thuisafgehaald/meal/42/pickup?quantity=3 HTTP/1.1", request().getRequestLine());
	}

	@Test
	public void loginPostsTheCredentialsAndHandsOnTheResponseText() throws Exception {
		answer(200, "welcome");
		Result result = new Result();
		api.getThuisAfgehaaldDAO().login("cook@example.com", "pw", result);
		// The login result is the raw response text, not a parsed object.
		assertEquals("welcome", await(result).data);
		RecordedRequest sent = request();
		assertEquals("POST /api/thuisafgehaald/login HTTP/1.1", sent.getRequestLine());
		assertEquals("{\"username\":\"cook@example.com\",\"password\":\"pw\"}", sent.getBody().readUtf8());
	}
}
