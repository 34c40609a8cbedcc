package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

/**
 * Each call returns the DataLoader that reports to the listener. Times are passed as strings, not
 * as dates.
 */
public interface ParkingSessionDAO {
	/**
	 * Parking points near a location
	 */
	DataLoader getParkingPoints(double latitude, double longitude, DataLoadListener listener);

	/**
	 * The current parking session
	 */
	DataLoader getParkingCurrentSession(DataLoadListener listener);

	/**
	 * Price of parking at a location until endTime
	 */
	DataLoader getParkingPriceByLocation(Double latitude, Double longitude, String endTime, DataLoadListener listener);

	/**
	 * Price of parking at a point until endTime
	 */
	DataLoader getParkingPriceByPointId(String pointId, String endTime, DataLoadListener listener);

	/**
	 * Confirm the payment of a parking session
	 */
	DataLoader confirmParkingPayment(String parkingSessionId, String licensePlate, String paymentData, DataLoadListener listener);

	/**
	 * Extend a parking session until endTime
	 */
	DataLoader extendParkingSessionTime(String parkingSessionId, String endTime, DataLoadListener listener);

	/**
	 * Stop a parking session
	 */
	DataLoader stopParkingSession(String parkingSessionId, DataLoadListener listener);

	/**
	 * Start parking
	 */
	DataLoader startParking(String parkingSessionId, String licensePlate, DataLoadListener listener);
}
