package com.tordalia.oxygen.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from objects with Gson. The readers return null for empty or malformed text.
 */
public class OFJsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T getObjectFromJson(String json, Class<T> type) {
		return fromJson(json, (Type) type);
	}

	public static <T> T fromJson(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			Logs.e("OFJsonUtil", "bad json for " + type + ": " + e);
			return null;
		}
	}

	public static String getJsonFromObject(Object obj) {
		return GSON.toJson(obj);
	}
}
