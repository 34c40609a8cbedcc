package com.api.listener;

/**
 * Receives the outcome of a DataLoader on the main thread.
 */
public interface DataLoadListener {
	/**
	 * The result may be null, for example after logout or when nothing was stored.
	 */
	void onDataLoad(Object result);

	/**
	 * Called instead of onDataLoad, and always with a non-empty message.
	 */
	void onError(String message);
}
