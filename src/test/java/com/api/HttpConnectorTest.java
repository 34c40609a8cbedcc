/*
 * Checks HttpConnector directly and through a DAO: query encoding and joining, the JSON body, the
 * signed Authorization header with and without a stored token, and how status errors and being
 * offline reach onError.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.api.network.HttpConnector;
import com.api.utils.NetworkConstant;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpConnectorTest extends ApiTestBase {

	@Test
	public void sendsParamsJsonBodyAndSignedHeader() throws Exception {
		// The same instance that ApiManager.init set up with key and secret.
		HttpConnector connector = HttpConnector.getInstance(RuntimeEnvironment.getApplication());
		answer(200, "done");
		assertEquals("done", connector.executeRequest(server.url("/api/x").toString(), "PUT",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1 b"), new BasicNameValuePair("c", "&")), "{\"k\":1}"));
		RecordedRequest sent = request();
		assertEquals("PUT", sent.getMethod());
		// URLEncoder turns the space into + and & into %26.
		assertEquals("/api/x?a=1+b&c=%26", sent.getPath());
		assertEquals("{\"k\":1}", sent.getBody().readUtf8());
		assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
		String header = sent.getHeader("Authorization");
		// No token is stored yet, so the header has no t part.
		assertTrue(header, header.matches("SPR k=\"key\",tm=\"\\d+\",s=\"[^\"]+\",v=\"1\""));

		// Storing a token under this preference key makes the next header carry it.
		RuntimeEnvironment.getApplication().getSharedPreferences(NetworkConstant.NETWORK_PREFERENCE_KEY, 0).edit()
				.putString(NetworkConstant.USER_TOKEN_KEY, "tok").commit();
		answer(200, "");
		connector.executeRequest(server.url("/api/x?b=2").toString(), "GET", Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1")), null);
		sent = request();
		// The URL already has ?, so the param is joined with &.
		assertEquals("/api/x?b=2&a=1", sent.getPath());
		header = sent.getHeader("Authorization");
		assertTrue(header, header.matches("SPR k=\"key\",tm=\"\\d+\",t=\"tok\",s=\"[^\"]+\",v=\"1\""));
	}

	@Test
	public void failingStatusReachesOnError() throws Exception {
		answer(404, "");
		assertEquals("HTTP/1.1 404 Client Error", await(ticketDetails()).error);

		// Once set, the general message replaces the status line.
		api.setGeneralErrorMessage("Something went wrong");
		answer(500, "");
		assertEquals("Something went wrong", await(ticketDetails()).error);
	}

	@Test
	public void offlineReachesOnErrorWithoutRequest() throws Exception {
		api.setGeneralErrorMessage("Something went wrong");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline, so no request is sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Something went wrong", await(ticketDetails()).error);
		assertEquals(0, server.getRequestCount());
	}

	private Result ticketDetails() {
		Result result = new Result();
		api.getTicketDAO().getTicketDetails("t1", result);
		return result;
	}
}
