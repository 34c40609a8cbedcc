/*
 * Checks the JSON parser and the building of request bodies under Robolectric. It expects the
 * parser to give null for truncated input, both for a single object and for a list. It expects
 * BaseDAO.getRequestContent to turn a parameter map into a compact JSON string.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.api.dao.BaseDAO;
import com.api.model.Product;
import com.api.network.parser.MOJsonParser;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	@Test
	public void malformedJsonGivesNull() {
		MOJsonParser<Product> parser = new MOJsonParser<Product>(Product.class);
		// The input is cut off after a key, so the test expects null rather than an exception.
		assertNull(parser.parseJson(new ByteArrayInputStream("{\"id\": ".getBytes())));
		assertNull(parser.parseJsonList(new ByteArrayInputStream("[{\"id\":\"p1\"".getBytes())));
	}

	@Test
	public void requestContentNestsMapsAndDropsNulls() throws Exception {
		Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("city", "Utrecht");
		address.put("zip", null);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", "Anna \"A\\B\"");
		params.put("phone", null);
		params.put("age", 30);
		params.put("address", address);
		// LinkedHashMap keeps insertion order, so the key order is fixed. Null entries are dropped
		// at both levels (phone and zip), the nested map becomes a nested object, the quotes and
		// backslash in the name are escaped, and the integer stays unquoted.
		assertEquals("{\"name\":\"Anna \\\"A\\\\B\\\"\",\"age\":30,\"address\":{\"city\":\"Utrecht\"}}", new BaseDAO(null, null, "").getRequestContent(params));
	}
}
