package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Favourite;

import java.util.List;

/**
 * A favourite is keyed by external id and type. The DataLoader calls report to the listener, and
 * getFavouriteList returns at once.
 */
public interface FavouriteDAO {
	/**
	 * Mark or unmark a merchant or product as favourite
	 */
	DataLoader updateFavorite(String externalId, Favourite.FavouriteTypeEnum type, DataLoadListener listener);

	/**
	 * Get the details of the favourite merchants and products
	 */
	DataLoader getFavourites(DataLoadListener listener);

	/**
	 * Get the favourites stored on the device
	 */
	List<Favourite> getFavouriteList();
}
