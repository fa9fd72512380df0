/*
 * Sends Google Analytics hits through the application's default Tracker, but only while a username
 * is stored in the app preferences; otherwise every call does nothing. Each hit first sets that
 * username as the tracker's user id, then sends either a screen view or a fixed sign-in event.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tordalia.app.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackUtil {

	public static void sendTrack(String class_name){
		if (!TextUtils.isEmpty(MyApplication.getPref().username)) {
			Tracker mTracker = MyApplication.getDefaultTracker();
			mTracker.set("&uid", MyApplication.getPref().username);
			// Screen names are upper-cased, so "carList" and "CARLIST" report as the same screen.
			mTracker.setScreenName(class_name.toUpperCase());
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	/**
	 * class_code is a string resource id whose text becomes the screen name.
	 */
	public static void sendTrack(Context context, int class_code){
		sendTrack(context.getResources().getString(class_code));
	}
	
	public static void setUserIdEvent() {
		if (!TextUtils.isEmpty(MyApplication.getPref().username)) {
			Tracker t = MyApplication.getDefaultTracker();
			t.set("&uid", MyApplication.getPref().username);
			t.send(new HitBuilders.EventBuilder().setCategory("YesDrive").setAction("Sign In").build());
		}
	}
	
}
