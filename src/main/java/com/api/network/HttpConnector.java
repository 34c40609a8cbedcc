/*
 * Runs each request in one order: offline check, URL with query string, optional signature header
 * and JSON body, status check, then the response read as UTF-8 text. The two parser methods wrap
 * the text-returning executeRequest and pass its result to the MOJsonParser. One shared instance
 * holds the access key, secret and error message its setters store, and these apply to every later
 * request.
 */
package com.api.network;

import android.content.Context;
import android.text.TextUtils;

import com.api.network.parser.MOJsonParser;
import com.api.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends every request of the library over HttpURLConnection. Params go URL-encoded on the query
 * string, a body goes out as JSON, and each request is signed when the access key and secret are
 * set. Being offline or a status outside 2xx throws, so the calling DAO reports onError.
 */
public class HttpConnector {
	private static final String UTF_8 = "UTF-8";
	private static HttpConnector instance;

	private final Context context;
	private String accessKey;
	private String secret;
	/**
	 * When non-empty, replaces both the offline message and the status line as exception text.
	 */
	private String errorMessage;

	private HttpConnector(Context context) {
		this.context = context;
	}

	/**
	 * One instance for the application's context.
	 */
	public static synchronized HttpConnector getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// A new instance starts with key, secret and error message null, so earlier setter calls
		// must be repeated.
		if (instance == null || instance.context != appContext) {
			instance = new HttpConnector(appContext);
		}
		return instance;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object executeRequest(String url, String method, List<NameValuePair> params, String body, MOJsonParser parser) throws Exception {
		// The text is encoded back to bytes because the parser reads a stream.
		return parser.parseJson(toStream(executeRequest(url, method, params, body)));
	}

	public Object executeRequestForCollection(String url, String method, List<NameValuePair> params, String body, MOJsonParser parser)
			throws Exception {
		return parser.parseJsonList(toStream(executeRequest(url, method, params, body)));
	}

	/**
	 * Returns the response text.
	 */
	public String executeRequest(String url, String method, List<NameValuePair> params, String body) throws Exception {
		if (!NetworkUtils.isOnline(context)) {
			throw new Exception(TextUtils.isEmpty(errorMessage) ? "No network connection" : errorMessage);
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url + queryString(url, params)).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setRequestProperty("Accept", "application/json");
			// Both must be non-empty, otherwise the request goes out unsigned.
			if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(secret)) {
				connection.setRequestProperty("Authorization",
						NetworkUtils.createAuthorizationHeader(context.getPackageName(), accessKey, secret));
			}
			// The body must be written and closed before getResponseCode, which sends the request;
			// a null body sends no Content-Type.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(UTF_8));
				out.close();
			}

			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				// getHeaderField(0) is the status line, e.g. "HTTP/1.1 404 Client Error"; the
				// response body is not read.
				throw new Exception(TextUtils.isEmpty(errorMessage) ? connection.getHeaderField(0) : errorMessage);
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static String queryString(String url, List<NameValuePair> params) throws Exception {
		if (params == null) {
			return "";
		}
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			// The first pair opens with ? unless the URL has one; for "/api/x?b=2" and a=1 this
			// gives "&a=1".
			query.append(query.length() == 0 && !url.contains("?") ? "?" : "&");
			query.append(URLEncoder.encode(pair.getName(), UTF_8)).append('=');
			// A null value still writes "name=", sending an empty value.
			if (pair.getValue() != null) {
				query.append(URLEncoder.encode(pair.getValue(), UTF_8));
			}
		}
		return query.toString();
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Decoding only after all bytes are read keeps a multi-byte character split across two
			// reads intact.
			return out.toString(UTF_8);
		} finally {
			in.close();
		}
	}

	private static InputStream toStream(String text) throws Exception {
		return new ByteArrayInputStream(text.getBytes(UTF_8));
	}
}
