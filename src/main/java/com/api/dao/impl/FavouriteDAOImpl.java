/*
 * Stores favourite merchants and products as rows of the local favourite table and resolves them
 * against the catalog endpoints. updateFavorite toggles a row: it deletes the row when one with
 * that id and type exists and inserts one otherwise, then reloads the whole list. getFavourites
 * reloads the list, splits the ids by type into two comma-joined strings, and fetches merchants
 * and products in up to two requests, which it combines into one FavouriteResponse. The favorites
 * field caches the list last read from the table.
 */
package com.api.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.FavouriteDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Favourite;
import com.api.model.FavouriteResponse;
import com.api.model.MerchantsResponse;
import com.api.model.ProductsResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Data access implementation for favourite items .Fetches the details from server and saves locally
 */
public class FavouriteDAOImpl extends BaseDAO implements FavouriteDAO {

    private static final String TAG = FavouriteDAOImpl.class.getSimpleName();

    /**
     * Cache of the last table read; it stays null until the first read. Each reload assigns a new
     * list, so lists held by earlier callers are not updated.
     */
    private List<Favourite> favorites = null;

    public FavouriteDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    /**
     * Toggle: calling it twice with the same id and type adds the favourite and then removes it.
     * The listener receives the full reloaded list, not just the changed item.
     */
    @Override
    public DataLoader updateFavorite(final String externalId, final Favourite.FavouriteTypeEnum type, final DataLoadListener listener) {
        // The existence query runs on the calling thread before the loader starts; the loader
        // closes the cursor once it has read it.
        final Cursor c = this.rawQuery("select * from favourite where favourite_id = ? AND  favourite_type = ? ", new String[] { externalId,
                String.valueOf(type.getId()) });
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                // Only used by the insert branch, for its content values.
                Favourite fav = new Favourite(externalId, type);
                try {
                    // A matching row means the item is already a favourite, so it is removed; a
                    // null or empty cursor leads to an insert.
                    if (c != null && c.getCount() > 0) {
                        delete("favourite", "favourite_id=?  AND  favourite_type =?",
                                new String[] { externalId, String.valueOf(type.getId()) });
                    } else {
                        insert("favourite", fav.getDbContentValues());
                    }
                } catch (SQLiteConstraintException ex) {
                    // A constraint failure is recorded but not rethrown. The list is still
                    // reloaded below, and the listener gets onError because errorMessage is now
                    // set.
                    this.errorMessage = ex.getMessage();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

                // Reloads from the table after the write, which also refreshes the favorites
                // cache.
                return getFavouriteList(true);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(this.errorMessage)) {
                        listener.onDataLoad(result);
                    } else {
                        listener.onError(this.errorMessage);
                    }

                }
            }

        };
        loader.executeAsync();
        return loader;

    }

    @Override
    public DataLoader getFavourites(final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    FavouriteResponse response = new FavouriteResponse();
                    // Always reads fresh from the table, so favourites changed since the last read
                    // are included.
                    List<Favourite> favs = getFavouriteList(true);
                    String merchantExternalIds = null;
                    String productExternalIds = null;
                    if (favs != null) {
                        for (Favourite fav : favs) {
                            // Only MERCHANT goes to the merchant ids; every other type is treated
                            // as a product. For example, merchants m1 and m2 plus product p1 give
                            // "m1,m2" and "p1".
                            if (Favourite.FavouriteTypeEnum.MERCHANT.equals(fav.getType())) {
                                if (TextUtils.isEmpty(merchantExternalIds)) {
                                    merchantExternalIds = fav.getFavouriteId();
                                } else {
                                    merchantExternalIds += ("," + fav.getFavouriteId());
                                }
                            } else {
                                if (TextUtils.isEmpty(productExternalIds)) {
                                    productExternalIds = fav.getFavouriteId();
                                } else {
                                    productExternalIds += ("," + fav.getFavouriteId());
                                }
                            }
                        }

                        // Each request is skipped when there are no ids of its type, so with no
                        // favourites no request is made and an empty FavouriteResponse is
                        // returned.
                        if (!TextUtils.isEmpty(merchantExternalIds)) {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("externalIds", merchantExternalIds));
                            MerchantsResponse result = (MerchantsResponse) connector.executeRequest(FavouriteDAOImpl.this.baseUrl + "catalog/merchants",
                                    "GET", params, null, new MOJsonParser(MerchantsResponse.class));
                            // If the request fails, the exception jumps to the catch below and any
                            // merchants already set are discarded, because null is returned.
                            response.setMerchants(result.getMerchants());
                        }

                        if (!TextUtils.isEmpty(productExternalIds)) {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("externalIds", productExternalIds));
                            ProductsResponse result = (ProductsResponse) connector.executeRequest(FavouriteDAOImpl.this.baseUrl + "catalog/products", "GET",
                                    params, null, new MOJsonParser(ProductsResponse.class));
                            response.setProducts(result.getProducts());
                        }
                    }
                    return response;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    this.errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(this.errorMessage)) {
                        listener.onDataLoad(result);
                    } else {
                        listener.onError(this.errorMessage);
                    }

                }
            }

        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public List<Favourite> getFavouriteList() {
        // Reads the table only while nothing is cached; after that it returns the cached list
        // until a toggle or getFavourites reloads it.
        return getFavouriteList(favorites == null);
    }

    private List<Favourite> getFavouriteList(boolean fetchFromDB) {
        if (!fetchFromDB) {
            return favorites;
        } else {
            // The cache is replaced before the query, so if reading fails it holds an empty or
            // partly filled list rather than the previous one.
            favorites = new ArrayList<Favourite>();
            Cursor c = query("favourite", null, null, null, null);
            // A null or empty cursor leaves the new list empty.
            if (c != null && c.getCount() > 0) {
                try {
                    if (c.moveToFirst()) {
                        do {
                            favorites.add(new Favourite(c));
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    // Errors while reading rows are logged and not rethrown; the rows read so far
                    // are kept.
                    Log.e(TAG, "Error on looping favourite", e);
                } finally {
                    c.close();
                }

            }

            return favorites;
        }
    }
}
