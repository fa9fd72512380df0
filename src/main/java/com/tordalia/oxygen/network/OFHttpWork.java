package com.tordalia.oxygen.network;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking form POST for background threads.
 */
public class OFHttpWork {

	/**
	 * Returns {"0", body} for an HTTP 2xx answer, {http code, body} for another answer, and
	 * {"-1", error text} when the request fails.
	 */
	public static String[] postResponse(String url, String params) {
		try {
			OkHttpNetWork.getInstance();
			Request request = new Request.Builder().url(url)
					.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params)).build();
			Response response = OkHttpNetWork.client.newCall(request).execute();
			try {
				return new String[] { response.isSuccessful() ? "0" : String.valueOf(response.code()), response.body().string() };
			} finally {
				response.close();
			}
		} catch (Exception e) {
			return new String[] { "-1", String.valueOf(e.getMessage()) };
		}
	}
}
