/*
 * Shows the default car's live readings as a table. onResume asks for them each time the screen
 * comes back, and skips the request when no car is set. uiSuccess rebuilds the adapter's rows with
 * a header row first, then one row per reading, with empty values shown as "--".
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RealConditionAdapter;
import com.tordalia.app.bean.VehicleDynamicInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

/**
 * Table of the default car's current readings (vehicleDynamicInfo), one row per reading.
 */
public class RealConditionDetailActivity extends BaseActivtiy {
	private RealConditionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyorderlist);
		setTitles(R.string.realcondition);
		mAdapter = new RealConditionAdapter(this);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted in onResume instead of onCreate, so the readings refresh every time the screen is
		// returned to.
		if (MyApplication.getDefaultCar() != null) {
			showProgressHUD("", "vehicleDynamicInfo");
			netPost("vehicleDynamicInfo", PackagePostData.vehicleDynamicInfo(MyApplication.getDefaultCar().objId), VehicleDynamicInfoBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		VehicleDynamicInfoBean.Detail d = ((VehicleDynamicInfoBean) msg.responsebean).detail;
		if (d == null) {
			return;
		}
		mAdapter.getData().clear();
		// Header row. addRow takes the value first and the item name second, so the header's value
		// column reads "Reading".
		addRow("Reading", "Item");
		addRow(d.speed + " km/h", "Speed");
		addRow(rpm(d.rotateSpeed), "Engine speed");
		addRow(d.coolLiquidTemp, "Coolant temperature");
		addRow(d.storageBatteryVoltage, "Battery voltage");
		addRow(d.instantFuelConsumption, "Fuel consumption");
		addRow(d.totalFuelConsumption, "Total fuel");
		addRow(d.distanceTotal, "Total mileage");
		mAdapter.notifyDataSetChanged();
	}

	/** Engine speed arrives in thousands of rpm. */
	private static String rpm(String thousands) {
		try {
			// For example, "2.5" gives "2500 rpm". A null value, or text that is not a number,
			// falls back to "--".
			return (int) (Float.parseFloat(thousands) * 1000) + " rpm";
		} catch (RuntimeException e) {
			return "--";
		}
	}

	private void addRow(String value, String name) {
		// RealCondition is an inner class of the adapter, so it has to be created through the
		// adapter instance.
		RealConditionAdapter.RealCondition row = mAdapter.new RealCondition();
		row.lefts = TextUtils.isEmpty(value) ? "--" : value;
		row.center = name;
		mAdapter.getData().add(row);
	}
}
