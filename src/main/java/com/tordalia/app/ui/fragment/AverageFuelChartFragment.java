/*
 * Draws a line chart of one month's daily fuel figures and shows the month's average as text,
 * inside a fragment that must be hosted by StatisticsChartActivity. The host supplies the month
 * and the statistics bean once the activity exists. Each day entry becomes a StatisticData row,
 * and the rows go to HKMFuelLineChart, whose view is added to the container. Any exception while
 * building the chart leads to an empty chart for the same month.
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
import com.tordalia.app.chart.HKMFuelLineChart;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AverageFuelChartFragment extends BaseFragment {

    private TextView tv_AverageFuel;// 平均油耗Fuel Consumption
    double avgHKMFuel = 0;
    StatisticsChartBean statisticsChartBean;
    String month;
    private ArrayList<StatisticsChartActivity.StatisticData> datas;
    private LinearLayout hkmFuelChartContainer;
    /**
     * Holds the chart view that was added last, so a later onActivityCreated can take it out
     * before adding a new one.
     */
    View kmFuelChart;

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistics_charts1 , container , false);
        hkmFuelChartContainer = (LinearLayout) view.findViewById(R.id.hkmFuelChartContainer);
        tv_AverageFuel = (TextView) view.findViewById(R.id.agv_fuelconsumption);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The container is set in onCreateView, which runs before this method, and removing the
        // old chart keeps repeated calls from stacking charts.
        if(hkmFuelChartContainer!=null){
            hkmFuelChartContainer.removeView(kmFuelChart);
        }
        // The cast throws ClassCastException if another activity hosts this fragment.
        StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();
        month = activity.getCurrentMonth();
        statisticsChartBean = activity.getStatisticsChartBean();
        showAverageFuelChart();
    }

    public void showAverageFuelChart() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            ArrayList<StatisticsChartBean.StatisticsChart> dayList = statisticsChartBean.detail.dayList;
            DecimalFormat fmt2 = new DecimalFormat("########0.0");
            datas = new ArrayList<>();

            // This placeholder stays when dayList is empty or when something throws before the
            // average is formatted.
            tv_AverageFuel.setText(R.string.unknow);
            // If computing the average fails, it becomes 0, so only that value is lost and the
            // chart is still drawn.
            try{
                avgHKMFuel = statisticsChartBean.detail.getHKMFuel();
            }catch (Exception e){
                avgHKMFuel = 0;
            }
            for (StatisticsChartBean.StatisticsChart oneDay : dayList) {
                StatisticsChartActivity.StatisticData data = new StatisticsChartActivity.StatisticData();
                // Each day string must match yyyy-MM-dd, and a parse failure aborts the whole loop
                // and jumps to the outer catch.
                data.day = formatter.parse(oneDay.day);
                try{
                    data.hKMFuel = oneDay.getHKMFuel();
                }catch (Exception e){
                    data.hKMFuel = 0;
                }

                datas.add(data);
            }
            // With no days, a toast is shown, the placeholder text is kept, and an empty chart is
            // still drawn.
            if (dayList.size()>0) {
                tv_AverageFuel.setText(fmt2.format(avgHKMFuel) + MyApplication.getPref().fuelUnit);
            } else {
                Toast.makeText(getActivity() , getActivity().getString(R.string.no_month_data) , Toast.LENGTH_SHORT).show();
            }
            // month is expected as yyyy-MM, so appending "-01" yields the first day of the month
            // as the chart's date.
            kmFuelChart = new HKMFuelLineChart().execute(getActivity(), datas, formatter.parse(month + "-01"));
            hkmFuelChartContainer.addView(kmFuelChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            // Fall back to an empty chart for the current month
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            // The pattern yyyy-MM still works on month + "-01" because
            // SimpleDateFormat.parse(String) ignores the text left after the match.
            HKMFuelLineChart chart = new HKMFuelLineChart();
            // This drops any rows built before the failure, so the fallback chart is empty.
            datas = new ArrayList<StatisticsChartActivity.StatisticData>();
            Date date = null;
            // If parsing fails, date stays null and is passed to the chart as it is.
            try {
                date = formatter.parse(month + "-01");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            kmFuelChart = chart.execute(getActivity(), datas, date);
            hkmFuelChartContainer.addView(kmFuelChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

    }
}
