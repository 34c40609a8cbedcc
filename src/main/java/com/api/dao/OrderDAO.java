/*
 * Fetches a user's orders from the server, either as a list with optional filters or as a single
 * order by id. Each method packs its arguments into query parameters, then builds a DataLoader
 * whose doDBCall sends a GET request and parses the JSON with Jackson. Its onPostExecute then
 * reports to the listener. A thrown exception's message is kept in errorMessage and sent to
 * onError. Otherwise onDataLoad receives the result, which is null when the body is empty or fails
 * to parse, since parse errors are only logged. No database table is touched.
 */
package com.api.dao;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Order;
import com.api.network.HttpConnector;
import com.api.utils.JsonParserHelper;
import com.api.utils.Log;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.type.TypeFactory;

public class OrderDAO extends BaseDAO {
	private static final String TAG = OrderDAO.class.getSimpleName();
	
	public OrderDAO(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}
	
	/**
	 * Each non-null argument becomes one query parameter and null ones are left out.
	 * includeProducts is always added before includeItems, whatever the argument order. For
	 * example, includeItems=true with includeProducts=false gives includeProducts=false, then
	 * includeItems=true.
	 */
	public void getOrders(final Boolean includeItems, final Boolean includeProducts, final Date fromDate, final Date toDate, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}
		
		if(includeItems != null) {
			params.add(new BasicNameValuePair("includeItems", includeItems.toString()));
		}
		
		if(fromDate != null) {
			// Sends the date part only, formatted in the device's default time zone; the time of
			// day is dropped.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			params.add(new BasicNameValuePair("fromDate", dateFormatter.format(fromDate)));
		}
		
		if(toDate != null) {
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			params.add(new BasicNameValuePair("toDate", dateFormatter.format(toDate)));
		}
		
		new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					// baseUrl ends in "/" via BaseDAO, so this resolves to ".../orders".
					final String jsonString = connector.executeRequest(baseUrl + "orders", "GET", params, null);
					
					return parseJsonToOrders(jsonString);
				}catch (Exception e) {
					Log.e(TAG, e.getMessage());
					// An exception whose message is null leaves errorMessage empty, so the
					// listener then gets onDataLoad(null) rather than onError.
					errorMessage = e.getMessage();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// With no listener, the result and any error are silently discarded.
				if(listener != null) {
					if(TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		}.executeAsync();
	}
	
	public void getOrder(final Boolean includeProducts, final String orderId, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}
		
		new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					// The single-order path is "order/" followed by the id, unlike the plural
					// "orders" used for the list.
					final String jsonString = connector.executeRequest(baseUrl + "order/" + orderId, "GET", params, null);
					
					return parseJsonToOrder(jsonString);
				}catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if(listener != null) {
					if(TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		}.executeAsync();
	}
	
	/**
	 * Returns null for an empty body and also when Jackson throws, because the exceptions are
	 * logged and not rethrown.
	 */
	private Order parseJsonToOrder(String jsonString) {
		if(TextUtils.isEmpty(jsonString)) {
			return null;
		}

		Order order = null;
		
		try {
			order = JsonParserHelper.getObjectMapper().readValue(jsonString, Order.class);
		} catch (JsonGenerationException e) {
			Log.e(TAG, e.getMessage());
		} catch (JsonMappingException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		return order;
	}
	
	private List<Order> parseJsonToOrders(final String jsonString) {
		if(TextUtils.isEmpty(jsonString)) {
			return null;
		}

		List<Order> orders = null;
		
		try {
			// The collection type makes Jackson build Order objects for each element rather than
			// generic maps.
			orders = JsonParserHelper.getObjectMapper().readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, Order.class));
		} catch (JsonGenerationException e) {
			Log.e(TAG, e.getMessage());
		} catch (JsonMappingException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		return orders;
	}
}
