package com.tordalia.app.utils;

/** Base64 text of bytes; flags as in android.util.Base64 (8 = URL_SAFE). */
public class Base64 {

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
