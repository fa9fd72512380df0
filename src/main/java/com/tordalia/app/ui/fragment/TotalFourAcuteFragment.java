/*
 * onCreateView returns an empty vertical layout. onActivityCreated fills it with four label/value
 * rows once the host exists, because the data is read from the host through a cast to
 * StatisticsChartActivity. Each day's counts are parsed and added up. When there are no days,
 * every value shows the unknown text.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

/**
 * The month's totals of the four harsh driving events (acceleration, deceleration, braking,
 * turning), summed from the daily counts the host StatisticsChartActivity holds.
 */
public class TotalFourAcuteFragment extends BaseFragment {
	private LinearLayout mRows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRows = new LinearLayout(getActivity());
		mRows.setOrientation(LinearLayout.VERTICAL);
		return mRows;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		VehicleFourEmerSummaryChartBean bean = ((StatisticsChartActivity) getActivity()).getVehicleFourEmerChartBean();
		int acc = 0, dec = 0, brake = 0, turn = 0;
		// An empty day list counts as no data, so the rows show unknown rather than four zeros.
		boolean hasData = bean != null && bean.detail != null && bean.detail.dayList != null && !bean.detail.dayList.isEmpty();
		if (hasData) {
			for (VehicleFourEmerSummaryChartBean.FourEmerData day : bean.detail.dayList) {
				acc += count(day.rapidAccNum);
				dec += count(day.rapidDecNum);
				brake += count(day.brakeNum);
				turn += count(day.turnNum);
			}
		}
		// The rows are cleared first, so a repeated onActivityCreated does not add a second set.
		mRows.removeAllViews();
		addRow(R.string.lbl_b_acceleration, hasData ? String.valueOf(acc) : getString(R.string.unknow));
		addRow(R.string.lbl_b_deceleration, hasData ? String.valueOf(dec) : getString(R.string.unknow));
		addRow(R.string.lbl_b_braking, hasData ? String.valueOf(brake) : getString(R.string.unknow));
		addRow(R.string.lbl_b_turning, hasData ? String.valueOf(turn) : getString(R.string.unknow));
	}

	/**
	 * Null, blank or non-numeric counts add 0: trim on null throws NullPointerException and
	 * parseInt throws NumberFormatException, and both are caught here. For example, " 3 " gives 3
	 * and "x" gives 0.
	 */
	private static int count(String number) {
		try {
			return Integer.parseInt(number.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private void addRow(int label, String value) {
		View row = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, mRows, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(label);
		((TextView) row.findViewById(android.R.id.text2)).setText(value);
		mRows.addView(row);
	}
}
