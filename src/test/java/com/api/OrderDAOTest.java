/*
 * Checks that getOrders sends its flag and dates as query parameters and parses an array answer
 * into a list of orders with their items.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.dao.OrderDAO;
import com.api.model.Order;
import com.api.network.HttpConnector;

import java.sql.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderDAOTest extends ApiTestBase {

	@Test
	public void getOrdersSendsDatesAndParsesTheList() throws Exception {
		// Built directly from the shared connector and the manager's base URL.
		OrderDAO orders = new OrderDAO(HttpConnector.getInstance(RuntimeEnvironment.getApplication()), null, api.getBaseUrl());
		answer(200, "[{\"id\":\"o1\",\"items\":[{\"id\":\"i1\",\"quantity\":2}]},{\"id\":\"o2\"}]");
		Result result = new Result();
		// Dates go out as year-month-day; the null argument adds no parameter.
		orders.getOrders(true, null, Date.valueOf("2020-03-05"), Date.valueOf("2020-04-01"), result);
		List<?> list = (List<?>) await(result).data;
		assertEquals(2, list.size());
		assertEquals(2, ((Order) list.get(0)).getItems().get(0).getQuantity());
		assertEquals("/api/orders?includeItems=true&fromDate=2020-03-05&toDate=2020-04-01", request().getPath());
	}
}
