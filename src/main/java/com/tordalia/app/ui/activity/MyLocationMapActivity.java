/*
 * Shows a map centred on the device's position with one marker, and lets the user pin the map
 * centre as a chosen point. Tapping the location button toggles a lock. Locking records the camera
 * target, sets a touch listener on the hide view that consumes every touch, and starts a
 * background reverse-geocode whose result reaches the position text through the handler. Unlocking
 * clears the chosen point. On back, the pinned coordinates and address are returned as the
 * activity result.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MyLocationMapActivity extends BasePoiMapActivity implements View.OnClickListener{
	private Button mLocationBtn;
	private View mHideView;
	/**
	 * True while a point is pinned; only onClick flips it.
	 */
	private boolean isLockMap;
	private TextView mTextRescuePush, mTextRescuePosition;
	private Geocoder coder;
	/**
	 * Reset to empty at the start of each lookup, so a result returned before the lookup finishes,
	 * or after it fails, carries an empty address.
	 */
	private String mAddress = "";
	/**
	 * Null whenever no point is pinned; onBackPressed returns coordinates only when this is set.
	 */
	private LatLng latlng;
	private static final int HANDLEID = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylocationmap);
		setTitle(R.string.mylocation_title);
		
		initMap();
		setAnimated(true);
		coder = new Geocoder(this);

		mHideView = findViewById(R.id.hideview);
		mLocationBtn = (Button) findViewById(R.id.locationbtn);
		mLocationBtn.setOnClickListener(this);
		mTextRescuePush = (TextView) findViewById(R.id.rescuepush);
		mTextRescuePush.setOnClickListener(this);
		mTextRescuePosition = (TextView) findViewById(R.id.rescueposition);
		
		// Replaces the plain Handler from the field initializer. It is created on the main thread,
		// so posts and messages run there. Any message copies mAddress into the position text,
		// whatever its what value.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mTextRescuePosition.setText(mAddress);
			}
		};
	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		// The marker and camera move need the map, so they wait for onMapReady rather than
		// onCreate.
		addMark();
	}
	
	Handler handler = new Handler();
	private Thread infoThread;

	@Override
	public void onClick(View v) {
		if (v == mLocationBtn) {
			if (isLockMap) {
				// Clearing the point means a later back press returns no coordinates.
				latlng = null;
				mLocationBtn.setBackgroundResource(R.drawable.cxz_sos_accident_map_button_location_ok);
				mHideView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				isLockMap = false;
			} else {
				mLocationBtn.setBackgroundResource(R.drawable.cxz_sos_accident_map_button_location_edit);
				// The camera target is the map centre at the moment of the tap.
				latlng = getAMap().getCameraPosition().target;
				getAddress(latlng.latitude, latlng.longitude);
				mHideView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				isLockMap = true;
			}
		}
	}

	private void getAddress(final double latitude, final double longitude) {
		// The interrupt may not stop a blocking geocoder call; stale results are dropped instead
		// by the infoThread check inside the posted runnable.
		if (infoThread != null && infoThread.isAlive()) {
			infoThread.interrupt();
		}
		mAddress = "";
		infoThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A blocking call, hence the worker thread. Up to 500 matches are requested,
					// but only the first is used.
					List<Address> addList = coder.getFromLocation(latitude, longitude, 500);
					// A null or empty result leaves mAddress empty and posts nothing.
					if (addList != null && addList.size() > 0) {
						Address address = addList.get(0);
						// Admin area, sub-locality and feature name are joined with no separator.
						final String text = address.getAdminArea() + address.getSubLocality() + address.getFeatureName();
						final Thread self = Thread.currentThread();
						// Posting moves the check and the write of mAddress onto the main thread,
						// where infoThread is assigned.
						handler.post(new Runnable() {

							@Override
							public void run() {
								// Only the newest lookup may set the address.
								if (infoThread == self) {
									mAddress = text;
									handler.sendMessage(Message.obtain(handler, HANDLEID));
								}
							}
						});
					}
				} catch (Exception e) {
					// Failures, such as an IOException from the geocoder, are printed and dropped,
					// and mAddress stays empty.
					e.printStackTrace();
				}
			}
		});
		infoThread.start();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (latlng != null) {
			double latitude = latlng.latitude;
			double longitude = latlng.longitude;
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			bundle.putString("mAddress", mAddress);
			intent.putExtra("bundle", bundle);
		}
		// RESULT_OK is sent even without a pinned point; callers must check for the "bundle"
		// extra.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void addMark() {
		// Clearing first keeps a single marker, under key "0", in the layer.
		clear(markLayer);
		Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.cxz_location_icon_mileage), LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
		markLayer.addPoi("0", mark);

		printMarkLayer(markLayer);
		// Centres the camera on the device, so an unmoved map pins the device's own position.
		changeCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
	}
}
