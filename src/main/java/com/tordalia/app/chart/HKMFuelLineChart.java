package com.tordalia.app.chart;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Line chart of the daily average fuel consumption (per 100 km) over a month.
 */
public class HKMFuelLineChart {

	/** month: a day of the month to draw, or null for the current month. */
	public View execute(FragmentActivity activity, ArrayList<StatisticsChartActivity.StatisticData> datas, Date month) {
		ChartView chart = new ChartView(activity, month, activity.getResources().getColor(R.color.common_color), false);
		for (StatisticsChartActivity.StatisticData data : datas) {
			if (data.day != null) {
				chart.put(data.day, data.hKMFuel);
			}
		}
		return chart;
	}
}
