/*
 * Shows one provider's position from the launching Intent as a marker on a Google map, with an
 * info window that offers navigation to it. onCreate reads the coordinates, name and address
 * extras, and onMapReady uses them to register this activity as the map's listener, draw a
 * one-mark layer and center the camera. getInfoWindow inflates a new popup for each request, fills
 * it through onPrepareInfoWindow and fillPopView, and remembers the marker so a later map tap can
 * hide its window. Tapping the popup's navigation row or the info window both call showBaiDduNavi
 * with the stored coordinates.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SpecialMerchantMapActivity extends BaseAMapActivity implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener {

	private String providerName;
	private String providerAddress;

	double lat;
	double lng;
	private LinearLayout ll_navi;
	private TextView navi_address;
	private TextView navi_name;
	MarkLayer markLayer;
	Marker mMarker;
	View popupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		setTitles(getString(R.string.navigationreceiveactivity_title));
		initMap();
		setAnimated(true);

		Intent intent = getIntent();

		// The "lat" and "lng" extras must be decimal strings such as "31.23"; a missing extra or
		// non-numeric text makes parseDouble throw, and the activity fails in onCreate.
		lat = Double.parseDouble(intent.getStringExtra("lat"));
		lng = Double.parseDouble(intent.getStringExtra("lng"));
		providerName = intent.getStringExtra("providerName");
		providerAddress = intent.getStringExtra("providerAddress");

	}

	@Override
	public void onMapReady(GoogleMap amap) {
		super.onMapReady(amap);
		getAMap().setOnInfoWindowClickListener(this);
		getAMap().setOnMapClickListener(this);
		getAMap().setOnMarkerClickListener(this);
		// The layer is built here rather than in onCreate, so getInfoWindow, which looks marks up
		// in it, only works once the map is ready.
		markLayer = new MarkLayer();

		Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.position), lat, lng);
		mark.setTitle(providerName);
		// The single mark uses the fixed key "1", and its title is the provider name from the
		// Intent.
		markLayer.addPoi("1", mark);

		printMarkLayer(markLayer);
		changeCamera(lat, lng, 14f);

	}

	@Override
	public View getInfoWindow(Marker marker) {

		// A new view is inflated on each call and stored in the field, because fillPopView reads
		// popupWindow rather than taking it as an argument.
		popupWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_navi, null);
		Mark mark = getPOIFromLayer(markLayer, marker);
		onPrepareInfoWindow(mark);
		// Kept so that onMapClick can hide this marker's window when the user taps empty map.
		mMarker = marker;
		return popupWindow;

	}

	private void fillPopView() {
		navi_name = (TextView) popupWindow.findViewById(R.id.navi_name);
		navi_address = (TextView) popupWindow.findViewById(R.id.navi_address);
		ll_navi = (LinearLayout) popupWindow.findViewById(R.id.ll_navi);
		navi_name.setText(providerName);
		navi_address.setText(providerAddress);
		ll_navi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBaiDduNavi(lat, lng);
			}
		});
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// no marker has shown an info window yet
		if (mMarker != null && mMarker.isInfoWindowShown()) {
			mMarker.hideInfoWindow();
		}

	}

	protected void onPrepareInfoWindow(Mark mark) {
		fillPopView();
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {

		// A marker tagged "myPosition" returns true, which consumes the click so the map neither
		// shows its info window nor moves the camera; every other marker returns false and gets
		// the default info window.
		if (arg0.getTag() != null && arg0.getTag().equals("myPosition")) {
			return true;
		}
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		showBaiDduNavi(lat, lng);
	}

}
