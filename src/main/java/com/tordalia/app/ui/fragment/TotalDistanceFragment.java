/*
 * Draws a month's daily mileage as a bar chart and shows the average daily mileage. The month and
 * data come from the host activity, which onActivityCreated casts to StatisticsChartActivity, so
 * the fragment works only inside that activity. showTotalDistance turns each day entry into a
 * StatisticData and hands the list and the month's first day to BarChart. Any exception along the
 * way falls back to an empty chart for the same month.
 */
package com.tordalia.app.ui.fragment;

import android.annotation.SuppressLint;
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

public class TotalDistanceFragment extends BaseFragment {
	 LinearLayout mileChartContainer;
	 View mileChart;
	 private TextView tv_DayAvgMileage;
	 StatisticsChartBean statisticsChartBean;
	 private ArrayList<StatisticsChartActivity.StatisticData> datas;
	 double avgMile = 0;
	 double totalMile =0;
   String month;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.statistics_charts2, container, false);
        mileChartContainer = (LinearLayout) view.findViewById(R.id.mileChartContainer);
        tv_DayAvgMileage = (TextView) view.findViewById(R.id.day_avg_mileage);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the chart from an earlier pass, if it is still a child of this container, so a
        // new one is not stacked beside it.
        if (mileChartContainer!=null) {
			mileChartContainer.removeView(mileChart);
		}
        StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();
        month = activity.getCurrentMonth();
        statisticsChartBean = activity.getStatisticsChartBean();

        showTotalDistance();
    }
    public void showTotalDistance(){
    	try {
    		    @SuppressLint("SimpleDateFormat") SimpleDateFormat formater=new SimpleDateFormat("yyyy-MM-dd");
    		    DecimalFormat df = new DecimalFormat("########0.0");
    		    ArrayList<StatisticsChartBean.StatisticsChart> dayList = statisticsChartBean.detail.dayList;
    			datas = new ArrayList<>();
    			// The label keeps the unknown text when dayList is empty; otherwise it becomes the
    			// average with one decimal, e.g. 12.34 gives "12.3 KM".
    			tv_DayAvgMileage.setText(R.string.unknow);
				try {
					totalMile = statisticsChartBean.detail.getMile();
				} catch (Exception e) {
					totalMile=0;
				}
				try {
					avgMile = statisticsChartBean.detail.getDayMile();
				} catch (Exception e) {
					avgMile=0;
				}
				for (StatisticsChartBean.StatisticsChart dayMile : dayList) {
					StatisticsChartActivity.StatisticData statisticData = new StatisticsChartActivity.StatisticData();
					statisticData.day = formater.parse(dayMile.day);
					// A day whose mileage cannot be read is charted as 0 rather than aborting the
					// whole chart; the total and average above fall back to 0 the same way.
					try {
						statisticData.dayMile = dayMile.getDayMile();
					} catch (Exception e) {
						statisticData.dayMile=0;
					}
					datas.add(statisticData);
				}
                if (dayList.size()>0){
					tv_DayAvgMileage.setText(df.format(avgMile)+" KM");
				}else {
                	Toast.makeText(getActivity(), R.string.no_month_data, Toast.LENGTH_SHORT).show();
				}
				mileChart = new BarChart().execute(getActivity(), datas,  formater.parse(month+"-01"), BarChart.BarType.Mile);
		        mileChartContainer.addView(mileChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}catch (Exception e){
            // Reached for any exception in the main path, such as a missing bean or an unparsable
            // day. "yyyy-MM" parses the leading year and month of month+"-01" and ignores the
            // trailing day; if even that parse fails, d stays null and is passed on to BarChart.
            SimpleDateFormat formater=new SimpleDateFormat("yyyy-MM");
            BarChart barChart = new BarChart();
            datas = new ArrayList<>();
            Date d = null;
            try {
                d = formater.parse(month + "-" + "01");
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            mileChart = barChart.execute(getActivity(), datas, d, BarChart.BarType.Mile);
            mileChartContainer.addView(mileChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
	}
}
