package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.notification.NotificationConfig;

public interface NotificationDAO {
	
	/**
	 * Register device
	 */
	DataLoader registerDevice(String regId, String deviceId, String userId, String appName, final DataLoadListener listener);
	
	/**
	 * Remove Registration
	 */
	DataLoader removeRegistration(String regId, String uuid, String mobileSettingsId, String deviceId, DataLoadListener listener);
	
	/**
	 * Subscribe device by Topic
	 */
	DataLoader subscribeToTopic(NotificationConfig objectSubscribe, DataLoadListener listener);
	
	/**
	 * Un subscribe device by Topic
	 */
	DataLoader unsubscribeToTopic(NotificationConfig objectSubscribe, DataLoadListener listener);
	
	/**
	 * Get list topics by specific user device.
	 */
	DataLoader getTopics(String deviceId, String deviceType, DataLoadListener listener);
}
