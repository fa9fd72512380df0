/*
 * Shows rescue organisations as map markers, starting once the map has loaded. When the "results"
 * extra is present, its packed JSON is unpacked and each entry in detail.resuceOrgList becomes a
 * pin, and the camera then fits all pins. Without it, the camera centres on the
 * soslatitude/soslongitude point. Each marker's title carries "name/index" and its data carries
 * "phone/address". The info-window code splits these strings again to fill a popup inflated for
 * every tap. A button switches the camera between the rescue data and the user's own position,
 * using the inherited isMyPos flag.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.ResultJson;
import com.tordalia.oxygen.network.ResultJsonHelp;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 救援点列表
 */
public class SosListMapActivity extends BasePoiMapActivity {

	/**
	 * Packed result string; null selects the single-point fallback in initData.
	 */
	private String				   results;
	private String				   sosname;
	private String				   soslongitude;
	private String				   soslatitude;
	private String				   sosaddress;
	private String				   sostele;
	private Button				   vChangeBtn;
	private SlidingPanel		   mSlidingPanel;
	private ArrayList<Marker>	   poimark		= new ArrayList<Marker>();
	private Marker				   mMarker;
	protected View				   popupController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		setInitMyPos(false);
		setAnimated(true);

		setTitles(R.string.rescuepoint);
		vChangeBtn = (Button) findView(R.id.positionRoleBtn);
		vChangeBtn.setBackgroundResource(R.drawable.map_service_location_location);
		findView(R.id.btn_positionme).setVisibility(View.INVISIBLE);
		mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		mSlidingPanel.setVisibility(View.GONE);
		Intent intent = getIntent();
		results = intent.getStringExtra("results");
		sosname = intent.getStringExtra("sosname");

		soslongitude = intent.getStringExtra("soslongitude");
		soslatitude = intent.getStringExtra("soslatitude");
		sosaddress = intent.getStringExtra("sosaddress");
		sostele = intent.getStringExtra("sostele");

		vChangeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isMyPos still holds the old state here. True means the camera returns to the
				// rescue data and shows the location icon; false means it moves to the user. The
				// flag is flipped only after the move.
				if (isMyPos) {
					initData();
					vChangeBtn.setBackgroundResource(R.drawable.map_service_location_location);
				} else {
					changeCameraToMyPosition();
					vChangeBtn.setBackgroundResource(R.drawable.map_service_location_people);
				}
				isMyPos = !isMyPos;
			}
		});

	}

	@Override
	public void onMapReady(GoogleMap arg0) {

		super.onMapReady(arg0);
	}

	/**
	 * Each entry must have orgName, longitude, latitude, orgAddress, phone and desc. A missing key
	 * throws JSONException, which ends the loop in the catch below, so neither printMarkLayer nor
	 * the camera move runs.
	 */
	public void parsePoiList(ResultJson resultJson) {

		clear(markLayer);
		// Every point is added to this builder so one camera move can frame them all with 200 px
		// padding. With an empty list, build() throws IllegalStateException, which the catch
		// absorbs, and the camera stays where it was.
		LatLngBounds.Builder builder = LatLngBounds.builder();

		try {
			JSONArray resuceOrgList = resultJson.detail.getJSONArray("resuceOrgList");
			int length = resuceOrgList.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = resuceOrgList.getJSONObject(i);
				String orgName = jsonObject.getString("orgName");
				double longitude = jsonObject.getDouble("longitude");
				double latitude = jsonObject.getDouble("latitude");
				String orgAddress = jsonObject.getString("orgAddress");
				String phone = jsonObject.getString("phone");
				jsonObject.getString("desc");
				Html.fromHtml(getString(R.string.adviserphone) + phone + "\n" + getString(R.string.address) + orgAddress).toString();
				LatLng point = new LatLng(latitude, longitude);
				addMark(latitude, longitude, orgName, orgAddress, phone, i);
				builder.include(point);
			}
			printMarkLayer(markLayer);
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addMark(double latitude, double longitude, String orgName, String orgAddress, String phone, int index) {
		clearMarkLayer(markLayer);
		Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_pin), latitude, longitude);
		// The index keeps keys distinct when two organisations share a name, for example "Depot/0"
		// and "Depot/1". The same string is used as the layer key.
		mark.setTitle(orgName + "/" + index);
		// onPrepareInfoWindow splits this with a limit of 2, so slashes in the address survive:
		// "555/Road 5/B" gives phone "555" and address "Road 5/B".
		mark.setData(phone + "/" + orgAddress);

		markLayer.addPoi(orgName + "/" + index, mark);

	}

	@Override
	public View getInfoContents(Marker arg0) {

		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh popup is inflated and stored before onPrepareInfoWindow reads popupController.
		// Because this returns a non-null view, the map uses it as the whole window, and
		// getInfoContents is not consulted.
		mMarker = marker;
		popupController = initPopView();
		onPrepareInfoWindow(getPOIFromLayer(markLayer, marker));
		return popupController;
	}

	@Override
	protected View initPopView() {
		return LayoutInflater.from(this).inflate(R.layout.poup_shop_address, null);

	}

	@Override
	protected void onPrepareInfoWindow(Mark clickMark) {
		// Null when the tapped marker has no matching Mark in markLayer; the popup is then shown
		// unfilled.
		if (clickMark == null) {
			return;
		}
		// Any exception here, such as data that is not a String, is swallowed, leaving the popup
		// filled only up to the failing step.
		try {
			TextView tele = (TextView) popupController.findViewById(R.id.tv_name);
			TextView phone = (TextView) popupController.findViewById(R.id.tv_phone);
			TextView add = (TextView) popupController.findViewById(R.id.tv_address);
			String data = (String) clickMark.getData();
			String[] split = data.split("/", 2);
			// Shows the text before the first slash, which drops the "/index" suffix added in
			// addMark.
			tele.setText(clickMark.getTitle().split("/")[0]);
			phone.setText(getString(R.string.tele) + split[0]);
			// append adds the address after any text the inflated layout already gives tv_address.
			// Nothing is added when the data has no slash.
			if (split.length > 1) {
				add.append(split[1]);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onMapLoaded() {

		// The bounds-based camera move needs the map's laid-out size, so the data is loaded from
		// here rather than in onCreate.
		initData();
	}

	private void initData() {
		if (results == null) {
			if (!AndroidUtils.isStringEmpty(soslatitude) && !AndroidUtils.isStringEmpty(soslongitude)) {
				// Both extras must parse as numbers; Double.valueOf throws NumberFormatException
				// otherwise, and nothing here catches it.
				changeCamera(Double.valueOf(soslatitude), Double.valueOf(soslongitude));
			}
		} else {
			parsePoiList(ResultJsonHelp.unpackResult(results));
		}
	}
}
