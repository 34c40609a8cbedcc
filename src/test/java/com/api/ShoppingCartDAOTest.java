/*
 * Drives ShoppingCartDAO against queued HTTP answers and checks what it sends and what cart it
 * keeps. Each test queues a response with answer, makes one DAO call, waits on a Result, and then
 * reads the recorded request. Most tests also check the kept state through OrderItemTotalCount and
 * getOrderItemProductIds. That state persists across calls on the same DAO, so the order of calls
 * in a test matters.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.api.dao.ShoppingCartDAO;
import com.api.model.MerchantType;
import com.api.model.Order;
import com.api.model.Product;
import com.api.model.ProductOptionValue;
import com.api.model.ShoppingCart;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class ShoppingCartDAOTest extends ApiTestBase {
	/**
	 * The two items have quantities 2 and 1, so a DAO that keeps this cart reports 2 + 1 = 3
	 * items. Its productIds p1 and p2 become the keys of getOrderItemProductIds.
	 */
	private static final String CART = "{\"id\":\"c1\",\"totalPrice\":9.5,\"items\":["
			+ "{\"id\":\"i1\",\"productId\":\"p1\",\"merchantId\":\"m1\",\"quantity\":2,\"price\":3.0},"
			+ "{\"id\":\"i2\",\"productId\":\"p2\",\"merchantId\":\"m1\",\"quantity\":1,\"price\":3.5}]}";

	@Test
	public void addWithOptionsSendsThemAndKeepsTheAnsweredCart() throws Exception {
		Map<String, List<ProductOptionValue>> options = new LinkedHashMap<String, List<ProductOptionValue>>();
		options.put("size", Arrays.asList(option("o1"), option("o2")));
		answer(200, CART);
		Result result = new Result();
		api.getShoppingCartDAO().addProductToShopping("p1", "m1", 2, options, result);
		assertEquals("c1", ((ShoppingCart) await(result).data).getId());
		RecordedRequest sent = request();
		assertEquals("POST /api/cart/items", sent.getMethod() + " " + sent.getPath());
		// Each option value is sent only as its id, grouped under its option name.
		assertEquals("{\"productId\":\"p1\",\"merchantId\":\"m1\",\"quantity\":2,\"options\":{\"size\":[\"o1\",\"o2\"]}}", sent.getBody().readUtf8());
		assertEquals(3, api.getShoppingCartDAO().OrderItemTotalCount());
		// The key order p1 then p2 follows the order of the items in the answered cart.
		assertEquals(Arrays.asList("p1", "p2"), Arrays.asList(api.getShoppingCartDAO().getOrderItemProductIds().keySet().toArray()));
		// The map's values are the cart items themselves, so p2 leads to item i2.
		assertEquals("i2", api.getShoppingCartDAO().getOrderItemProductIds().get("p2").getId());
	}

	@Test
	public void tbRestaurantProductGoesToItsOwnCart() throws Exception {
		Product product = new Product();
		product.setId("p9");
		answer(200, CART);
		Result result = new Result();
		// A TB_RESTAURANT product goes to the /api/tb path and its null options are left out of
		// the body. The count stays 0 afterwards, so the answered cart is not kept.
		api.getShoppingCartDAO().addProductToCart(MerchantType.MerchantTypeEnum.TB_RESTAURANT, product, "m2", null, 1, result);
		await(result);
		RecordedRequest sent = request();
		assertEquals("/api/tb/cart/items", sent.getPath());
		assertEquals("{\"productId\":\"p9\",\"merchantId\":\"m2\",\"quantity\":1}", sent.getBody().readUtf8());
		assertEquals(0, api.getShoppingCartDAO().OrderItemTotalCount());

		answer(200, CART);
		// The same product as a RESTAURANT uses the general cart path, and the answered cart is
		// kept, so the count becomes 3.
		api.getShoppingCartDAO().addProductToCart(MerchantType.MerchantTypeEnum.RESTAURANT, product, "m2", null, 1, result = new Result());
		await(result);
		assertEquals("/api/cart/items", request().getPath());
		assertEquals(3, api.getShoppingCartDAO().OrderItemTotalCount());
	}

	@Test
	public void checkoutEmptiesTheKeptCart() throws Exception {
		ShoppingCartDAO cart = api.getShoppingCartDAO();
		answer(200, CART);
		Result result = new Result();
		cart.getShoppingCartToCheckout(result);
		await(result);
		// Fetching for checkout adds checkout=true to the query and keeps the returned cart.
		assertEquals("/api/cart?checkout=true", request().getPath());
		assertEquals(3, cart.OrderItemTotalCount());

		answer(200, "{\"id\":\"o7\",\"items\":[]}");
		// The payment list is sent under "payments", with each map becoming one JSON object.
		cart.checkoutShoppingCart(Collections.singletonList(Collections.singletonMap("method", "ideal")), result = new Result());
		assertEquals("o7", ((Order) await(result).data).getId());
		RecordedRequest sent = request();
		assertEquals("POST /api/cart/checkout", sent.getMethod() + " " + sent.getPath());
		assertEquals("{\"payments\":[{\"method\":\"ideal\"}]}", sent.getBody().readUtf8());
		// A successful checkout clears both the item count and the productId map.
		assertEquals(0, cart.OrderItemTotalCount());
		assertEquals(0, cart.getOrderItemProductIds().size());
	}

	@Test
	public void failedUpdateLeavesTheKeptCart() throws Exception {
		ShoppingCartDAO cart = api.getShoppingCartDAO();
		answer(200, CART);
		Result result = new Result();
		// Seeds the kept cart. The request() that follows takes this load's request, so the next
		// request() returns the update's.
		cart.getShoppingCart(null, result);
		await(result);
		request();

		answer(500, "");
		cart.updateShoppingCartItem("i1", 5, result = new Result());
		// A 500 answer delivers no data, and result.error carries the HTTP status line.
		assertNull(await(result).data);
		assertEquals("HTTP/1.1 500 Server Error", result.error);
		assertEquals("PUT /api/cart/items/i1?quantity=5", request().getRequestLine().replace(" HTTP/1.1", ""));
		// The failed update leaves the kept cart at 3 items.
		assertEquals(3, cart.OrderItemTotalCount());
	}

	/**
	 * Only the id is set because only the id is sent in the request body.
	 */
	private static ProductOptionValue option(String id) {
		ProductOptionValue value = new ProductOptionValue();
		value.setId(id);
		return value;
	}
}
