package com.api.utils;

/**
 * android.util.Log that also takes a null message, as an exception's getMessage() may be.
 */
public final class Log {
	private Log() {
	}

	public static void e(String tag, String msg) {
		// A null message is logged as the text "null" instead of being passed on as null.
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
