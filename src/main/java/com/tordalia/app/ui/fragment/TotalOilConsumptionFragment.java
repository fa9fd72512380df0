/*
 * onCreateView inflates statistics_charts3 and keeps the chart container and the total text.
 * onActivityCreated reads the host's StatisticsChartBean and current month, turns each day into a
 * StatisticData and sets the total. It then adds a new BarChart view for the month to the
 * container. The previous chart view is removed first, so a repeated onActivityCreated replaces
 * the chart rather than stacking a second one.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.chart.BarChart;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The month's fuel used, in total and as a bar per day, from the data the host
 * StatisticsChartActivity holds.
 */
public class TotalOilConsumptionFragment extends BaseFragment {
	private LinearLayout fuelChartContainer;
	private TextView tv_totalFuel;
	/**
	 * The chart view added last, kept so the next pass can remove it; null before the first pass.
	 */
	private View fuelChart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.statistics_charts3, container, false);
		fuelChartContainer = (LinearLayout) view.findViewById(R.id.fuelChartContainer);
		tv_totalFuel = (TextView) view.findViewById(R.id.month_total_fuel);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fuelChartContainer.removeView(fuelChart);
		StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();
		StatisticsChartBean bean = activity.getStatisticsChartBean();
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		ArrayList<StatisticsChartActivity.StatisticData> datas = new ArrayList<StatisticsChartActivity.StatisticData>();
		// Unknown is the default, and it stays when there is no data or the total cannot be
		// formatted.
		tv_totalFuel.setText(R.string.unknow);
		if (bean != null && bean.detail != null && bean.detail.dayList != null) {
			for (StatisticsChartBean.StatisticsChart day : bean.detail.dayList) {
				StatisticsChartActivity.StatisticData data = new StatisticsChartActivity.StatisticData();
				try {
					data.day = dayFormat.parse(day.day);
					data.dayFuel = day.getDayFuel();
				} catch (Exception e) {
					// a day without a date or a readable amount is left out
					continue;
				}
				datas.add(data);
			}
			// Only an empty day list shows the no-data toast. Days dropped by the loop above still
			// count as data, and the total comes from bean.detail.getFuel rather than from the
			// kept days.
			if (bean.detail.dayList.isEmpty()) {
				Toast.makeText(getActivity(), R.string.no_month_data, Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The pattern always keeps one decimal and at least one integer digit; e.g.
					// 45.67 shows as "45.7 L" and 0.5 as "0.5 L".
					tv_totalFuel.setText(new DecimalFormat("########0.0").format(bean.detail.getFuel()) + " L");
				} catch (RuntimeException e) {
					tv_totalFuel.setText(R.string.unknow);
				}
			}
		}
		Date month = null;
		try {
			// The month string is read as the month's first day. If it does not parse, month stays
			// null and the chart is still built with it.
			month = dayFormat.parse(activity.getCurrentMonth() + "-01");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		fuelChart = new BarChart().execute(getActivity(), datas, month, BarChart.BarType.Fuel);
		fuelChartContainer.addView(fuelChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
