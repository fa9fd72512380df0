/*
 * Draws one fence area on a GoogleMap: a filled polygon from the point list for area types 1 and
 * 3, or a circle from the start point and radius for type 2. It then moves the camera to fit the
 * shape and, when addToMap gets animate false, adds a marker at the shape's centre. The
 * constructor takes the map and the area, and addToMap does the drawing.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tordalia.app.bean.FenceArea;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FenceOverlay {

	private Context context;
	private FenceArea fenceArea;
	private List<FenceArea.FencePoint> paramPointItem;
	private PolygonOptions polygonOptions;
	private CircleOptions circleOptions;
	private MarkerOptions markOptions;
	private ArrayList<LatLng> listPolygonLatLng;
	private boolean frist;
	private GoogleMap map;

	public FenceOverlay(Context context,GoogleMap aMap,FenceArea fenceArea,boolean frist){
		this.context = context;
		this.frist = frist;
		this.fenceArea = fenceArea;
		this.paramPointItem = fenceArea.getPoints();
		polygonOptions = new PolygonOptions();
		circleOptions = new CircleOptions();
		this.map = aMap;
	}
	
	/**
	 * Only the RGB channels are used; the fill's alpha of 80 out of 255 is applied when drawing.
	 */
	int fenceColor = 0x00ADF5;
	public void addToMap() {
		addToMap(false);
	}
	
	public void addToMap(boolean animate) {
		double clatitude = 0;
		double clongitude=0;
		float zoom = map.getCameraPosition().zoom;
		if(fenceArea.getAreaType() == 1 || fenceArea.getAreaType() == 3){
			listPolygonLatLng = new ArrayList<LatLng>();
			int size = paramPointItem.size();
			// An empty point list returns before anything is drawn or the camera moves.
			if(size<1){
				return;
			}
			for (int i = 0; i < paramPointItem.size(); i++) {
				LatLng latLng = new LatLng(paramPointItem.get(i).getLat(), paramPointItem.get(i).getLng());
				listPolygonLatLng.add(latLng);
			}
			polygonOptions.fillColor(Color.argb(80, Color.red(fenceColor), Color.green(fenceColor), Color.blue(fenceColor))).strokeColor(0xFFFF8D00);
			polygonOptions.strokeWidth(2);
			polygonOptions.addAll(listPolygonLatLng);
			map.addPolygon(polygonOptions);
			// The centre is the mean of the vertices: corners (1, 10), (2, 10), (2, 20), (1, 20)
			// give (1.5, 15), where the marker is placed.
			for (int i = 0; i < size; i++) {
				clatitude += listPolygonLatLng.get(i).latitude;
				clongitude += listPolygonLatLng.get(i).longitude;
			}
			clatitude/=size;
			clongitude/=size;
		}else if(fenceArea.getAreaType() == 2){
			circleOptions.fillColor(Color.argb(80, Color.red(fenceColor), Color.green(fenceColor), Color.blue(fenceColor))).strokeColor(0xFFFF8D00);
			circleOptions.strokeWidth(2);
			FenceArea.FencePoint centerPoint = fenceArea.getStartPoint();
			clatitude = centerPoint.getLat();
			clongitude = centerPoint.getLng();
			circleOptions.center(new LatLng(clatitude, clongitude));
			// The radius from getRadius is converted to a double; CircleOptions measures it in
			// metres.
			circleOptions.radius(Double.valueOf(fenceArea.getRadius()));
			listPolygonLatLng = new ArrayList<LatLng>();
			// A one-point list makes autoZoomLatLng see a maximum distance of 0, so the camera
			// centres on the circle at zoom 14.
			listPolygonLatLng.add(new LatLng(clatitude,clongitude));
			map.addCircle(circleOptions);
		}
		

		// Only types 1, 2 and 3 create the list, so other types leave the camera where it is.
		if(listPolygonLatLng != null){
			autoZoomLatLng(listPolygonLatLng);
		}

		if(!animate){
			LatLng protatAndLog = new LatLng(clatitude,clongitude);
			markOptions = new MarkerOptions();
			markOptions.position(protatAndLog);
			
			// The marker icon is a layout inflated and rendered into a bitmap.
			View view = View.inflate(context, R.layout.preaa_unlock_layout, null);
			
			markOptions.title(null).icon(BitmapDescriptorFactory.fromBitmap(AndroidUtils.createDrawableFromView(context,view)));
			markOptions.anchor(0.5f, 0.5f).visible(true).draggable(false);
			map.addMarker(markOptions).showInfoWindow();
		}
	}
	
	/**
	 * Each distance is measured from the first point, because preLatLng is set only once. If every
	 * point equals the first, the camera centres on it at zoom 14; otherwise it fits the bounds
	 * with 30 px of padding.
	 */
	public void autoZoomLatLng(Collection<LatLng> latLngs) {
		if (latLngs == null || latLngs.isEmpty()) {
			return;
		}
		LatLng preLatLng = null;
		double maxDistance = 0;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng: latLngs) {
			builder.include(latLng);
			if (preLatLng == null) {
				preLatLng = latLng;
			} else {
				double distance = AndroidUtils.calculationByDistance(latLng, preLatLng);
				if (distance > maxDistance) {
					maxDistance = distance;
				}
			}
		}
		if (maxDistance == 0) {
			centerTo(preLatLng, 14f);
		} else {
			LatLngBounds bounds = builder.build();
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 30);
			map.moveCamera(cu);
		}
	}
	
	public void centerTo(LatLng latLng) {
		centerTo(latLng, map.getCameraPosition().zoom);
	}
	
	/**
	 * Moves the camera at once, with no animation, keeping only the target and zoom.
	 */
	public void centerTo(LatLng latLng, float zoom) {
		CameraPosition.Builder builder = new CameraPosition.Builder().target(latLng).zoom(zoom);
		map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
	}

}
