/*
 * Holds the app, device token and topic that subscribeToTopic sends as its JSON body; a field left
 * unset goes out as null.
 */
package com.api.model.notification;

public class NotificationConfig {
	private String app;
	private String deviceToken;
	private String topic;

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
