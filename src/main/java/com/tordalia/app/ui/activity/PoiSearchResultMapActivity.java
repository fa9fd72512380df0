/*
 * Shows one point of interest on a Google map and offers navigation to it. onCreate builds the
 * controls and decodes the default marker bitmap. Later, onMapLoaded reads the point's details and
 * coordinates from the launching Intent, sets the title and navigation controls, and calls
 * parsePoiOne. For ordinary points the marker goes into markLayer, and its info view opens once
 * the camera settles. For vendors the icon at iconUrl is loaded and ShowMarkTask draws a rounded
 * marker straight onto the map, while the coordinates stay as strings that are parsed again at
 * each use.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Iterator;

public class PoiSearchResultMapActivity extends BasePoiMapActivity {
	/**
	 * Kept as decimal strings from the Intent and parsed on each use; "0" marks a missing
	 * coordinate, which hides the navigation image.
	 */
	private String longitudeString = "0";
	private String latitudeString = "0";
	private SlidingPanel mSlidingPanel;
	private CircleBitmapDisplayer displayer = new CircleBitmapDisplayer();
	private String iconUrl;
	/**
	 * Nonzero selects the vendor path in parsePoiOne, where the marker shows the image from
	 * iconUrl instead of bm.
	 */
	private int isVendor;
	/**
	 * Default marker image, decoded in onCreate so it exists before onMapLoaded calls parsePoiOne.
	 */
	private Bitmap bm;
	ImageView imgNavigation;

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		// The positionRoleBtn set up in onCreate handles moving to the user's position instead of
		// the map's own button.
		mUiSettings.setMyLocationButtonEnabled(false);
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		Intent intent = getIntent();
		String poi_id = intent.getStringExtra("poi_id");
		// A missing extra reads as 0, the plain, non-vendor path.
		isVendor = intent.getIntExtra("isVendor", 0);
		// Without a poi_id nothing is drawn, and the title and buttons stay as onCreate left them.
		if ((poi_id != null) && !poi_id.equals("")) {
			String poi_name = intent.getStringExtra("poi_name");
			String poi_address = intent.getStringExtra("poi_address");
			String poi_tele = intent.getStringExtra("poi_tele");
			String poi_desc = intent.getStringExtra("poi_desc");
			String poi_type = intent.getStringExtra("poi_type");
			String poi_contracter = intent.getStringExtra("poi_contracter");
			longitudeString = intent.getStringExtra("longitudeString");
			latitudeString = intent.getStringExtra("latitudeString");
			setTitles(poi_name);
			// Missing coordinates become "0" so the parse below, the navigation clicks and
			// parsePoiOne all have a number to read.
			if (AndroidUtils.isStringEmpty(longitudeString) || AndroidUtils.isStringEmpty(latitudeString)) {
				longitudeString = "0";
				latitudeString = "0";
			}
			// A zero in either coordinate counts as no location; for example, longitude "0" with
			// latitude "31.2" still hides the navigation image.
			if (Double.parseDouble(longitudeString) == 0 || Double.parseDouble(latitudeString) == 0) {
				if (imgNavigation != null) {
					imgNavigation.setVisibility(View.GONE);
				}
			} else {
				if (imgNavigation != null) {
					imgNavigation.setVisibility(View.VISIBLE);
				}
			}
			// Points whose type text matches the rescue-point string get no navigation button in
			// the title bar.
			if (!getText(R.string.rescuepoint).equals(poi_type)) {
				setRightBtn(R.string.navigation, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Latitude first, then longitude, read from the fields at click time
						// rather than when the listener was made.
						showBaiDduNavi(Double.valueOf(latitudeString), Double.valueOf(longitudeString));
					}
				});
			}
			parsePoiOne(poi_id, poi_name, poi_address, poi_tele, poi_desc, poi_contracter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		setInitMyPos(false);
		setAnimated(true);
		iconUrl = getIntent().getStringExtra("iconUrl");
		final Button positionMe = (Button) findView(R.id.positionRoleBtn);
		positionMe.setBackgroundResource(R.drawable.map_service_location_location);
		Button btnPositionMe = (Button) findView(R.id.btn_positionme);
		imgNavigation = (ImageView) findView(R.id.img_navigation);
		imgNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultNavigationIntent(PoiSearchResultMapActivity.this, Double.valueOf(latitudeString), Double.valueOf(longitudeString));
			}
		});
		btnPositionMe.setVisibility(View.INVISIBLE);
		positionMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isMyPos, from the base class, records which target the last click chose; each
				// click flips it and swaps the icon, so clicks alternate between the point and the
				// user's position.
				if (isMyPos) {
					positionMe.setBackgroundResource(R.drawable.map_service_location_location);
					// Only the first mark in the layer is used; if the layer holds none, the
					// camera does not move.
					Iterator<Mark> iterator = markLayer.getMap().values().iterator();
					if (iterator.hasNext()) {
						Mark mark = iterator.next();
						changeCamera(mark.getLat(), mark.getLng());
					}
				} else {
					changeCameraToMyPosition();
					positionMe.setBackgroundResource(R.drawable.map_service_location_people);
				}
				isMyPos = !isMyPos;
			}
		});
		// The sliding panel stays hidden on this screen.
		mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		mSlidingPanel.setVisibility(View.GONE);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.position);
	}

	/**
	 * Must run after onMapLoaded has set the coordinate fields, since it parses them here.
	 */
	public synchronized void parsePoiOne(String poi_id, String poi_name, String poi_address, String poi_tele, String poi_desc, String contracter) {// 加载图形数据
		clear(markLayer);
		double lng_Total = Double.valueOf(longitudeString);
		double lat_Total = Double.valueOf(latitudeString);
		POI poi = new BasePoiMapActivity.POI(poi_name, poi_tele, poi_address);
		poi.contracter = contracter;
		Mark mark;
		// Plain point: the marker joins markLayer under poi_id and the camera moves at zoom 14;
		// the info view opens only when that move finishes, not when it is cancelled.
		if (isVendor == 0) {
			mark = Mark.create(bm, lat_Total, lng_Total);
			mark.setData(poi);
			mark.setTitle(poi_id);
			markLayer.addPoi(poi_id, mark);
			printMarkLayer(markLayer);
			changeCamera(lat_Total, lng_Total, 14f, new GoogleMap.CancelableCallback() {

				@Override
				public void onFinish() {
					showInfoView(mark);
				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			final Mark mark2 = Mark.create(bm, lat_Total, lng_Total);
			mark2.setData(poi);

			// The icon is requested at 40 dp square. Success passes the bitmap to ShowMarkTask,
			// while failure and cancellation run it with no bitmap, so the marker falls back to
			// the plain icon layout.
			ImageLoader.getInstance().loadImage(iconUrl, new ImageSize(AndroidUtils.dip2px(this, 40), AndroidUtils.dip2px(this, 40)),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// Longitude goes first, matching ShowMarkTask's (lng, lat)
							// constructor.
							new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute();
						}
					});
		}
	}

	public void defaultNavigationIntent(Context context, double lat, double lng) {
		// Same as navigationIntent with the avoid value fixed to "tf"; the navigation image calls
		// this.
		navigationIntent(context, lat, lng, "tf");
	}

	public void navigationIntent(Context context, double lat, double lng, String avoidWay) {
		// For example, lat 31.2 and lng 121.5 give google.navigation:q=31.2,121.5&avoid=tf.
		Uri uri = Uri.parse("google.navigation:q=" + lat + "," + lng + "&avoid=" + avoidWay);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Restricted to the Google Maps package; if that app cannot handle the Intent, a toast
		// asks the user to get it and nothing starts.
		it.setPackage("com.google.android.apps.maps");
		if (it.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(it);
		} else {
			Toast.makeText(context, R.string.download_google_map, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Turns an optional bitmap into a marker view in the background, then adds the marker on the
	 * main thread.
	 */
	private class ShowMarkTask extends AsyncTask<Bitmap, Void, View> {

		double longitude, latitude;

		ShowMarkTask(double lng, double lat) {
			longitude = lng;
			latitude = lat;
		}

		@Override
		protected View doInBackground(Bitmap... params) {
			Bitmap rounded = null;
			// Run with no bitmap on load failure or cancel; an OutOfMemoryError while rounding
			// also leaves rounded null, so the layout's own image stays.
			if (params.length != 0) {
				Bitmap bm = params[0];
				try {
					rounded = displayer.getRoundedCornerBitmap(bm);
				} catch (OutOfMemoryError e) {
				}
			}
			// The inflated root is cast to ImageView, so icon_image must have an ImageView as its
			// root.
			View view = LayoutInflater.from(PoiSearchResultMapActivity.this).inflate(R.layout.icon_image, null, false);
			if (rounded != null) {
				((ImageView) view).setImageBitmap(rounded);
			}
			return view;
		}

		@Override
		protected void onPostExecute(View view) {
			LatLng latLng = new LatLng(latitude, longitude);
			// The marker is added to aMap directly rather than through markLayer.addPoi as on the
			// plain path, and the view is first rendered to a bitmap for the icon.
			aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(Utils.getViewBitmap(view))));
			changeCamera(latitude, longitude);
		}
	}
}
