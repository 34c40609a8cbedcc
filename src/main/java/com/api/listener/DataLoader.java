package com.api.listener;

import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * One-shot loader: doDBCall() runs off the main thread and its result reaches onPostExecute on the
 * main thread. A subclass records a failure in errorMessage.
 */
public abstract class DataLoader extends AsyncTask<Void, Void, Object> {
	/**
	 * Set in doDBCall on the worker thread. AsyncTask makes it visible to onPostExecute on the
	 * main thread.
	 */
	protected String errorMessage;

	public abstract Object doDBCall();

	@Override
	protected Object doInBackground(Void... params) {
		return doDBCall();
	}

	/**
	 * Hands the result to the listener, or the error when errorMessage was set.
	 */
	protected void deliver(DataLoadListener listener, Object result) {
		if (listener != null) {
			if (TextUtils.isEmpty(errorMessage)) {
				listener.onDataLoad(result);
			} else {
				listener.onError(errorMessage);
			}
		}
	}

	public void executeAsync() {
		// The thread pool lets loaders run in parallel rather than one at a time. Executing the
		// same instance twice throws.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
