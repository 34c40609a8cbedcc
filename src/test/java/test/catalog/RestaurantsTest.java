/*
 * Checks that the restaurants fixture binds to the MerchantsResponse wrapper and that the
 * single-restaurant fixture binds to Merchant, both through the lenient mapper from BaseTest. Each
 * checked exception is printed and then turned into a failure with assertTrue(false).
 */
package test.catalog;

import com.api.model.Merchant;
import com.api.model.MerchantsResponse;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RestaurantsTest extends BaseTest {
	public boolean allowMockEnvironment = true;
	public boolean allowProxyEnvironment = true;

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void assertGetRestaurants() {
		try {
			MerchantsResponse response = null;

			response = getObjectMapper(false).readValue(readFile("restaurants.json"), MerchantsResponse.class);
			Assert.assertTrue(response != null);

		} catch (JsonGenerationException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		} catch (JsonMappingException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		} catch (IOException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

	}

	@Test
	public void assertGetRestaurant() {
		try {
			Merchant response = null;

			// A single restaurant maps straight to Merchant, with no MerchantsResponse wrapper
			// around it.
			response = getObjectMapper(false).readValue(readFile("restaurant.json"), Merchant.class);
			Assert.assertTrue(response != null);

		} catch (JsonGenerationException e) {
			e.printStackTrace();
			// A missing restaurant.json is not caught here; the NullPointerException from readFile
			// fails the test on its own.
			Assert.assertTrue(false);
		} catch (JsonMappingException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		} catch (IOException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

	}

}
