/*
 * Checks the three NotificationDAO calls: registration and subscription POST their JSON bodies,
 * and the topic lookup is a GET whose raw answer text reaches the listener.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.api.model.notification.NotificationConfig;
import com.api.utils.JsonParserHelper;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class NotificationDAOTest extends ApiTestBase {

	@Test
	public void registerDeviceSendsItsBody() throws Exception {
		answer(200, "{}");
		Result result = new Result();
		api.getNotificationDAO().registerDevice("shop", "dev1", "tokenA", "android", result);
		// A "{}" answer still gives null data.
		assertNull(await(result).data);
		RecordedRequest sent = request();
		assertEquals("POST /api/push/registration HTTP/1.1", sent.getRequestLine());
		Map<?, ?> body = JsonParserHelper.getObjectMapper().readValue(sent.getBody().readUtf8(), Map.class);
		assertEquals("tokenA", body.get("deviceToken"));
		assertEquals("android", body.get("deviceType"));
		// Four fields in all, only two of which are checked by value.
		assertEquals(4, body.size());
	}

	@Test
	public void subscribeToTopicSendsTheConfig() throws Exception {
		NotificationConfig config = new NotificationConfig();
		config.setApp("shop");
		config.setTopic("offers");
		answer(200, "");
		Result result = new Result();
		api.getNotificationDAO().subscribeToTopic(config, result);
		await(result);
		RecordedRequest sent = request();
		assertEquals("POST /api/push/subscription HTTP/1.1", sent.getRequestLine());
		// An unset device token is sent as null, not left out.
		assertEquals("{\"app\":\"shop\",\"deviceToken\":null,\"topic\":\"offers\"}", sent.getBody().readUtf8());
	}

	@Test
	public void getTopicsHandsOnTheTopics() throws Exception {
		answer(200, "[\"offers\",\"news\"]");
		Result result = new Result();
		api.getNotificationDAO().getTopics("shop", "group1", result);
		// The answer is handed on as text, not parsed into a list.
		assertEquals("[\"offers\",\"news\"]", await(result).data);
		RecordedRequest sent = request();
		assertEquals("GET /api/push/topics?app=shop&merchantGroup=group1 HTTP/1.1", sent.getRequestLine());
		// A GET with no body.
		assertEquals(0, sent.getBodySize());
	}
}
