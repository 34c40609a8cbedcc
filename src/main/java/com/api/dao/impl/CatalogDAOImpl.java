/*
 * Fetches catalog data (categories, products, cities) from GET endpoints under baseUrl, with each
 * call running on an anonymous DataLoader. Each public method builds its query parameters on the
 * calling thread. The loader's doDBCall then sends the request through the inherited connector,
 * using a MOJsonParser bound to the expected response class, and records the exception message in
 * errorMessage if the call fails. onPostExecute then calls listener.onDataLoad or
 * listener.onError, depending on whether errorMessage is empty. Product listing, search and
 * category filtering all go through one private getProducts, while the barcode and external-ID
 * lookups reduce a ProductsResponse to its first Product.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.CatalogDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.CategoriesResponse;
import com.api.model.Category;
import com.api.model.CategoryResponse;
import com.api.model.CitiesResponse;
import com.api.model.Product;
import com.api.model.ProductsResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Data access implementation for catalog (about merchants / products . Includes search etc.)
 * 
 */
public class CatalogDAOImpl extends BaseDAO implements CatalogDAO {

    /**
     * Log tag for the request failures caught inside the loaders below.
     */
    private static final String TAG = CatalogDAOImpl.class.getSimpleName();

    /**
     * The connector and baseUrl fields that every request below reads are not declared here; they
     * come from BaseDAO through this constructor.
     */
    public CatalogDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    /**
     * A null includeProducts leaves that parameter out of the request instead of sending a
     * default. A null or empty id list also leaves its parameter out, and a non-empty list is sent
     * as one comma-joined value.
     */
    @Override
    public DataLoader getCategories(final List<String> merchantTypeIds, final Boolean includeProducts, final List<String> merchantIds,
            final DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (includeProducts != null) {
            params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
        }

        if (merchantIds != null && merchantIds.size() > 0) {
            // Joins the ids with commas: the first id is appended bare because ids is still empty,
            // so ["7","9"] becomes "7" and then "7,9". A leading empty id leaves ids empty, so the
            // next id is also appended without a comma.
            String ids = "";
            for (String id : merchantIds) {
                if (ids.length() > 0) {
                    ids = ids + "," + id;
                } else {
                    ids = ids + id;
                }

            }
            params.add(new BasicNameValuePair("merchantIds", ids));
        }

        if (merchantTypeIds != null && merchantTypeIds.size() > 0) {
            String ids = "";
            for (String id : merchantTypeIds) {
                if (ids.length() > 0) {
                    ids = ids + "," + id;
                } else {
                    ids = ids + id;
                }

            }
            params.add(new BasicNameValuePair("merchantTypeIds", ids));
        }

        // params is final and fully built before the loader is created, so the background call
        // only reads it.
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // baseUrl is concatenated directly with the path, so it must already end with
                    // a separator; for example "base/" + "catalog/categories".
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/categories", "GET", params, null, new MOJsonParser(
                            CategoriesResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // The exception is caught here and not rethrown, so onPostExecute can report
                    // it. If the exception has a null message, errorMessage stays empty and the
                    // listener receives onDataLoad(null).
                    this.errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null listener is allowed: the request still runs and its result is dropped.
                if (listener != null) {
                    if (TextUtils.isEmpty(this.errorMessage)) {
                        listener.onDataLoad(result);
                    } else {
                        listener.onError(this.errorMessage);
                    }

                }
            }

        };
        // The loader is started before it is returned, so the caller gets a handle to work that
        // has already been scheduled.
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader getCategoryByProductId(final String productId, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // productId is placed into the path segment as is. A null id becomes the text
                    // "null" through string concatenation, so for example
                    // "catalog/product/null/categories" is requested.
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/product/" + productId + "/categories", "GET", null, null,
                            new MOJsonParser(CategoryResponse.class));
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
    public DataLoader getCategoryById(final String categoryId, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // The body is parsed straight into a Category, not into a wrapper response as
                    // the list endpoints use.
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/category/" + categoryId, "GET", null, null, new MOJsonParser(
                            Category.class));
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

    /**
     * Wraps the single id in a one-element list and sends no merchant filters and no search term.
     */
    @Override
    public DataLoader getProductsByCategoryId(String categoryId, DataLoadListener listener) {
        List<String> catIds = new ArrayList<String>();
        catIds.add(categoryId);
        return getProducts(null, null, catIds, null, listener);
    }

    /**
     * Listing without a search term; it delegates to the private overload with a null term.
     */
    @Override
    public DataLoader getProducts(List<String> merchantTypeIds, List<String> merchantIds, List<String> categoryIds, final DataLoadListener listener) {
        return getProducts(merchantTypeIds, merchantIds, categoryIds, null, listener);
    }

    /**
     * Shared worker for listing and search. The term parameter is added only when searchTerm is
     * non-empty, then merchantIds, categoryIds and merchantTypeIds are each added only when their
     * list is non-empty. With all four empty, the request carries no parameters.
     */
    private DataLoader getProducts(List<String> merchantTypeIds, List<String> merchantIds, List<String> categoryIds, String searchTerm,
            final DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(searchTerm)) {
            params.add(new BasicNameValuePair("term", searchTerm));
        }

        if (merchantIds != null && merchantIds.size() > 0) {
            String ids = "";
            for (String id : merchantIds) {
                if (ids.length() > 0) {
                    ids = ids + "," + id;
                } else {
                    ids = ids + id;
                }

            }
            params.add(new BasicNameValuePair("merchantIds", ids));
        }

        if (categoryIds != null && categoryIds.size() > 0) {
            String ids = "";
            for (String id : categoryIds) {
                if (ids.length() > 0) {
                    ids = ids + "," + id;
                } else {
                    ids = ids + id;
                }

            }
            params.add(new BasicNameValuePair("categoryIds", ids));
        }

        if (merchantTypeIds != null && merchantTypeIds.size() > 0) {
            String ids = "";
            for (String id : merchantTypeIds) {
                if (ids.length() > 0) {
                    ids = ids + "," + id;
                } else {
                    ids = ids + id;
                }

            }
            params.add(new BasicNameValuePair("merchantTypeIds", ids));
        }

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // Listing and search both hit catalog/products and deliver the whole
                    // ProductsResponse to the listener.
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/products", "GET", params, null, new MOJsonParser(
                            ProductsResponse.class));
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

    /**
     * Uses the same endpoint and filters as getProducts, adding searchTerm as the term parameter.
     */
    @Override
    public DataLoader searchProduct(List<String> merchantTypeIds, List<String> merchantIds, List<String> categoryIds, String searchTerm,
            DataLoadListener listener) {
        return getProducts(merchantTypeIds, merchantIds, categoryIds, searchTerm, listener);
    }

    @Override
    public DataLoader getProductById(final String productId, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // The body is parsed as a single Product; productId is concatenated into the
                    // path unescaped.
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/product/" + productId, "GET", null, null, new MOJsonParser(
                            Product.class));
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

    /**
     * The barcode is sent as the generic term parameter. limit is sent only when it is positive,
     * so null, 0 or -3 are all omitted. merchantId is sent as a one-item merchantIds value; null
     * omits it, but an empty string is still sent.
     */
    @Override
    public DataLoader searchProductByBarCode(final String merchantId, final Integer limit, final String barCode,
            final DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(barCode)) {
            params.add(new BasicNameValuePair("term", barCode));
        }

        if (limit != null && limit > 0) {
            params.add(new BasicNameValuePair("limit", limit.toString()));
        }

        if (merchantId != null) {
            params.add(new BasicNameValuePair("merchantIds", merchantId));
        }

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // This path ends with a slash, unlike the catalog/products path used by the
                    // listing methods.
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/products/", "GET", params, null, new MOJsonParser(
                            ProductsResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    this.errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Reduces the response to its first product: prod stays null when the request
                // failed, the result is not a ProductsResponse, or the product list is null or
                // empty.
                Product prod = null;
                if (result instanceof ProductsResponse) {
                    ProductsResponse response = (ProductsResponse) result;

                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                        prod = response.getProducts().get(0);
                    }
                }

                if (listener != null) {
                    if (TextUtils.isEmpty(this.errorMessage)) {
                        // The listener receives a Product or null here, not the ProductsResponse
                        // that getProducts delivers.
                        listener.onDataLoad(prod);
                    } else {
                        listener.onError(this.errorMessage);
                    }

                }
            }

        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Barcode lookup across all merchants: the merchant id passed on is null, so no merchantIds
     * parameter is sent.
     */
    @Override
    public DataLoader searchProductByBarCode(final Integer limit, final String barCode, final DataLoadListener listener) {
        return searchProductByBarCode(null, limit, barCode, listener);
    }

    /**
     * Any of the three filters can be absent: an empty term, the point 0,0 and a null or empty
     * type list each leave their parameter out.
     */
    @Override
    public DataLoader getCities(double latitude, double longitude, List<String> merchantTypeIds, String searchTerm, DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(searchTerm)) {
            params.add(new BasicNameValuePair("term", searchTerm));
        }
        // Location is sent for any point but 0,0, which stands for no location.
        if (latitude != 0 || longitude != 0) {
            // Doubles are concatenated in Java's default text form, so 52.5 and 13.4 give
            // "52.5,13.4".
            params.add(new BasicNameValuePair("location", latitude + "," + longitude));
        }

        if (merchantTypeIds != null && merchantTypeIds.size() > 0) {
            String ids = "";
            for (String id : merchantTypeIds) {
                if (ids.length() > 0) {
                    ids = ids + "," + id;
                } else {
                    ids = ids + id;
                }

            }
            params.add(new BasicNameValuePair("merchantTypeIds", ids));
        }
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/cities", "GET", params, null, new MOJsonParser(
                            CitiesResponse.class));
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

    /**
     * An empty or null externalProductId sends no filter at all, and the first product of the
     * unfiltered list is delivered.
     */
    @Override
    public DataLoader getProductByExternalId(final String externalProductId, final DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(externalProductId)) {
            params.add(new BasicNameValuePair("externalIds", externalProductId));
        }

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(CatalogDAOImpl.this.baseUrl + "catalog/products", "GET", params, null, new MOJsonParser(
                            ProductsResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    this.errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Like the barcode lookup, the response is narrowed to its first product, or null
                // when there is none.
                Product prod = null;
                if (result instanceof ProductsResponse) {
                    ProductsResponse response = (ProductsResponse) result;

                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                        prod = response.getProducts().get(0);
                    }
                }

                if (listener != null) {
                    if (TextUtils.isEmpty(this.errorMessage)) {
                        listener.onDataLoad(prod);
                    } else {
                        listener.onError(this.errorMessage);
                    }

                }
            }

        };
        loader.executeAsync();
        return loader;
    }
}
