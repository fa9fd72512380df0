/*
 * Holds process-wide state in static fields that screens read directly. onCreate fills them in a
 * fixed order: it sets APP_CONTEXT first, then the preferences, image loader and network client,
 * screen size, the saved device ids and the saved server choice, and finally derives the URLs with
 * setBaseUrl. The static getters recreate the preference wrappers and the tracker lazily from
 * APP_CONTEXT, so they need onCreate to have run. The transfer map and messageCounts are shared by
 * every screen for the life of the process.
 */
package com.tordalia.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.AddressSettingActivity;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OkHttpNetWork;

import java.util.HashMap;

public class MyApplication extends Application {

	public static Context APP_CONTEXT;
	/** Server position chosen in AddressSettingActivity: Constants.DEV, BETA or RELEASE. */
	public static int CONFIG = Constants.RELEASE;
	public static String base_url;
	/** The one endpoint every request is posted to: base_url + "/saasapi". */
	public static String APP_URL;
	public static String imei = "";
	public static String imsi = "";
	public static String mac = "";
	public static int screenWidth;
	public static int screenHeight;
	public static float MAPZOOM = 16f;
	/** 1 after the cars changed, so the next screen reloads. */
	public static int isRefresh;
	/** true while a car deletion changes the car list. */
	public static boolean mDeleteCar;
	public static int notificationNum;
	/** Unread messages per message type. */
	public static HashMap<String, Integer> messageCounts = new HashMap<String, Integer>();

	private static MyApplication instance;
	private static UserPrefenrence pref;
	private static InitPrefenrence initPref;
	private static CarInfo defaultCar;
	private static Tracker tracker;
	private static final HashMap<String, Object> transfer = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		APP_CONTEXT = getApplicationContext();
		pref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(this));
		initPref = new InitPrefenrence(InitPrefenrence.getSharedPreferences(this));
		defaultCar = null;
		tracker = null;
		transfer.clear();
		messageCounts = new HashMap<String, Integer>();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		OkHttpNetWork.setContext(this);
		OkHttpNetWork.getInstance();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// getIMIPreference reads APP_CONTEXT, so this must stay after APP_CONTEXT is set above;
		// run earlier, it would dereference null.
		SharedPreferences imi = getIMIPreference();
		imei = imi.getString("imei", "");
		imsi = imi.getString("imsi", "");
		mac = imi.getString("mac", "");
		CONFIG = getSharedPreferences(AddressSettingActivity.ADDRESS_SP_NAME, MODE_PRIVATE).getInt(AddressSettingActivity.ADDRESS_SP_KEY, Constants.RELEASE);
		setBaseUrl(Constants.getConfig(CONFIG, Constants.ITEM_BASE_URL));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static void setBaseUrl(String url) {
		base_url = url;
		APP_URL = url + "/saasapi";
		OkHttpNetWork.base_url = url;
	}

	public static UserPrefenrence getPref() {
		// Rebuilt from APP_CONTEXT when still null, which needs APP_CONTEXT to be set.
		if (pref == null) {
			pref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(APP_CONTEXT));
		}
		return pref;
	}

	public static InitPrefenrence getInitPref() {
		if (initPref == null) {
			initPref = new InitPrefenrence(InitPrefenrence.getSharedPreferences(APP_CONTEXT));
		}
		return initPref;
	}

	/** Device ids (imei, imsi, mac) saved by SplashActivity. */
	public static SharedPreferences getIMIPreference() {
		return APP_CONTEXT.getSharedPreferences("imi", Context.MODE_PRIVATE);
	}

	public static CarInfo getDefaultCar() {
		return defaultCar;
	}

	public static void setDefaultCar(CarInfo car) {
		defaultCar = car;
	}

	/** Hands an object to the next screen; it stays until replaced under the same key. */
	public static void putToTransfer(String key, Object value) {
		transfer.put(key, value);
	}

	/**
	 * Returns null for a key never put; reading does not remove the entry.
	 */
	public static Object getFromTransfer(String key) {
		return transfer.get(key);
	}

	/** Sum of the unread counts of all message types. */
	public static int getMessageAllCount() {
		// A null map or null counts add nothing, e.g. {"a":2,"b":null,"c":3} gives 5.
		int count = 0;
		if (messageCounts != null) {
			for (Integer n : messageCounts.values()) {
				if (n != null) {
					count += n;
				}
			}
		}
		return count;
	}

	/**
	 * Synchronized, so two threads calling first at once still share one tracker.
	 */
	public static synchronized Tracker getDefaultTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(APP_CONTEXT).newTracker(APP_CONTEXT.getPackageName());
		}
		return tracker;
	}
}
