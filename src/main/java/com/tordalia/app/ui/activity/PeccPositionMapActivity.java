/*
 * Shows one address as a single marker on a map. onCreate hides the locate button, the role button
 * and the sliding panel, then decodes the marker icon. In onMapReady the title, address and
 * coordinates are read from intent extras, which PeccResultsActivity supplies. The marker is
 * placed under key "0" with the address as its data, so the info window can show that address.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.vdrive.R;

public class PeccPositionMapActivity extends BasePoiMapActivity {
	private SlidingPanel mSlidingPanel;
	private Bitmap bm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		findView(R.id.btn_positionme).setVisibility(View.INVISIBLE);
		
		findView(R.id.positionRoleBtn).setVisibility(View.INVISIBLE);
		mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		mSlidingPanel.setVisibility(View.GONE);
		// The marker icon is decoded once here and reused for the marker once the map is ready.
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.poi_loca);
	}
	@Override
	protected View initPopView() {
		return LayoutInflater.from(this).inflate(R.layout.poup_pecc_vehicle, null);
	}
	
	@Override
	protected void onPrepareInfoWindow(Mark mark) {
		TextView tv = (TextView) popupController.findViewById(R.id.poup_where);
		// The marker data is the address string set in onMapReady, so the cast to String holds for
		// this screen's marker.
		tv.setText((String)mark.getData());
	}
	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		Intent intent = getIntent();
		String mBrandId = intent.getStringExtra("mBrandId");
		String where = intent.getStringExtra("where");
    	String where2 = intent.getStringExtra("longitude");
    	String where3 = intent.getStringExtra("latitude");
		setTitles(mBrandId);
		// The coordinates arrive as strings. Double.valueOf throws if an extra is missing or not
		// numeric.
		double longitude = Double.valueOf(where2);
		double latitude = Double.valueOf(where3);
		 com.tordalia.app.map.amap.Mark mark2 = com.tordalia.app.map.amap.Mark
                         .create(bm, latitude, longitude);
		mark2.setData(where);
         markLayer.addPoi("0", mark2);
		printMarkLayer(markLayer);// 标记设置至地图
		// PeccResultsActivity sends "0" for both coordinates when the position lookup fails. The
		// marker is then still placed at 0,0, but the camera moves to the user's own position
		// instead.
		if(where2.equals("0"))
			changeCameraToMyPosition();
		else changeCamera(latitude, longitude);


	}
}
