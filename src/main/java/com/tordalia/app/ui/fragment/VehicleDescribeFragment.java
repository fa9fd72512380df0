package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.vdrive.R;

/**
 * The seller's description of the second-hand car that the host activity (a SecondHandCarData)
 * has loaded.
 */
public class VehicleDescribeFragment extends BaseFragment {
	private TextView mDescribe;

	public static Fragment newInstance() {
		return new VehicleDescribeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		mDescribe = new TextView(getActivity());
		int padding = getResources().getDimensionPixelSize(R.dimen.dimen_8);
		mDescribe.setPadding(padding, padding, padding, padding);
		scroll.addView(mDescribe);
		return scroll;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SecondHandCarBean car = ((SecondHandCarData) getActivity()).getSecondHandCarData();
		// Until the detail has arrived the page stays empty; the host rebuilds it afterwards.
		if (car != null && car.detail != null) {
			mDescribe.setText(car.detail.vehicleDesc);
		}
	}
}
