package com.tordalia.app.ui.fragment;

import android.graphics.Point;
import android.widget.ImageView;

import com.tordalia.vdrive.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * The geofence map fragment with what picking a point needs: the default zoom, the map point
 * under a view laid over the map, and switching the own position on or off.
 */
public class AMapFragment extends com.tordalia.app.ui.activity.geofence.AMapFragment {

	public float getDefaultZoomLevel() {
		return mDefaultZoom;
	}

	/** The map point under the bottom centre of the view, e.g. the tip of a pin. */
	public LatLng getViewBottomCenterPosition(ImageView view) {
		int[] viewPos = new int[2];
		int[] mapPos = new int[2];
		view.getLocationInWindow(viewPos);
		getView().findViewById(R.id.mapView).getLocationInWindow(mapPos);
		Point point = new Point(viewPos[0] - mapPos[0] + view.getWidth() / 2, viewPos[1] - mapPos[1] + view.getHeight());
		return getAMap().getProjection().fromScreenLocation(point);
	}

	/** true adds the own position marker, which then follows the fixes; false stops the fixes. */
	public void showMyLocation(boolean show) {
		if (show) {
			addMyLoc();
		} else {
			stopLocation();
		}
	}
}
