package com.tordalia.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GoogleMapUtils {

	/** Turn-by-turn navigation to the point in Google Maps, or the route page in a browser without it. */
	public static void defaultNavigationIntent(Activity activity, double lat, double lng) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
		intent.setPackage("com.google.android.apps.maps");
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + lng));
		}
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}
}
