/*
 * Checks that favourites are kept locally: updateFavorite toggles a stored entry without any
 * request, and getFavourites asks the catalog for the stored merchant and product ids.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.dao.FavouriteDAO;
import com.api.model.Favourite;
import com.api.model.FavouriteResponse;

import java.util.List;

import org.junit.Test;

public class FavouriteDAOTest extends ApiTestBase {

	@Test
	public void updateFavoriteTogglesTheRow() throws Exception {
		FavouriteDAO favourites = api.getFavouriteDAO();
		Result result = new Result();
		favourites.updateFavorite("m1", Favourite.FavouriteTypeEnum.MERCHANT, result);
		// The listener gets the whole stored list after the toggle.
		List<?> stored = (List<?>) await(result).data;
		assertEquals(1, stored.size());
		assertEquals("m1", ((Favourite) stored.get(0)).getFavouriteId());
		assertEquals(Favourite.FavouriteTypeEnum.MERCHANT, favourites.getFavouriteList().get(0).getType());

		// The same id and type again removes the entry.
		favourites.updateFavorite("m1", Favourite.FavouriteTypeEnum.MERCHANT, result = new Result());
		assertEquals(0, ((List<?>) await(result).data).size());
		// No toggle reached the server.
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void getFavouritesAsksForTheStoredIds() throws Exception {
		FavouriteDAO favourites = api.getFavouriteDAO();
		for (String product : new String[] { "p1", "p2" }) {
			// Each toggle is awaited before the next.
			await(toggle(favourites, product, Favourite.FavouriteTypeEnum.PRODUCT));
		}
		await(toggle(favourites, "m1", Favourite.FavouriteTypeEnum.MERCHANT));
		// Merchants are requested before products, so their answers are queued in that order.
		answer(200, "{\"merchants\":[{\"id\":\"m1\",\"name\":\"Cafe\"}]}");
		answer(200, "{\"products\":[{\"id\":\"p1\"},{\"id\":\"p2\"}]}");
		Result result = new Result();
		favourites.getFavourites(result);
		FavouriteResponse response = (FavouriteResponse) await(result).data;
		assertEquals("Cafe", response.getMerchants().get(0).getName());
		assertEquals(2, response.getProducts().size());
		assertEquals("/api/catalog/merchants?externalIds=m1", request().getPath());
		// Product ids are joined in the order they were added.
		assertEquals("/api/catalog/products?externalIds=p1%2Cp2", request().getPath());
	}

	private static Result toggle(FavouriteDAO favourites, String id, Favourite.FavouriteTypeEnum type) {
		Result result = new Result();
		favourites.updateFavorite(id, type, result);
		return result;
	}
}
