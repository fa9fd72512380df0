package com.tordalia.app.countdown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordalia.oxygen.util.LocationConvert;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens TagInMapActivity, handing it the (WGS-84) position to start from or to show. The map
 * screen reads it back, in its own GCJ-02, with getPosBy(TagInMapActivity.SHOW_TOUR).
 */
public class MapUtils {
	private static final Map<String, LatLng> POSITIONS = new HashMap<String, LatLng>();

	/** Lets the user pick a point, starting at pos when given; the choice comes back under requestCode. */
	public static void chooseOnMapPos(Activity activity, int requestCode, LatLng pos) {
		putPos(pos);
		activity.startActivityForResult(new Intent(activity, TagInMapActivity.class), requestCode);
	}

	/** Shows pos as a fixed mark. */
	public static void showPos(Context context, LatLng pos) {
		putPos(pos);
		context.startActivity(new Intent(context, TagInMapActivity.class).putExtra(TagInMapActivity.SHOW_TOUR, true));
	}

	public static LatLng getPosBy(String key) {
		return POSITIONS.get(key);
	}

	private static void putPos(LatLng pos) {
		LatLng mapPos = null;
		if (pos != null) {
			LocationConvert.GeoPoint gcj = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(pos.latitude, pos.longitude));
			mapPos = new LatLng(gcj.lat, gcj.lng);
		}
		POSITIONS.put(TagInMapActivity.SHOW_TOUR, mapPos);
	}
}
