/*
 * Holds copies of the server-configuration strings stored in the "init_pref" SharedPreferences
 * file. The constructor loads them at once. loadPres reads every key again so the public fields
 * match what was last committed. A missing key yields an empty string, never null.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Server configuration from the "init" reply (SplashActivity / AddressSettingActivity write it).
 * The fields are read again by loadPres() after a commit.
 */
public class InitPrefenrence {

	private final SharedPreferences prefs;

	public String vehicle_picUrl;
	public String moreExamDetail;
	public String examTime;
	public String goods_order_status;
	public String goods_prebook_type;
	public String PKHtmlUrl;
	public String vehiclePriceAssessHtmlUrl;
	public String pushTime;

	static public SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("init_pref", Context.MODE_PRIVATE);
	}

	public InitPrefenrence(SharedPreferences prefs) {
		this.prefs = prefs;
		loadPres();
	}

	/**
	 * Call this again after new values are written. The fields are plain copies and do not follow
	 * later changes on their own.
	 */
	public void loadPres() {
		vehicle_picUrl = prefs.getString("vehicle_picUrl", "");
		moreExamDetail = prefs.getString("moreExamDetail", "");
		examTime = prefs.getString("examTime", "");
		goods_order_status = prefs.getString("goods_order_status", "");
		goods_prebook_type = prefs.getString("goods_prebook_type", "");
		PKHtmlUrl = prefs.getString("PKHtmlUrl", "");
		vehiclePriceAssessHtmlUrl = prefs.getString("vehiclePriceAssessHtmlUrl", "");
		pushTime = prefs.getString("pushTime", "");
	}
}
