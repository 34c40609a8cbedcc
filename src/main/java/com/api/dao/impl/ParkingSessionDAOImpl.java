/*
 * Covers the parking calls to the server: looking up parking points near a location, quoting a
 * price, reading the current session, and confirming payment, starting, extending and stopping a
 * session by its id. Each public method builds its query parameters up front, skipping empty
 * values. It then starts a DataLoader whose doDBCall makes one request through the inherited
 * connector and whose onPostExecute reports to the listener, using onError when errorMessage is
 * set. Most responses are parsed into ParkingSession. Points come back as the session list inside
 * a ParkingSessionResponse, and checkout returns the response unparsed.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.ParkingSessionDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.ParkingSession;
import com.api.model.ParkingSessionResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParkingSessionDAOImpl extends BaseDAO implements ParkingSessionDAO {

	private static final String TAG = ParkingSessionDAOImpl.class
			.getSimpleName();

	public ParkingSessionDAOImpl(HttpConnector connector,
			SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}

	@Override
	public DataLoader getParkingPoints(final double latitude,
			final double longitude, final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {

					// The location goes straight into the URL rather than the parameter list, so
					// it is URL-encoded here: latitude 52.5 and longitude -13.4 give "52.5,-13.4",
					// sent as location=52.5%2C-13.4.
					ParkingSessionResponse response = (ParkingSessionResponse) connector
							.executeRequest(baseUrl + "parking/points?location="
									+ URLEncoder.encode(latitude + "," + longitude, "UTF-8"),
									"GET", null, null, new MOJsonParser(ParkingSessionResponse.class));

					// A null parsed response gives a null result, which reaches the listener
					// through onDataLoad since no error was recorded; otherwise only the sessions
					// list is passed on.
					return response == null ? null : response.getSessions();

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader getParkingCurrentSession(
			final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {

					// GET on parking/session reads the current session; getParkingPrice uses the
					// same path with POST.
					return connector
							.executeRequest(baseUrl + "parking/session", "GET",
									null, null, new MOJsonParser(ParkingSession.class));

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader getParkingPriceByLocation(Double latitude,
			Double longitude, String endTime, DataLoadListener listener) {
		// A null pointId adds no pointId parameter, so only location and endTime can be sent.
		return getParkingPrice(null, latitude, longitude, endTime, listener);
	}

	@Override
	public DataLoader getParkingPriceByPointId(String pointId, String endTime,
			DataLoadListener listener) {
		// Null coordinates skip the location parameter, so the price is asked for by point id
		// alone.
		return getParkingPrice(pointId, null, null, endTime, listener);
	}

	private DataLoader getParkingPrice(final String pointId,
			final Double latitude, final Double longitude,
			final String endTime, final DataLoadListener listener) {

		// The parameters are built before the loader exists and are captured by it. If pointId,
		// both coordinates and endTime are all missing, the POST goes out with an empty list.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(pointId))
			params.add(new BasicNameValuePair("pointId", pointId));
		// The location is sent whenever both coordinates are given, negative ones included.
		if (latitude != null && longitude != null)
			params.add(new BasicNameValuePair("location", latitude + ","
					+ longitude));
		if (!TextUtils.isEmpty(endTime))
			params.add(new BasicNameValuePair("endTime", endTime));

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {

					// The price quote comes back parsed as a ParkingSession.
					return connector
							.executeRequest(baseUrl + "parking/session",
									"POST", params, null, new MOJsonParser(ParkingSession.class));

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader confirmParkingPayment(final String parkingSessionId,
			String licensePlate, String paymentData, final DataLoadListener listener) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(licensePlate))
			params.add(new BasicNameValuePair("licensePlate", licensePlate));
		if (!TextUtils.isEmpty(paymentData))
			params.add(new BasicNameValuePair("paymentData", paymentData));

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {
					// The id is joined into the path unencoded, and a null id becomes the text
					// "null". This path sits under parking/session/, while extend, stop and
					// checkout use parking/ followed by the id.
					return connector
							.executeRequest(baseUrl + "parking/session/"
									+ parkingSessionId + "/confirm", "PUT",
									params, null, new MOJsonParser(ParkingSession.class));

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader extendParkingSessionTime(final String parkingSessionId,
			String endTime, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null or empty endTime sends the PUT with no parameters.
		if (!TextUtils.isEmpty(endTime))
			params.add(new BasicNameValuePair("endTime", endTime));

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {
					return connector
							.executeRequest(baseUrl + "parking/"
									+ parkingSessionId + "/extend", "PUT",
									params, null, new MOJsonParser(ParkingSession.class));

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader stopParkingSession(final String parkingSessionId,
			final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {

					// Stopping sends no parameters; the updated session is parsed from the
					// response.
					return connector
							.executeRequest(
									baseUrl + "parking/" + parkingSessionId
											+ "/stop", "PUT", null, null, new MOJsonParser(ParkingSession.class));

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader startParking(final String parkingSessionId,
			String licensePlate, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(licensePlate))
			params.add(new BasicNameValuePair("licensePlate", licensePlate));

		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {

				try {
					// No parser is passed here, unlike the other session calls, so the listener
					// gets whatever this four-argument executeRequest returns rather than a parsed
					// ParkingSession.
					return connector.executeRequest(
							baseUrl + "parking/" + parkingSessionId
									+ "/checkout", "PUT", params, null);

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();
		return loader;
	}
}
