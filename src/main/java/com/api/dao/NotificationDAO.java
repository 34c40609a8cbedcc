package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.notification.NotificationConfig;

public interface NotificationDAO {
	
	/**
	 * Register device
	 */
	DataLoader registerDevice(String appName, String deviceId, String deviceToken, String deviceType, final DataLoadListener listener);
	
	/**
	 * Remove Registration
	 */
	DataLoader removeRegistration(String appName, String deviceId, String deviceToken, String deviceType, DataLoadListener listener);
	
	/**
	 * Subscribe device by Topic
	 */
	DataLoader subscribeToTopic(NotificationConfig objectSubscribe, DataLoadListener listener);
	
	/**
	 * Un subscribe device by Topic
	 */
	DataLoader unsubscribeToTopic(NotificationConfig objectSubscribe, DataLoadListener listener);
	
	/**
	 * Get list topics of an app and merchant group.
	 */
	DataLoader getTopics(String appName, String merchantGroup, DataLoadListener listener);
}
