package com.tordalia.app.map.amap;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Something AMapFragment shows as a marker: an id, a position and an icon, optionally a heading
 * and a different icon while it has the focus. The fragment keeps the marker in it.
 */
public abstract class Markable {
	/** Icon centred on the position. */
	public static final int CENTER = 0;
	/** Icon standing on the position with its bottom centre. */
	public static final int BOTTOM = 1;

	private Marker marker;

	public abstract int iconRes();

	public abstract String ID();

	public abstract LatLng position();

	/** Icon while focused; 0 keeps the normal icon. */
	public int checkedIconRes() {
		return 0;
	}

	/** Heading in degrees; -1 leaves the icon unrotated. */
	public int direction() {
		return -1;
	}

	public int getGravity() {
		return CENTER;
	}

	public BitmapDescriptor icon(Resources res) {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, iconRes()));
	}

	public BitmapDescriptor checkedIcon(Resources res) {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, checkedIconRes()));
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
}
