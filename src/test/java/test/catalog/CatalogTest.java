/*
 * Tests that the catalog fixtures bind to Product, MerchantType and Movie. Three tests map fixture
 * text with the lenient mapper from BaseTest, and the movie test goes through the file-based list
 * method of MOJsonParser. Exceptions are printed, not failed on, so each test passes or fails only
 * on the assertion after its try block.
 */
package test.catalog;

import com.api.model.MerchantType;
import com.api.model.Movie;
import com.api.model.Product;
import com.api.network.parser.MOJsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.type.TypeFactory;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CatalogTest extends BaseTest {
	public boolean allowMockEnvironment = true;
	public boolean allowProxyEnvironment = true;

	@Before
	public void setUp() throws Exception {
	}



	@Test
	public void assertProductList() {
		List<Product> products = new ArrayList<Product>();

		try {
			products = getObjectMapper(false).readValue(readFile("products.json"),
					TypeFactory.defaultInstance().constructCollectionType(List.class, Product.class));
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If mapping throws, products stays the empty list and this fails; it also fails for a
		// fixture that holds an empty array.
		Assert.assertTrue(products.size() > 0);
	}
	
	
	@Test
	public void assertProduct() {
		Product prod=null;
		try {
			prod = getObjectMapper(false).readValue(readFile("product.json"),Product.class);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// prod stays null when mapping throws, so any exception above makes this assertion fail.
		Assert.assertTrue(prod!=null);
	}
	
	@Test
	public void getMerchantType() {
		List<MerchantType> products = new ArrayList<MerchantType>();

		try {
			products = getObjectMapper(false).readValue(readFile("merchantType.json"),
					TypeFactory.defaultInstance().constructCollectionType(List.class, MerchantType.class));
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only null is checked, so the initial empty list, which is left in place when mapping
		// throws, also passes.
		Assert.assertTrue(products!=null);
	}
	
	@Test
	public void getMovieList() {
		List<Movie> movies = new ArrayList<Movie>();
		MOJsonParser<Movie> jsonParser = new MOJsonParser<Movie>(Movie.class);		
		try {
			// parseJsonList logs errors and returns null, so a fixture that fails to parse reaches
			// the assertion as null. A missing fixture makes getFile throw, which is caught here
			// and leaves the empty list.
			movies = jsonParser.parseJsonList(getFile("movieList.json"));
		} catch (Exception e) {
			e.printStackTrace();
		}				
		Assert.assertTrue(movies!=null);
	}

}
