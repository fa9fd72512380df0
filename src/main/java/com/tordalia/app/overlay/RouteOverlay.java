/*
 * Draws a route on a Google map and takes it off again. Subclasses assign mAMap, startPoint and
 * endPoint, then call addStartAndEndMarker and addPolyLine. Both markers and every polyline are
 * kept, so removeFromMap can take them all off and leave the overlay empty for another draw.
 */
package com.tordalia.app.overlay;

import android.content.Context;

import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of route overlays: draws the start and end markers and the route's polylines on mAMap, and
 * removes them all again.
 */
public abstract class RouteOverlay {
	protected GoogleMap mAMap;
	protected LatLng startPoint;
	protected LatLng endPoint;
	protected Marker startMarker;
	protected Marker endMarker;
	/**
	 * Every polyline this overlay has put on the map, so that removeFromMap can remove each one.
	 */
	private final List<Polyline> mPolylines = new ArrayList<Polyline>();
	private final Context context;

	public RouteOverlay(Context context) {
		this.context = context;
	}

	public abstract float getRouteWidth();

	protected int getDriveColor() {
		return context.getResources().getColor(R.color.text_link);
	}

	protected void addPolyLine(PolylineOptions options) {
		if (options != null) {
			// A null options is ignored and adds nothing to mPolylines.
			mPolylines.add(mAMap.addPolyline(options));
		}
	}

	/**
	 * mAMap, startPoint and endPoint must be set first. The 0.5, 0.5 anchor centres each icon on
	 * its point instead of the default bottom-centre.
	 */
	protected void addStartAndEndMarker() {
		startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_green_right)));
		endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_yuan)));
	}

	/**
	 * Markers are set to null and the list is cleared, so a second call finds nothing left to
	 * remove.
	 */
	public void removeFromMap() {
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}
		for (Polyline line : mPolylines) {
			line.remove();
		}
		mPolylines.clear();
	}
}
