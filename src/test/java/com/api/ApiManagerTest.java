/*
 * Checks that ApiManager keeps its first base URL when init runs again, and that changeEnvironment
 * moves every DAO to a new base URL which a later init does not undo.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.dao.ApiManager;
import com.api.model.Product;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiManagerTest extends ApiTestBase {

	@Test
	public void storedEnvironmentWinsOverALaterInit() throws Exception {
		// This URL must never be used; the base URL from the setup init stays.
		ApiManager.init("http://elsewhere.invalid/", RuntimeEnvironment.getApplication(), "fsId", "fsSecret", "key", "secret");
		ApiManager later = ApiManager.getInstance();
		assertEquals(server.url("/api/").toString(), later.getBaseUrl());

		answer(200, "{\"id\":\"p1\",\"name\":\"Tea\"}");
		Result result = new Result();
		later.getCatalogDAO().getProductById("p1", result);
		assertEquals("Tea", ((Product) await(result).data).getName());
		assertEquals("/api/catalog/product/p1", request().getPath());
	}

	@Test
	public void changeEnvironmentMovesEveryDaoAndIsKept() throws Exception {
		MockWebServer other = new MockWebServer();
		other.start();
		try {
			api.changeEnvironment(other.url("/v2").toString());
			// Queued in call order: the ticket list gets "[]", the cart "{}"; takeRequest blocks
			// until each request arrives.
			other.enqueue(new MockResponse().setBody("[]"));
			other.enqueue(new MockResponse().setBody("{}"));
			api.getTicketDAO().getTickets(null);
			assertEquals("/v2/tickets", other.takeRequest().getPath());
			api.getShoppingCartDAO().getShoppingCart(null, null);
			assertEquals("/v2/cart", other.takeRequest().getPath());

			ApiManager.init(server.url("/api/").toString(), RuntimeEnvironment.getApplication(), "fsId", "fsSecret", "key", "secret");
			assertEquals(other.url("/v2").toString(), ApiManager.getInstance().getBaseUrl());
			// Zero requests prove nothing went to the first server.
			assertEquals(0, server.getRequestCount());
		} finally {
			other.shutdown();
		}
	}
}
