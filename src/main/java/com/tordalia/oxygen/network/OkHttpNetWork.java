/*
 * Keeps one shared OkHttpClient and sends form-encoded POSTs or query-string GETs through it
 * asynchronously, with cookies held in memory per host. Replies arrive on OkHttp worker threads,
 * are parsed into an OFNetMessage, and are passed to the caller's NetWorkHelpInterf through a
 * main-looper Handler, so the UI callbacks run on the main thread. setContext must be called
 * before any error text is needed, since those texts are read through the stored Context. base_url
 * must name the server before HTTPS requests, because the hostname check rejects every other host.
 * Requests can be cancelled by tag or all at once.
 */
package com.tordalia.oxygen.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tordalia.oxygen.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.tordalia.oxygen.util.OFJsonUtil;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ConnectTimeoutException;

public class OkHttpNetWork {

	/**
	 * Connect, write and read each get their own 10-second timeout.
	 */
	private OkHttpNetWork() {
		// BASIC logs only the request and response lines to logcat, without headers or bodies.
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		client = new OkHttpClient.Builder()
				.cookieJar(cookieJar)
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.addInterceptor(logging)
				.sslSocketFactory(createSSLSocketFactory())
				.hostnameVerifier(new HostnameVerifier() {

					// A host passes only if base_url contains it as a substring and the platform
					// default verifier also accepts the session; an empty base_url rejects every
					// host.
					@Override
					public boolean verify(String hostname, SSLSession session) {
						if (!TextUtils.isEmpty(base_url)) {
							if (base_url.contains(hostname)) {
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							} else {
								return false;
							}
						} else {
							return false;
						}

					}
				})
				.build();
	}

	public static OkHttpClient client;
	protected String TAG = getClass().getSimpleName();
	public static String base_url = "";
	/**
	 * Reassigned to a main-looper Handler at the start of each request; every post goes to that
	 * one looper, so the callbacks for one reply run in the order they were posted.
	 */
	Handler mHandler;
	HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
		@Override
		public void log(String message) {
			Log.d("OKhttp", message);
		}
	});
	/**
	 * Keeps only the cookies from the latest response for each host name, replacing the earlier
	 * ones rather than merging them. It sends them back on any request to the same host, whatever
	 * the path.
	 */
	CookieJar cookieJar = new CookieJar() {
		private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

		@Override
		public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
			cookieStore.put(url.host(), cookies);
		}

		@Override
		public synchronized List<Cookie> loadForRequest(HttpUrl url) {
			List<Cookie> cookies = cookieStore.get(url.host());
			return cookies != null ? cookies : new ArrayList<Cookie>();
		}
	};
	private static OkHttpNetWork mInstance;
	private static Context mContext;

	/**
	 * Creates the instance on the first call, under the class lock.
	 */
	public static OkHttpNetWork getInstance() {
		if (mInstance == null) {
			synchronized (OkHttpNetWork.class) {
				if (mInstance == null) {
					mInstance = new OkHttpNetWork();
				}
			}
		}
		return mInstance;

	}

	public void postResponse(String tag, String baseUrl, final String params, final NetWorkHelpInterf mInterface, final OFNetMessage message, final NetProcessor netProcessor) {
		mHandler = new Handler(Looper.getMainLooper());
		// Form decoding reads a literal plus as a space, so plus signs are escaped: "q=a+b" is
		// sent as "q=a%2Bb". All other characters are sent as given, so they must already be
		// encoded.
		String temparams = params.replaceAll("\\+", "%2B");
		final RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), temparams);
		final Request request = new Request.Builder()
				.addHeader("Accept-Language", "en")
				.url(baseUrl)
				.post(body)
				.tag(tag == null ? "" : tag) 
				.build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				String result;
				// Each known exception type maps to a code string, which parseError then turns
				// into a localized message.
				if (e instanceof ConnectException) {
					result = "ConnectException";

				} else if (e instanceof ConnectTimeoutException) {

					result = "ConnectTimeoutException";

				} else if (e instanceof SocketTimeoutException) {

					result = "SocketTimeoutException";

				} else if (e instanceof UnknownHostException) {

					result = "UnknownHostException";

				} else if ("Socket Closed".equals(e.getLocalizedMessage()) || "Socket closed".equals(e.getLocalizedMessage())) {
					return;
				}// 取消请求
				else if ("Canceled".equals(e.getLocalizedMessage())) {
					return;
				} else {
					result = "OtherIOException";
				}
				Log.d(TAG, "result=" + result + " " + e);
				handFailure(parseError(result), mInterface, message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read in full whatever the HTTP status, so error pages also go
				// through handSuccess and its JSON parsing.
				handSuccess(response.body().string(), mInterface, message, netProcessor);
			}
		});
	}

	public void getResponse(String tag, String baseUrl, String params, final NetWorkHelpInterf mInterface, final OFNetMessage message) {
		mHandler = new Handler(Looper.getMainLooper());
		if (!TextUtils.isEmpty(params)) {
			// params is appended unchanged after a question mark, so it must already be
			// URL-encoded.
			baseUrl += "?" + params;
		}
		// Unlike postResponse, a null tag is passed through unchanged.
		final Request request = new Request.Builder().url(baseUrl).tag(tag).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				String result;
				if (e instanceof ConnectException) {
					result = "ConnectException";

				} else if (e instanceof ConnectTimeoutException) {

					result = "ConnectTimeoutException";

				} else if (e instanceof SocketTimeoutException) {

					result = "SocketTimeoutException";

				} else if (e instanceof UnknownHostException) {

					result = "UnknownHostException";

				} else if ("Socket Closed".equals(e.getLocalizedMessage()) || "Socket closed".equals(e.getLocalizedMessage())) {
					return;
				}// 取消请求
				else if ("Canceled".equals(e.getLocalizedMessage())) {
					return;
				} else {
					result = "OtherIOException";
				}
				Log.d(TAG, "result=" + result + " " + e);
				handFailure(parseError(result), mInterface, message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				handSuccess(response.body().string(), mInterface, message, null);
			}
		});
	}

	/**
	 * With a beanType, the body is mapped to that class and judged by OFBaseBean.result; without
	 * one, ResultJsonHelp unpacks it. In both cases result 0 leads to uiSuccess and any other
	 * value to uiError. uiFinish is posted last, after the outcome callback.
	 */
	private void handSuccess(final String results, final NetWorkHelpInterf mInterface, final OFNetMessage message, final NetProcessor netProcessor) {
		if (mInterface != null) {

			if (message.beanType != null) {
				final Object bean = OFJsonUtil.getObjectFromJson(results, message.beanType);
				// A body that cannot be mapped is reported through uiFailure with the
				// socket-timeout text, not through uiError.
				if (bean == null) {
					Log.e(TAG, "change json to bean error !!!!");
					message.errors = getResourceString(R.string.of_socket_timeout);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mInterface.uiFailure(message);
						}
					});

				} else {
					if (netProcessor != null) {
						// Posted before uiSuccess or uiError, so the processor sees the bean
						// first; it also runs when result is nonzero.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								netProcessor.processBeanSuccess(bean);
							}
						});

					}
					message.responsebean = (OFBaseBean) bean;
					if (message.responsebean.result == 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mInterface.uiSuccess(message);
							}
						});

					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mInterface.uiError(message);
							}
						});

					}

				}
			} else {
				message.rjson = ResultJsonHelp.unpackResult(results);
				message.results = results;
				// A body that is not JSON, or that has no "result" key, leaves result at
				// Integer.MIN_VALUE, which leads to uiError.
				if (message.rjson.result == 0) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mInterface.uiSuccess(message);
						}
					});

				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mInterface.uiError(message);
						}
					});

				}

			}

		}
		if (mInterface != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mInterface.uiFinish(message);
				}
			});
		}

	}

	/**
	 * Stores the localized error text on the message, then posts uiFailure followed by uiFinish.
	 */
	private void handFailure(final String errors, final NetWorkHelpInterf mInterface, final OFNetMessage message) {
		if (mInterface != null) {
			message.errors = errors;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mInterface.uiFailure(message);
				}
			});

		}
		if (mInterface != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mInterface.uiFinish(message);
				}
			});
		}

	}

	/**
	 * UnknownHostException shares the connect-timeout text, and any unrecognized code falls back
	 * to the generic connect-failed text.
	 */
	public static String parseError(String code) {
		if (code.equals("ConnectException")) {// 无法连接网络
			code = OkHttpNetWork.getResourceString(R.string.of_connect_err);
		} else if (code.equals("ConnectTimeoutException")) {// 连接超时
			code = OkHttpNetWork.getResourceString(R.string.of_connect_timeout);
		} else if (code.equals("SocketTimeoutException")) {// 响应超时
			code = OkHttpNetWork.getResourceString(R.string.of_socket_timeout);
		} else if (code.equals("UnknownHostException")) {
			code = OkHttpNetWork.getResourceString(R.string.of_connect_timeout);
		} else if (code.equals("OtherIOException")) {
			code = OkHttpNetWork.getResourceString(R.string.of_other_exception);
		} else {
			code = OkHttpNetWork.getResourceString(R.string.of_connect_failed);
		}
		return code;
	}

	public static String getResourceString(int id) {
		// mContext stays null until setContext is called.
		return mContext.getString(id);
	}

	public static void setContext(Context mContext) {
		OkHttpNetWork.mContext = mContext;
	}

	/**
	 * 取消请求
	 * 
	 * @param tag
	 */
	public void cancleResponse(Object tag) {
		// Both the waiting queue and the running calls are scanned, and tag must not be null. A
		// cancelled call ends in onFailure, where the cancel and closed-socket cases return
		// without any callback.
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public void cancleAllResponse() {
		// Callers whose calls are cancelled this way also get no uiFinish.
		client.dispatcher().cancelAll();
	}

	/**
	 * 获取当前线程是否是主线程
	 *
	 * @return true：主线程 false：子线程
	 */
	public boolean isMainThread() {
		// Compares the main looper's thread with the calling thread.
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public class TrustAllCerts implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] certificates, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certificates, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}

	private SSLSocketFactory createSSLSocketFactory() {
		SSLSocketFactory ssfFactory = null;
		try {
			// Passing null managers to init makes the context use the default key and trust
			// managers. If any step throws, the exception is dropped and null is returned.
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {
		}
		return ssfFactory;
	}

}
