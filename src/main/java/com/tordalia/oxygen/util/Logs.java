package com.tordalia.oxygen.util;

import android.util.Log;

/**
 * Logcat output that accepts null messages.
 */
public class Logs {

	/**
	 * Each level forwards to android.util.Log; String.valueOf turns a null message into the text
	 * "null".
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
