/*
 * Runs the account calls against the server: login, logout, profile, address, image and password.
 * Each call runs on a background DataLoader, and deliver passes its result or errorMessage to the
 * listener. Login writes the token, session id, user name and logged-in flag to private
 * preferences and stores the returned User. Calls that answer with a User go through the private
 * load helper, which also stores that User, so getUserFromDb returns the last one seen. A logout
 * request that does not throw clears those keys and the user table.
 */
package com.api.dao.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Base64;

import com.api.dao.AuthDAO;
import com.api.dao.BaseDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.ProfileAddress;
import com.api.model.User;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.JsonParserHelper;
import com.api.utils.Log;
import com.api.utils.NetworkConstant;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Data access implementation for the account. The token, session id and login state live in the
 * "network_preff" preferences, the user in the user table.
 */
public class AuthDAOImpl extends BaseDAO implements AuthDAO {

    private static final String TAG = AuthDAOImpl.class.getSimpleName();
    private static final String USER_TABLE = "user";

    /**
     * Opened once in the constructor. Login writes these preferences, logout removes the keys, and
     * isAnonymousSession, getToken and getMOSessionId only read them.
     */
    private final SharedPreferences preferences;

    public AuthDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl, Context context) {
        super(connector, mOpenHelper, baseUrl);
        this.preferences = context.getSharedPreferences(NetworkConstant.NETWORK_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Parses the auth/login answer as a User. Preferences and the user table change only when that
     * User is non-null.
     */
    @Override
    public void login(final String username, final String password, final String deviceId, final DataLoadListener listener,
            final boolean includeOrders) {
        // The credentials go in the JSON body, never on the URL.
        final Map<String, Object> credentials = new LinkedHashMap<String, Object>();
        // The LinkedHashMap keeps insertion order, so the JSON fields come out as username,
        // password, deviceId, includeOrders.
        credentials.put("username", username);
        credentials.put("password", password);
        credentials.put("deviceId", deviceId);
        credentials.put("includeOrders", includeOrders);

        new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    User user = (User) connector.executeRequest(baseUrl + "auth/login", "POST", null,
                            JsonParserHelper.getObjectMapper().writeValueAsString(credentials), new MOJsonParser<User>(User.class));
                    // On a null answer nothing is stored. The listener still gets null through
                    // onDataLoad, because errorMessage stays unset.
                    if (user != null) {
                        // The user name saved is the argument passed in, not a field of the
                        // answer. commit writes synchronously on this background thread, before
                        // saveUser runs.
                        preferences.edit().putString(NetworkConstant.USER_TOKEN_KEY, user.getToken())
                                .putString(NetworkConstant.MY_ORDER_SESSION_ID, user.getSessionId())
                                .putString(NetworkConstant.USER_NAME_KEY, username)
                                .putBoolean(NetworkConstant.USER_LOGGEDIN_KEY, true).commit();
                        saveUser(user);
                    }
                    return user;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // A failure in serializing, the request or parsing becomes errorMessage, so
                    // deliver calls onError instead of onDataLoad.
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                deliver(listener, result);
            }
        }.executeAsync();
    }

    /**
     * Posts to auth/logout with no body. The preference keys and user rows are cleared only after
     * the request returns without throwing.
     */
    @Override
    public void logout(final DataLoadListener listener) {
        new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    connector.executeRequest(baseUrl + "auth/logout", "POST", null, null);
                    preferences.edit().remove(NetworkConstant.USER_TOKEN_KEY).remove(NetworkConstant.MY_ORDER_SESSION_ID)
                            .remove(NetworkConstant.USER_NAME_KEY).remove(NetworkConstant.USER_LOGGEDIN_KEY).commit();
                    delete(USER_TABLE, null, null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                // Always null, so a successful logout reaches the listener as onDataLoad(null).
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                deliver(listener, result);
            }
        }.executeAsync();
    }

    /**
     * Returns the stored user at once; the listener gets the one loaded from the server.
     */
    @Override
    public User getUserDetails(DataLoadListener listener) {
        // Read before the request starts. This returns null when nothing is stored yet, and the
        // fresh answer replaces the row only later, inside load.
        User stored = getUserFromDb();
        // answersUser true makes load parse the answer as a User and store it.
        load("user", "GET", null, null, true, listener);
        return stored;
    }

    /**
     * Sends only the fields whose values differ between the two.
     */
    @Override
    public void updateUserProfile(User oldUserProfile, User newUserProfile, DataLoadListener listener) {
        // A null old profile counts as having no fields, so every non-null field of the new
        // profile is sent.
        Map<String, Object> oldValues = oldUserProfile == null ? new HashMap<String, Object>()
                : JsonParserHelper.getObjectMapper().convertValue(oldUserProfile, Map.class);
        // The object mapper turns each profile into a property-name to value map, so both sides
        // compare on the same keys.
        Map<String, Object> newValues = JsonParserHelper.getObjectMapper().convertValue(newUserProfile, Map.class);
        Map<String, Object> changed = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : newValues.entrySet()) {
            Object oldValue = oldValues.get(entry.getKey());
            // Null-safe comparison. Example: old {city:"A", phone:null} and new {city:"B",
            // phone:null} give {city:"B"}. A field cleared to null is sent as null.
            if (entry.getValue() == null ? oldValue != null : !entry.getValue().equals(oldValue)) {
                changed.put(entry.getKey(), entry.getValue());
            }
        }
        // When nothing differs, the body is the empty object {} rather than no body.
        load("user", "PUT", null, changed, true, listener);
    }

    @Override
    public DataLoader updateUser(User user, DataLoadListener listener) {
        return load("user", "PUT", null, user, true, listener);
    }

    @Override
    public DataLoader updateAddress(ProfileAddress newUserAddress, DataLoadListener listener) {
        // The answer is parsed and stored as a User, like the other profile calls.
        return load("user/address", "PUT", null, newUserAddress, true, listener);
    }

    @Override
    public DataLoader updateUserProfileImage(Bitmap bitmap, DataLoadListener listener) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 changes nothing. The bytes are Base64-encoded without
        // line breaks into {"image": ...}.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return load("user/image", "PUT", null, Collections.singletonMap("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)),
                true, listener);
    }

    @Override
    public User getUserFromDb() {
        // Only the first row becomes the User. A null cursor or an empty table gives null.
        Cursor c = query(USER_TABLE, null, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new User(c) : null;
        } finally {
            // Closed in finally, so the cursor is released even when the User constructor throws.
            c.close();
        }
    }

    @Override
    public DataLoader resetPassword(String email, DataLoadListener listener) {
        // The email goes as a request parameter with no body. The response text goes to the
        // listener and nothing is stored.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));
        return load("auth/password/reset", "POST", params, null, false, listener);
    }

    @Override
    public DataLoader changePassword(String currentPassword, String newPassword, DataLoadListener listener) {
        Map<String, Object> passwords = new LinkedHashMap<String, Object>();
        passwords.put("currentPassword", currentPassword);
        passwords.put("newPassword", newPassword);
        return load("auth/password", "PUT", null, passwords, false, listener);
    }

    @Override
    public Boolean isAnonymousSession() {
        // True until login sets the flag, and true again once logout removes it.
        return !preferences.getBoolean(NetworkConstant.USER_LOGGEDIN_KEY, false);
    }

    @Override
    public String getToken() {
        return preferences.getString(NetworkConstant.USER_TOKEN_KEY, null);
    }

    @Override
    public String getMOSessionId() {
        return preferences.getString(NetworkConstant.MY_ORDER_SESSION_ID, null);
    }

    private void saveUser(User user) {
        if (user != null) {
            bulkInsert(USER_TABLE, Collections.singletonList(user));
        }
    }

    /**
     * Sends body as JSON. With answersUser the answer is a User, which is stored; otherwise the
     * listener gets the response text.
     */
    private DataLoader load(final String path, final String method, final List<NameValuePair> params, final Object body,
            final boolean answersUser, final DataLoadListener listener) {
        // Started before it is returned, so the caller gets a task that is already running.
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    // A null body sends no JSON at all, unlike an empty map, which sends {}.
                    String json = body == null ? null : JsonParserHelper.getObjectMapper().writeValueAsString(body);
                    if (!answersUser) {
                        return connector.executeRequest(baseUrl + path, method, params, json);
                    }
                    // A null parse result is passed on as is; saveUser skips it.
                    User user = (User) connector.executeRequest(baseUrl + path, method, params, json, new MOJsonParser<User>(User.class));
                    saveUser(user);
                    return user;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                deliver(listener, result);
            }
        };
        loader.executeAsync();
        return loader;
    }
}
