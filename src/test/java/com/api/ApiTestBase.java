/*
 * Base for the DAO tests: before each test a fresh MockWebServer starts and ApiManager is
 * initialised with its /api/ URL, key and secret, and after each test the server stops. A test
 * queues answers with answer, runs a DAO call with a Result, waits with await and then checks the
 * recorded request with request.
 */
package com.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.api.dao.ApiManager;
import com.api.listener.DataLoadListener;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts an app's ApiManager against an in-test HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
	protected MockWebServer server;
	protected ApiManager api;

	@Before
	public void startServer() throws Exception {
		server = new MockWebServer();
		server.start();
		ApiManager.init(server.url("/api/").toString(), RuntimeEnvironment.getApplication(), "fsId", "fsSecret", "key", "secret");
		api = ApiManager.getInstance();
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	protected void answer(int status, String body) {
		// Answers are served in the order queued, one per request.
		server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
	}

	protected RecordedRequest request() throws Exception {
		return server.takeRequest();
	}

	/**
	 * Records what a loader hands its listener.
	 */
	protected static class Result implements DataLoadListener {
		public Object data;
		public String error;
		/**
		 * Never reset, so each call needs its own Result.
		 */
		public boolean done;

		@Override
		public void onDataLoad(Object result) {
			data = result;
			done = true;
		}

		@Override
		public void onError(String message) {
			error = message;
			done = true;
		}
	}

	/**
	 * Runs the main looper until the listener has been called.
	 */
	protected Result await(Result result) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!result.done && System.currentTimeMillis() < end) {
			// Runs callbacks posted to the main looper; the sleep lets background threads finish
			// the HTTP call.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// Fails after 10000 ms without a callback.
		assertTrue("the listener was not called", result.done);
		return result;
	}
}
