package com.tordalia.app.chart;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Bar chart of one daily figure over a month: mileage, fuel cost or fuel used.
 */
public class BarChart {

	public enum BarType {
		Mile, fuelCost, Fuel
	}

	/** month: a day of the month to draw, or null for the current month. */
	public View execute(FragmentActivity activity, ArrayList<StatisticsChartActivity.StatisticData> datas, Date month, BarType type) {
		int color = type == BarType.Mile ? R.color.text_link : type == BarType.fuelCost ? R.color.common_color : R.color.merchant_green;
		ChartView chart = new ChartView(activity, month, activity.getResources().getColor(color), true);
		for (StatisticsChartActivity.StatisticData data : datas) {
			if (data.day != null) {
				chart.put(data.day, type == BarType.Mile ? data.dayMile : type == BarType.fuelCost ? data.fuelCost : data.dayFuel);
			}
		}
		return chart;
	}
}
