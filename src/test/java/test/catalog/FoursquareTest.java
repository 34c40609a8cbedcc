/*
 * Checks that the search fixture and the merchant fixture both bind to FoursquareResponse through
 * the lenient mapper. Every checked mapping or I/O exception is turned into a failure by asserting
 * false after its trace is printed, so no error passes silently.
 */
package test.catalog;

import com.api.model.FoursquareResponse;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FoursquareTest extends BaseTest {
	public boolean allowMockEnvironment = true;
	public boolean allowProxyEnvironment = true;

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void assertMerchantSearch() {
		try {
			FoursquareResponse response = null;

			// The fixture name must match the resource file name exactly as spelled, or readFile
			// throws an uncaught NullPointerException, which also fails the test.
			response = getObjectMapper(false).readValue(readFile("foursqureSearch.json"), FoursquareResponse.class);
			Assert.assertTrue(response != null);

		} catch (JsonGenerationException e) {
			e.printStackTrace();
			// Asserting false here reports the mapping error as a test failure rather than letting
			// the test pass after the trace is printed.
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
	public void assertGetMerchant() {
		try {
			FoursquareResponse response = null;

			response = getObjectMapper(false).readValue(readFile("foursqureMerchant.json"), FoursquareResponse.class);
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

}
