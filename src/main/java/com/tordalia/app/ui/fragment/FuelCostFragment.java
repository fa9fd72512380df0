/*
 * Shows one month's fuel cost as a bar chart, with a month total, inside the statistics screen.
 * onCreateView inflates the layout and keeps the chart container and the total label.
 * onActivityCreated then reads the current month and the statistics bean from the host activity
 * and calls showAverageFuelChart. That method turns each day entry into a StatisticData and passes
 * the list and the month's first day to BarChart. The returned view goes into the container and is
 * kept in fuelCost so it can be removed later. Any failure falls back to an empty chart for the
 * same month.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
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

public class FuelCostFragment  extends BaseFragment{

	private LinearLayout fuelCostChartContainer;
	private ArrayList<StatisticsChartActivity.StatisticData> datas;
	/**
	 * Month total. It stays 0 when the bean's getFuelCost throws.
	 */
	double totalCost=0;
	private TextView month_total_cost;

	StatisticsChartBean statisticsChartBean ;

	View fuelCost;

	int type;

	String month;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.statistics_charts4, container, false);
		fuelCostChartContainer = (LinearLayout) v.findViewById(R.id.fuelCostChartContainer);
		month_total_cost = (TextView) v.findViewById(R.id.month_total_cost);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Removes a chart view kept in fuelCost from an earlier pass, so it does not sit beside
		// the chart added below.
		if(fuelCostChartContainer != null)
		{
			fuelCostChartContainer.removeView(fuelCost);
		}


		// The host must be a StatisticsChartActivity, or this cast throws ClassCastException.
		StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();
		month = activity.getCurrentMonth();
		statisticsChartBean = activity.getStatisticsChartBean();
		showAverageFuelChart();		    
	}

	public void showAverageFuelChart() {
		try {
			// Day strings must begin in yyyy-MM-dd form. If any day fails to parse, the whole list
			// is dropped and the outer catch draws an empty chart.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			ArrayList<StatisticsChartBean.StatisticsChart> dataList = statisticsChartBean.detail.dayList;
			DecimalFormat df2=new DecimalFormat("########0.0"); 
			datas = new ArrayList<StatisticsChartActivity.StatisticData>();
			// This placeholder stays if the list is empty or if anything throws before the total
			// is written.
			month_total_cost.setText(R.string.unknow);
			try{
				totalCost = statisticsChartBean.detail.getFuelCost();
			}catch(Exception e){
				totalCost = 0;
			}
			for(StatisticsChartBean.StatisticsChart data: dataList){
				StatisticsChartActivity.StatisticData data2 = new StatisticsChartActivity.StatisticData();
				data2.day = df.parse(data.day);			
				try{
					// A day whose cost throws is kept with cost 0 instead of being dropped.
					data2.fuelCost = data.getFuelCost();
				}catch(Exception e){
					data2.fuelCost = 0;
				}
				datas.add(data2);
			}
			if(dataList.size()>0){
				// The format gives one decimal place: 0 becomes "0.0" and 123.46 becomes "123.5".
				// The coin unit from preferences is appended.
				month_total_cost.setText(df2.format(totalCost)+ MyApplication.getPref().coinUnit);
			}else{
				// With no days, only a toast is shown. The chart below is still drawn from the
				// empty list.
				Toast.makeText(getActivity(), getActivity().getString(R.string.no_month_data), Toast.LENGTH_SHORT).show();
			}

			BarChart chart = new BarChart();
			// Appending "-01" to the month string gives the first day of the month as the chart's
			// start.
			fuelCost = chart.execute(getActivity(), datas, df.parse(month+"-01"), BarChart.BarType.fuelCost);
			fuelCostChartContainer.addView(fuelCost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		}catch (Exception e) {

			// A null bean, a null day list or a bad day string lands here. The pattern "yyyy-MM"
			// reads only the year-month prefix of month+"-01", so the result is still the first of
			// the month. If month itself does not parse, currentMonth stays null when it is passed
			// to BarChart.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
			BarChart chart = new BarChart();
			datas = new ArrayList<StatisticsChartActivity.StatisticData>();
			Date currentMonth = null;
			try {
				currentMonth = df.parse(month+"-01");
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			fuelCost = chart.execute(getActivity(), datas, currentMonth, BarChart.BarType.fuelCost);
			fuelCostChartContainer.addView(fuelCost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));	
		}
	}

}
