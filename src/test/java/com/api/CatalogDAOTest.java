/*
 * Checks the query strings CatalogDAO builds: lists joined with commas and encoded as %2C, null or
 * zero arguments left out, and how barcode and city searches shape their requests.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.api.dao.CatalogDAO;
import com.api.model.CategoriesResponse;
import com.api.model.CitiesResponse;
import com.api.model.Product;
import com.api.model.ProductsResponse;

import java.util.Arrays;

import org.junit.Test;

public class CatalogDAOTest extends ApiTestBase {

	@Test
	public void getCategoriesJoinsIdsWithCommas() throws Exception {
		answer(200, "{\"categories\":[{\"id\":\"c1\",\"name\":\"Drinks\"}]}");
		Result result = new Result();
		api.getCatalogDAO().getCategories(Arrays.asList("t1", "t2"), true, Arrays.asList("m1", "m2", "m3"), result);
		assertEquals("Drinks", ((CategoriesResponse) await(result).data).getCategories().get(0).getName());
		// Parameter order is set by the DAO, not by argument order: merchant type ids are passed
		// first but sent last.
		assertEquals("/api/catalog/categories?includeProducts=true&merchantIds=m1%2Cm2%2Cm3&merchantTypeIds=t1%2Ct2", request().getPath());
	}

	@Test
	public void searchProductSendsTheTerm() throws Exception {
		answer(200, "{\"products\":[{\"id\":\"p1\",\"name\":\"Tea\"},{\"id\":\"p2\",\"name\":\"Iced tea\"}]}");
		Result result = new Result();
		// The null arguments add no parameter, so only term and merchantIds appear.
		api.getCatalogDAO().searchProduct(null, Arrays.asList("m1"), null, "tea", result);
		assertEquals(2, ((ProductsResponse) await(result).data).getProducts().size());
		assertEquals("/api/catalog/products?term=tea&merchantIds=m1", request().getPath());
	}

	@Test
	public void barcodeSearchHandsOnTheFirstProductOrNull() throws Exception {
		CatalogDAO catalog = api.getCatalogDAO();
		answer(200, "{\"products\":[{\"id\":\"p1\",\"name\":\"Tea\"},{\"id\":\"p2\"}]}");
		Result result = new Result();
		catalog.searchProductByBarCode(1, "8712345", result);
		assertEquals("p1", ((Product) await(result).data).getId());
		// This overload adds limit=1 and uses a path with a trailing slash.
		assertEquals("/api/catalog/products/?term=8712345&limit=1", request().getPath());

		answer(200, "{\"products\":[]}");
		// With 0 as the number no limit parameter is sent; an empty products list gives null data
		// and no error.
		catalog.searchProductByBarCode("m1", 0, "000", result = new Result());
		assertNull(await(result).data);
		assertNull(result.error);
		assertEquals("/api/catalog/products/?term=000&merchantIds=m1", request().getPath());
	}

	@Test
	public void getCitiesSendsLocationUnlessItIsZero() throws Exception {
		answer(200, "{\"cities\":[{\"id\":\"1\",\"name\":\"Kaapstad\"}]}");
		Result result = new Result();
		api.getCatalogDAO().getCities(-33.9, 18.4, null, "Kaa", result);
		assertEquals("Kaapstad", ((CitiesResponse) await(result).data).getCities().get(0).getName());
		// Term comes before location, which is sent as "lat,lng".
		assertEquals("/api/catalog/cities?term=Kaa&location=-33.9%2C18.4", request().getPath());

		answer(200, "{\"cities\":[]}");
		api.getCatalogDAO().getCities(0, 0, Arrays.asList("t1"), null, result = new Result());
		await(result);
		// Location 0, 0 and a null term are both left out.
		assertEquals("/api/catalog/cities?merchantTypeIds=t1", request().getPath());
	}
}
