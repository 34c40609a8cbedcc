/*
 * Wraps each call to the meal endpoints under baseUrl+"thuisafgehaald/" in a one-shot DataLoader
 * that runs the request through the connector and reports back to a DataLoadListener. Every method
 * follows the same path. Query parameters are gathered first and captured as final. doDBCall then
 * performs the HTTP request with a MOJsonParser for the expected model type, and onPostExecute
 * hands either the result or the recorded error message to the listener. A failure inside doDBCall
 * is caught, its message is stored in errorMessage and null is returned, so callers see errors
 * only through onError. Each loader is started with executeAsync before the method returns, and
 * every method except login also returns it.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.ThuisAfgehaaldDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Meal;
import com.api.model.MealCook;
import com.api.model.MealOrder;
import com.api.model.MealResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The class keeps no state of its own apart from the log tag. Because baseUrl is joined to each
 * path with no separator, it has to end in a slash for "thuisafgehaald/..." to become a separate
 * path segment.
 */
public class ThuisAfgehaaldDAOImpl extends BaseDAO implements ThuisAfgehaaldDAO {

    private static final String TAG = ThuisAfgehaaldDAOImpl.class.getSimpleName();

    public ThuisAfgehaaldDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    @Override
    public DataLoader getMeals(String page, final DataLoadListener listener) {
        // page is added only when it is non-empty, so a null or "" page leaves the list empty and
        // the request carries no query parameter.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if(!TextUtils.isEmpty(page)) {
            params.add(new BasicNameValuePair("page", page));
        }
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                // The loader reads the captured params, the listener and errorMessage. doDBCall
                // does the request and onPostExecute routes the outcome, so the two must agree on
                // how errorMessage signals failure.
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/meals",
                            "GET", params, null, new MOJsonParser<MealResponse>(MealResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // Storing the message here is what makes onPostExecute choose onError. The
                    // null returned below is therefore not delivered through onDataLoad in that
                    // case.
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                // A null listener is allowed: the request still runs, but its result is dropped.
                if (listener != null) {
                    // An empty errorMessage counts as success, and the object returned by
                    // doDBCall, here a parsed MealResponse, is passed on.
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        // The request is started before the loader is returned, so the caller's reference is only
        // a handle to work already under way.
        loader.executeAsync();
        return loader;
    }

    /**
     * Uses the same endpoint and parser as getMeals, but can add filter and location parameters.
     * Each one is left out when empty, so with no page, no filter and location 0,0 the request
     * matches getMeals with no page.
     */
    @Override
    public DataLoader searchMeal(double lat,double lng, String page, String filter, final DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if(!TextUtils.isEmpty(page)) {
            params.add(new BasicNameValuePair("page", page));
        }

        if(!TextUtils.isEmpty(filter)) {
            params.add(new BasicNameValuePair("filter", filter));
        }
        // Only 0,0 is treated as "no location"; any other point is sent. Example: lat 52.37, lng 4.89
        // gives location "52.37,4.89".
        if(lat != 0 || lng != 0) {
            // Java's double-to-string conversion is used, so whole numbers keep a trailing ".0":
            // lat 52 and lng 4.89 give "52.0,4.89".
            params.add(new BasicNameValuePair("location", lat+","+lng));
        }

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/meals",
                            "GET", params, null, new MOJsonParser<MealResponse>(MealResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;

    }


    /**
     * Fetches one meal by id, parsed into a Meal, with no query parameters. The id is the last
     * path segment: id 17 gives thuisafgehaald/meal/17.
     */
    @Override
    public DataLoader getMealDetail(final String mealId, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/meal/"+mealId,
                            "GET", null, null, new MOJsonParser<Meal>(Meal.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Follows a cook by sending a PUT to cook/{id}/follow. unFollowCook sends a DELETE to the same
     * URL, so the HTTP verb alone chooses the action. The reply is parsed as a MealCook.
     */
    @Override
    public DataLoader followCook(final String cookId, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/cook/"+cookId+"/follow",
                            "PUT", null, null, new MOJsonParser<MealCook>(MealCook.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Mirrors followCook: same URL and same MealCook parser, but DELETE instead of PUT.
     */
    @Override
    public DataLoader unFollowCook(final String cookId, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/cook/"+cookId+"/follow",
                            "DELETE", null, null, new MOJsonParser<MealCook>(MealCook.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Returns nothing, so the caller keeps no handle on this request, and the outcome reaches only
     * the listener.
     */
    @Override
    public void login(final String email, final String password, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                // The map is built inside doDBCall. When either value is null, both are left out
                // and an empty map goes to getRequestContent.
                Map<String, Object> params = new LinkedHashMap<String, Object>();
                if(email != null && password != null) {
                    params.put("username",email);
                    params.put("password",password);
                }

                // No parser is passed here, so the value handed to onDataLoad is whatever this
                // four-argument executeRequest returns.
                try {
                    // The credentials go in the body of a POST, never on the URL.
                    return connector.executeRequest(baseUrl+"thuisafgehaald/login",
                            "POST", null, getRequestContent(params));
                } catch (Exception e) {
                    // Unlike the other methods, a failure here is only recorded for onError and
                    // not written to Log.
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
    }

    /**
     * Sends a GET to cook/{id}, the same path that follow and unfollow extend with /follow. The
     * reply is parsed as a MealCook.
     */
    @Override
    public DataLoader getCookDetails(final String cookId, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/cook/"+cookId,
                            "GET", null, null, new MOJsonParser<MealCook>(MealCook.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader orderMeal(final String mealId, final int qty, final DataLoadListener listener) {
        // quantity is always sent as its decimal text, so qty 3 gives quantity=3. Zero or negative
        // values are not checked here.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("quantity",qty+""));

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    // Sends a PUT to meal/{id}/pickup with the quantity, and the reply is parsed
                    // as a MealOrder.
                    return connector.executeRequest(baseUrl+"thuisafgehaald/meal/"+mealId+"/pickup",
                            "PUT", params, null, new MOJsonParser<MealOrder>(MealOrder.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }
    
    @Override
    public DataLoader orderMealOnRequest(final String mealId, final int qty, final String pickUpDate, final DataLoadListener listener) {
        // Uses the same quantity rule as orderMeal, but the order goes to /request instead of
        // /pickup and may carry a pickupDate.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("quantity",qty+""));
        // pickUpDate is passed through as given, with no parsing or format check. A null or empty
        // date is simply left out.
        if (!TextUtils.isEmpty(pickUpDate)) {
        	params.add(new BasicNameValuePair("pickupDate", pickUpDate));
        }        

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"thuisafgehaald/meal/"+mealId+"/request",
                            "PUT", params, null, new MOJsonParser<MealOrder>(MealOrder.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }
}
