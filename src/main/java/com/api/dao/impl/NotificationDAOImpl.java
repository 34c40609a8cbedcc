/*
 * Sends device push registrations and topic subscriptions to the server and fetches the available
 * topics. Each call runs in a background DataLoader that reports to a DataLoadListener.
 * Registration and removal share the push/registration path, and subscription and unsubscription
 * share push/subscription; each pair differs only by POST versus DELETE. Request bodies come
 * either from a parameter map passed to the inherited getRequestContent or from a
 * NotificationConfig written out by the shared object mapper. In onPostExecute an empty
 * errorMessage means success; anything else goes to onError.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.NotificationDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.notification.NotificationConfig;
import com.api.network.HttpConnector;
import com.api.utils.JsonParserHelper;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every method but getTopics sends its request and then returns a null result, so onDataLoad
 * receives null on success; getTopics hands on the response text.
 */
public class NotificationDAOImpl extends BaseDAO implements NotificationDAO {

    public static String TAG = NotificationDAOImpl.class.getSimpleName();

    public NotificationDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    @Override
    public DataLoader registerDevice(final String appName, final String deviceId, final String deviceToken, final String deviceType, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {

                    // The four values go in the request body, not the query string, which is
                    // passed as null; null arguments are still put in the map.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("app", appName);
                    params.put("deviceId", deviceId);
                    params.put("deviceToken", deviceToken);
                    params.put("deviceType", deviceType);

                    // No parser is passed and the response is dropped, so null is returned whether
                    // or not the request succeeds; only errorMessage, set in the catch, tells the
                    // two apart.
                    connector.executeRequest(baseUrl + "push/registration", "POST", null, getRequestContent(params));

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // An exception with a null message sets errorMessage to null, which isEmpty
                    // counts as no error, so the listener then gets onDataLoad(null).
                    errorMessage = e.getMessage();
                }
                return null;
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
    public DataLoader removeRegistration(final String appName, final String deviceId, final String deviceToken, final String deviceType, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {


            @Override
            public Object doDBCall() {
                try {

                    // The put order differs from registerDevice, but a HashMap does not iterate in
                    // insertion order, so that order does not decide what getRequestContent sees.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("app", appName);
                    params.put("deviceToken", deviceToken);
                    params.put("deviceId", deviceId);
                    params.put("deviceType", deviceType);

                    // Same path and body as registration, with DELETE instead of POST.
                    connector.executeRequest(baseUrl + "push/registration", "DELETE", null, getRequestContent(params));

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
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
    public DataLoader subscribeToTopic(final NotificationConfig config, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {

                    // Serialization runs inside the try, so if config cannot be written the
                    // exception is caught and no request is sent.
                    String requestBody = JsonParserHelper.getObjectMapper().writeValueAsString(config);
                    connector.executeRequest(baseUrl + "push/subscription", "POST", null, requestBody);

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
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
    public DataLoader unsubscribeToTopic(final NotificationConfig config, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {

                    String requestBody = JsonParserHelper.getObjectMapper().writeValueAsString(config);
                    // Mirrors subscribeToTopic: same path and same serialized body, with DELETE.
                    connector.executeRequest(baseUrl + "push/subscription", "DELETE", null, requestBody);

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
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
    public DataLoader getTopics(final String appName, final String merchantGroup, final DataLoadListener listener) {

        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {

                    // Both values are added even when null or empty, unlike the parameter lists in
                    // MovieDAOImpl and ParkingSessionDAOImpl, which skip empty values.
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("app", appName));
                    params.add(new BasicNameValuePair("merchantGroup", merchantGroup));

                    // The parameters go on the query string and the listener gets the topics as
                    // the response text.
                    return connector.executeRequest(baseUrl + "push/topics", "GET", params, null);

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                // Reached only after an exception, since the try returns the response directly.
                return null;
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
