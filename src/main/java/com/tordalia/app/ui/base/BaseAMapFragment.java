/*
 * Provides a base fragment that hosts a Google Maps child fragment and draws app-level mark
 * layers, a route polyline and an own-position marker on it. A subclass must call initMap once its
 * layout holding the map fragment exists. The map then arrives asynchronously in onMapReady, and
 * until then getAMap returns null and most camera helpers return early. Location flows in through
 * EventBus events, which replace a single position marker and, once per initMyPos request,
 * recenter the camera and call the onMyFirstLocation hook. Drawn markers are stored back on each
 * Mark as its holder so the clear methods can remove them. The polyline and the start and end
 * markers are kept in fields so they can be extended or replaced.
 */
package com.tordalia.app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.bean.MarkObject;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.utils.GoogleMapUtils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseAMapFragment extends BaseFragment implements GoogleMap.OnMapLoadedCallback, OnMapReadyCallback
{

	/**
	 * The current route polyline; null means no path is drawn, which hasNoPath and addPath rely
	 * on.
	 */
	private Polyline path;
	/**
	 * The single own-location marker; it is removed and re-added rather than moved, and is tagged
	 * with the string myPosition.
	 */
	private Marker myPosMarker;
	/**
	 * Start and end markers of the drawn path; the previous one is removed before a new one is
	 * added, so at most one of each exists.
	 */
	private Marker pathStart;
	private Marker pathEnd;
	private static final int SIZE = 20;

	ArrayList<BitmapDescriptor> giflist;

	/**
	 * Null until onMapReady runs.
	 */
	private GoogleMap        googleMap;
	/**
	 * Last known own location, seeded in onCreate from LocManager and replaced on each location
	 * event.
	 */
	private LatLng           myPos;
	private SupportMapFragment		 mapFragment;

	/**
	 * When true, the next location event handled with a ready map centres the camera and fires
	 * onMyFirstLocation, then the flag is cleared.
	 */
	private boolean initMyPos;


	public boolean isInitMyPos() {
		return initMyPos;
	}

	public void setInitMyPos(boolean initMyPos) {
		this.initMyPos = initMyPos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for EventBus so onEventMainThread receives location updates; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
		LocManager locManager = LocManager.getInstance();
		// A latitude or longitude of exactly 0 is treated as no fix yet, so myPos stays null and
		// changeCameraToMyPosition does nothing until an event arrives.
		if (locManager.getMyLatitude()!=0&&locManager.getMyLongitude()!=0) {
			myPos = new LatLng(locManager.getMyLatitude(), locManager.getMyLongitude());
		}
	}

	protected void initMap() {

		// The map fragment is looked up by id in the child fragment manager, so it must be
		// declared in the subclass layout; if it is absent, the map is never requested.
		mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
		if (mapFragment != null) {
			mapFragment.getMapAsync(this);
		}

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		// Hides the built-in zoom buttons, toolbar and compass, then registers onMapLoaded for
		// when rendering finishes.
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.setOnMapLoadedCallback(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The button is looked up in the activity's view tree, not this fragment's, and may be
		// absent.
		Button btn_myPosition = (Button) getActivity().findViewById(R.id.btn_positionme);
		if (btn_myPosition != null) {
			btn_myPosition.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changeCameraToMyPosition();
				}
			});
		}

	}

	public boolean isAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/**
	 * Chooses between a 1000 ms animated camera move and an instant one in changeCamera; false by
	 * default.
	 */
	private boolean animated;


	protected GoogleMap getAMap() {
		return googleMap;
	}

	protected LatLng getMyPos() {
		return this.myPos;
	}


	@Override
	public void onResume() {
		super.onResume();
		LocManager mLocManager = LocManager.getInstance();
		// Location updates run only while the fragment is resumed and are stopped in onPause.
		mLocManager.setLocationOption(mLocManager.getAlwaysOption());
		mLocManager.intLocationOption();
		mLocManager.startLocation(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		LocManager mLocManager = LocManager.getInstance();
		mLocManager.stopLocation();
	}

	/**
	 * Called by EventBus on the main thread for each MyLocUpdateEvent. The position is stored even
	 * before the map is ready, but then the marker and camera work are skipped, so an initMyPos
	 * request stays pending.
	 */
	public void onEventMainThread(MyLocUpdateEvent event) {
		myPos = new LatLng(event.getLat(), event.getLon());
		if (googleMap != null) {
			// Either branch ends with a fresh marker at myPos; the tag lets marker handlers
			// recognise it.
			if (myPosMarker == null) {
				myPosMarker = googleMap.addMarker(new MarkerOptions().position(myPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.point4)));
			} else {
				myPosMarker.remove();
				myPosMarker = googleMap.addMarker(new MarkerOptions().position(myPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.point4)));
			}
			myPosMarker.setTag("myPosition");
			if (initMyPos) {
				// Goes through changeCamera, so it follows the animated setting, at the app's
				// default zoom with no tilt.
				changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(myPos).zoom(MyApplication.MAPZOOM).tilt(0).build()), null);
				initMyPos = false;
				Logs.d("mycarmap", "onMyFirstLocation" + myPos.latitude + myPos.longitude);
				onMyFirstLocation(myPos);
			}
		}
	}

	/**
	 * Hook for subclasses, called once per initMyPos request with the first position shown; empty
	 * here.
	 */
	public void onMyFirstLocation(LatLng myPos) {

	}

	/**
	 * Recreates the position marker at its current spot with the same icon and tag; does nothing
	 * if no marker has been placed yet.
	 */
	public void resetMyPosMarker() {
		if (myPosMarker != null) {
			LatLng latLng = myPosMarker.getPosition();
			myPosMarker.remove();
			myPosMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.point4)));
			myPosMarker.setTag("myPosition");
		}

	}

	public void changeCameraToMyPosition() {

		if (getAMap() == null) {
			return;
		}

		// Without a known own position the call is ignored.
		if (myPos != null) {

			float zoom = MyApplication.MAPZOOM;

			CameraPosition camPos = new CameraPosition.Builder().target(myPos).zoom(zoom).tilt(0).build();
			Logs.d("mycarmap", myPos.latitude + "" + myPos.longitude);
			changeCamera(CameraUpdateFactory.newCameraPosition(camPos), null);
		}

	}

	/**
	 * Fits the camera to every mark and every path point of the layer, with 5 px padding. For
	 * example, marks at (1,1) and (2,3) give bounds from (1,1) to (2,3). With neither, the camera
	 * is left alone, since building empty bounds would throw.
	 */
	public void adjustMapBy(MarkLayer markLayer) {

		boolean hasPoints = false;

		LatLngBounds.Builder builder = LatLngBounds.builder();

		if (!markLayer.getMap().isEmpty()) {
			hasPoints = true;
			for (Mark mark : markLayer.getMap().values()) {
				builder.include(new LatLng(mark.getLat(), mark.getLng()));
			}
		}

		for (MarkLayer.PathPoint pathPoint : markLayer.getPathLayer()) {
			hasPoints = true;
			builder.include(new LatLng(pathPoint.getLat(), pathPoint.getLng()));
		}

		if (hasPoints) {
			changeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5), null);
		}

	}

	/**
	 * 当Fragment销毁的时候移除监听
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Draws every mark of the layer as a marker, then the path as a red polyline with optional
	 * start and end markers, and finally re-adds the position marker. Requires a ready map.
	 */
	protected void printMarkLayer(MarkLayer markLayer) {

		for (String key : markLayer.getMap().keySet()) {

			MarkObject obj = new MarkObject();

			Mark mark = markLayer.getMap().get(key);

			LatLng latlng = new LatLng(mark.getLat(), mark.getLng());
			// Copies the icon so the marker gets its own bitmap; a null config falls back to
			// ARGB_8888.
			Bitmap.Config bitmapConfig = mark.getIcon().getConfig();
			if (bitmapConfig == null) {
				bitmapConfig = Bitmap.Config.ARGB_8888;
			}

			Bitmap clip = mark.getIcon().copy(bitmapConfig, mark.getIcon().isMutable());

			// A titled mark has its icon rendered together with the title through the amap_marker
			// layout.
			if (mark.getTitle() != null) {
				clip = getMark(mark.getTitle(), clip);
			}

			// The marker title is the layer key, which getPOIFromLayer later uses to find the Mark
			// again.
			Marker marker = googleMap.addMarker(new MarkerOptions().position(latlng).title(key).icon(BitmapDescriptorFactory.fromBitmap(clip)));

			obj.direction = mark.getDirection();
			obj.title = mark.getTitle();
			// The tag carries the mark's direction and title for code that reads markers back.
			marker.setTag(obj);

			// Markers whose key contains shake open their info window at once.
			if (key.contains("shake")) {
				marker.showInfoWindow();
			}

			// Storing the marker as holder lets clear and clearMarkLayer remove it later.
			mark.setHolder(marker);

		}

		// print path
		if (!markLayer.getPathLayer().isEmpty()) {
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(Color.RED);
			for (MarkLayer.PathPoint pathPoint : markLayer.getPathLayer()) {
				polylineOptions.add(new LatLng(pathPoint.getLat(), pathPoint.getLng()));

			}

			// The new polyline becomes the reference used by addPath and clearPath.
			this.path = googleMap.addPolyline(polylineOptions);

			// The list was checked as non-empty, so first and last exist; with one point both are
			// the same.
			MarkLayer.PathPoint start = markLayer.getPathLayer().get(0);

			MarkLayer.PathPoint end = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);

			// Each hidden flag suppresses its marker; the label is the layer's start or end time
			// drawn over its bitmap.
			if (!markLayer.isHiddenStartFlag()) {
				if (pathStart != null) {
					pathStart.remove();
				}
				pathStart = googleMap.addMarker(
						new MarkerOptions().position(new LatLng(start.getLat(), start.getLng())).title("start").icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap()))));
			}

			if (!markLayer.isHiddenEndFlag()) {
				if (pathEnd != null) {
					pathEnd.remove();
				}
				pathEnd = googleMap.addMarker(new MarkerOptions().position(new LatLng(end.getLat(), end.getLng())).title("end").icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap()))));
			}

		}
		resetMyPosMarker();

	}

	/**
	 * Same drawing as the other overload but returns early without a map. Only type middle adds
	 * marks, anchored at their centre; any other type skips the marks yet still draws the path and
	 * resets the position marker.
	 */
	protected void printMarkLayer(MarkLayer markLayer, String type) {

		if (googleMap == null) {
			return;
		}

		for (String key : markLayer.getMap().keySet()) {

			Mark mark = markLayer.getMap().get(key);

			LatLng latlng = new LatLng(mark.getLat(), mark.getLng());

			Bitmap.Config bitmapConfig = mark.getIcon().getConfig();
			if (bitmapConfig == null) {
				bitmapConfig = Bitmap.Config.ARGB_8888;
			}

			Bitmap clip = mark.getIcon().copy(bitmapConfig, mark.getIcon().isMutable());
			if (mark.getTitle() != null) {
				clip = getMark(mark.getTitle(), clip);
			}
			Marker marker;

			if (type.equals("middle")) {
				marker = googleMap.addMarker(new MarkerOptions().position(latlng).title(key).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(clip)));
				mark.setHolder(marker);
			}


		}

		// print path
		if (!markLayer.getPathLayer().isEmpty()) {
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(Color.RED);
			for (MarkLayer.PathPoint pathPoint : markLayer.getPathLayer()) {
				polylineOptions.add(new LatLng(pathPoint.getLat(), pathPoint.getLng()));

			}
			this.path = googleMap.addPolyline(polylineOptions);
			MarkLayer.PathPoint start = markLayer.getPathLayer().get(0);
			MarkLayer.PathPoint end = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);
			if (!markLayer.isHiddenStartFlag()) {
				if (pathStart != null) {
					pathStart.remove();
				}
				pathStart = googleMap.addMarker(
						new MarkerOptions().position(new LatLng(start.getLat(), start.getLng())).title("start").icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap()))));
			}

			if (!markLayer.isHiddenEndFlag()) {
				if (pathEnd != null) {
					pathEnd.remove();
				}
				pathEnd = googleMap.addMarker(new MarkerOptions().position(new LatLng(end.getLat(), end.getLng())).title("end").icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap()))));
			}

		}
		resetMyPosMarker();

	}

	/**
	 * True while no route polyline is held.
	 */
	protected boolean hasNoPath() {
		return this.path == null;
	}

	protected void clearPath() {
		if (this.path != null) {
			this.path.remove();
			this.path = null;
		}
	}

	/**
	 * Appends one point to the current polyline; returns false and changes nothing when no path
	 * has been drawn.
	 */
	protected boolean addPath(MarkLayer.PathPoint pathPoint) {
		if (path == null)
			return false;
		LatLng latlng = new LatLng(pathPoint.getLat(), pathPoint.getLng());
		Log.i(TAG, "addPath : " + latlng);
		// getPoints() returns a copy, so the updated list has to be set back
		List<LatLng> points = path.getPoints();
		points.add(latlng);
		path.setPoints(points);
		return true;
	}

	/**
	 * Finds the Mark whose key equals the marker's title as set by printMarkLayer; start and end
	 * markers carry the titles start and end instead.
	 */
	protected Mark getPOIFromLayer(MarkLayer layer, Marker marker) {
		return layer.getPoi(marker.getTitle());
	}

	/**
	 * Removes the drawn markers and then empties the layer, unlike clearMarkLayer, which keeps the
	 * marks and only resets their holders so they can be drawn again.
	 */
	protected void clear(MarkLayer layer) {
		for (Mark mark : layer.getMap().values()) {
			if (mark.getHolder() != null) {
				Marker marker = (Marker) mark.getHolder();

				marker.remove();
			}

		}
		layer.clear();
	}

	protected void clearMarkLayer(MarkLayer layer) {
		for (Mark mark : layer.getMap().values()) {
			if (mark.getHolder() != null) {
				Marker marker = (Marker) mark.getHolder();
				marker.remove();
				mark.setHolder(null);
			}

		}

	}

	/**
	 * Builds a marker bitmap from the amap_marker layout with the given title and a drawable
	 * resource as icon.
	 */
	private Bitmap getMark(String title, int resId) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.amap_marker, null);

		TextView text = (TextView) view.findViewById(com.facebook.R.id.title);
		ImageView icon = (ImageView) view.findViewById(com.facebook.R.id.icon);

		text.setText(title);
		icon.setImageResource(resId);

		return getViewBitmap(view);
	}

	/**
	 * Same as the resource variant but with an existing bitmap as icon; used for titled marks and
	 * for path ends.
	 */
	protected Bitmap getMark(String title, Bitmap bitmap) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.amap_marker, null);

		TextView text = (TextView) view.findViewById(com.facebook.R.id.title);
		ImageView icon = (ImageView) view.findViewById(com.facebook.R.id.icon);

		text.setText(title);
		icon.setImageBitmap(bitmap);

		return getViewBitmap(view);
	}


	/**
	 * Renders a detached view to a bitmap: measuring with UNSPECIFIED lets the view take its
	 * natural size, it is laid out at that size, and the view's drawing cache is returned.
	 */
	public static Bitmap getViewBitmap(View addViewContent) {

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		addViewContent.measure(w, h);

		int width = addViewContent.getMeasuredWidth();
		int height = addViewContent.getMeasuredHeight();

		addViewContent.layout(0, 0, width, height);

		addViewContent.buildDrawingCache();

		Bitmap b1 = addViewContent.getDrawingCache();

		return b1;

	}


	/**
	 * Moves to the point while keeping the current zoom; it reads the camera directly, so the map
	 * must be ready.
	 */
	public void changeCamera(double lat, double lng) {
		float zoom = googleMap.getCameraPosition().zoom;
		CameraPosition camPos = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		changeCamera(CameraUpdateFactory.newCameraPosition(camPos), null);
	}

	/**
	 * Like the two-argument version but with an explicit zoom and a guard for a missing map.
	 */
	protected void changeCamera(double lat, double lng, float zoom) {
		if (getAMap() == null) {
			return;
		}
		CameraPosition camPos = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		changeCamera(CameraUpdateFactory.newCameraPosition(camPos), null);
	}

	/**
	 * Central camera change used by the other helpers: animates over 1000 ms with the callback
	 * when animated is set, otherwise jumps at once and the callback is not used.
	 */
	public void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
		if (getAMap() == null) {
			return;
		}
		if (animated) {
			googleMap.animateCamera(update, 1000, callback);
		} else {
			googleMap.moveCamera(update);
		}

	}

	/**
	 * Always jumps, ignoring the animated flag; needs a ready map.
	 */
	protected void moveCamera(double lat, double lng, float zoom) {
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build());
		googleMap.moveCamera(cu);
	}


	/**
	 * Handles the reply to the coordinateChange request sent from showBaiDduNavi.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("coordinateChange".equals(msg.threadName)) {
			CoordinateBean responsebean = (CoordinateBean) msg.responsebean;
			// Index 1 is the destination, matching the order the points were added; it is
			// converted from BD-09 to GCJ-02 before the navigation intent is built.
			LocationConvert.GeoPoint geoPoint = LocationConvert.bd09ToGcj02(new LocationConvert.GeoPoint(responsebean.getLoc(1).latitude, responsebean.getLoc(1).longitude));
			GoogleMapUtils.defaultNavigationIntent(getActivity(), geoPoint.lat, geoPoint.lng);
		}
	}


	/**
	 * Asks the user to confirm; the positive button sends the own position and the destination in
	 * a coordinateChange network request, and uiSuccess finishes the navigation.
	 */
	public void showBaiDduNavi(final double deslat, final double deslng) {
		OFAlertDialog alertDialog = new OFAlertDialog(getActivity());
		alertDialog.setTitles(R.string.remind);
		alertDialog.setMessage(getString(R.string.navigation_car_location));
		View.OnClickListener mdialogOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without an own position no request is sent and a short toast is shown.
				if (myPos != null) {
					List<CoordinateBean.Loc> locs = new ArrayList<CoordinateBean.Loc>();
					locs.add(new CoordinateBean.Loc(myPos.latitude, myPos.longitude));
					locs.add(new CoordinateBean.Loc(deslat, deslng));
					String packageData = PackagePostData.coordinateChange("google", "baidu", locs);
					netPost("coordinateChange", packageData, CoordinateBean.class);
				} else {
					Toast.makeText(getActivity(), R.string.get_myposition_false, Toast.LENGTH_SHORT).show();
				}

			}
		};
		alertDialog.setPositiveButtonListener(mdialogOnClickListener);
		alertDialog.show();
	}


	/**
	 * 以起始点和目的地构造跳转到百度地图的Intent
	 *
	 * @param orilat
	 * @param orilng
	 * @param deslat
	 * @param deslng
	 */
	private void IntentBaiDuNavi(double orilat, double orilng, double deslat, double deslng) {

		// Builds an intent for an external map app's driving directions with localized labels
		// appended; if it cannot start, an app download page is opened, and if that fails too, a
		// toast asks the user to install the app.
		try {
			Intent uri = Intent.getIntent("intent://map/direction?origin=latlng:" + orilat + "," + orilng + getActivity().getString(R.string.my_position) + "&destination=latlng:" + deslat + "," + deslng + getActivity().getString(R.string.car_position) + "&&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			startActivity(uri);
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://shouji.baidu.com/software/10846830.html");
				intent.setData(content_url);
				startActivity(intent);
				e.printStackTrace();
			} catch (Exception e1) {
				Toast.makeText(getActivity(), getString(R.string.install_baidumaps), Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK restarts location with the always option, the same setup
		// as onResume.
		if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
			LocManager locManager = LocManager.getInstance();
			locManager.setLocationOption(locManager.getAlwaysOption());
			locManager.intLocationOption();
			locManager.startLocation(getActivity());
		}
	}

	/**
	 * Empty callback registered in onMapReady; subclasses may override it.
	 */
	@Override
	public void onMapLoaded() {

	}
}
