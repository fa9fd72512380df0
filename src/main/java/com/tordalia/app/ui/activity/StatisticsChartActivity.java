/*
 * Shows a car's monthly statistics as five chart pages in a swipeable pager, for one selected
 * month. The month changes in three ways: the previous button, the next button, or the date
 * picker. Each change stores the month in currentMonth and sends two requests, one for the
 * statistics chart and one for the four-type summary. Replies arrive in uiSuccess, uiError or
 * uiFailure, which store or clear the matching bean and refresh the pager. Fragments can read the
 * beans and the month through the public getters.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.AverageFuelChartFragment;
import com.tordalia.app.ui.fragment.FuelCostFragment;
import com.tordalia.app.ui.fragment.TotalDistanceFragment;
import com.tordalia.app.ui.fragment.TotalFourAcuteFragment;
import com.tordalia.app.ui.fragment.TotalOilConsumptionFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StatisticsChartActivity extends BaseActivtiy {

	/** 主线程Handler */
	private final Handler mHandler = new Handler();

	private String carId = "";
	/**
	 * This is the month sent to the server. It is static, so it is shared by every instance and
	 * keeps its value after the activity is recreated.
	 */
	static String currentMonth;
	StatisticsChartBean statisticsChartBean;
	VehicleFourEmerSummaryChartBean vehicleFourEmerSummaryChartBean;//车辆四急数据

	ArrayList<Fragment> dataFragment = new ArrayList<>();

	private InfoPagerAdapter mAdapter;
	private ViewPager mPager;
	TabPageIndicator indicator;
	private LinearLayout preMonth, // 上一个月
					nextMonth;// 下一个月

	private TextView date;
	private static String NODATA = "--";

	private OFDatePicker timePicker;
	int dip2px = 0;
	private int lastX = 0;

	SimpleDateFormat formater;
	SimpleDateFormat enFormater = TimeUtil.getEnFormat("MMM yyyy");
	/**
	 * This is the month the prev/next arithmetic starts from. It is only set inside setEnText, so
	 * it always follows the last label update.
	 */
	static String chCurrentMonth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statisticschart_pager);
		setTitles(R.string.more_statement);// 车辆统计

		showErrorService();

		formater = new SimpleDateFormat("yyyy-MM");
		mActionBar.hideCar();
		mActionBar.getRigthView().setVisibility(View.GONE);

		if (MyApplication.getDefaultCar() != null) {
			carId = MyApplication.getDefaultCar().objId;
		}
		dip2px = AndroidUtils.dip2px(StatisticsChartActivity.this, 172);
		// setEnText parses this string with the yyyy-MM formater, so TimeUtil.formatMonth has to
		// produce text that pattern accepts.
		currentMonth = TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay());// 本月
		timePicker = new OFDatePicker(StatisticsChartActivity.this, 1);// 日期选择器

		AverageFuelChartFragment averagefragment = new AverageFuelChartFragment();
		TotalDistanceFragment distancefragment = new TotalDistanceFragment();
		TotalOilConsumptionFragment totalOilConsumptionfragment = new TotalOilConsumptionFragment();
		FuelCostFragment fuelCostFragment = new FuelCostFragment();
		TotalFourAcuteFragment totalFourAcuteFragment = new TotalFourAcuteFragment();
		dataFragment.add(averagefragment);
		dataFragment.add(distancefragment);
		dataFragment.add(totalOilConsumptionfragment);
		dataFragment.add(fuelCostFragment);
		dataFragment.add(totalFourAcuteFragment);

		preMonth = (LinearLayout) findViewById(R.id.preMonth);
		date = (TextView) findViewById(R.id.date);
		nextMonth = (LinearLayout) findViewById(R.id.nextMonth);

		mAdapter = new InfoPagerAdapter(getSupportFragmentManager(), StatisticsChartActivity.this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
		setEnText(currentMonth);

		// Both month buttons share one Calendar. Each click first resets it from chCurrentMonth,
		// so no offset carries over from an earlier click.
		final Calendar calendar = Calendar.getInstance();
		preMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// There is no lower bound: from January, this steps back to December of the
					// previous year.
					calendar.setTime(formater.parse(chCurrentMonth));
					calendar.add(Calendar.MONTH, -1); //减一个月
					chCurrentMonth = formater.format(calendar.getTime());

					currentMonth = chCurrentMonth;
					setEnText(chCurrentMonth);
					getStatisticChart();
					getVehicleFourEmerSummary();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		date.setOnClickListener(new DateClickListener());

		nextMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					calendar.setTime(formater.parse(chCurrentMonth));
					calendar.add(Calendar.MONTH, 1); //加一个月
					String s = formater.format(calendar.getTime());
					// Both values are parsed back through yyyy-MM, which drops the day. The check
					// therefore compares the first day of each month.
					long nextTime = formater.parse(s).getTime();
					long nowTime = formater.parse(TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay())).getTime();
					// Only a month later than the current one is refused. If you are viewing last
					// month, the next month equals now and is allowed; if you are viewing this
					// month, the next click only shows the toast.
					if (nextTime > nowTime) {
						Toast.makeText(StatisticsChartActivity.this, R.string.oilconsumeactivity_click_msg, Toast.LENGTH_SHORT).show();
					} else {
						currentMonth = s;
						setEnText(currentMonth);
						getStatisticChart();
						getVehicleFourEmerSummary();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			
			}
		});
		getStatisticChart();
		getVehicleFourEmerSummary();
	}

	private void showErrorService() {
		// 提示地图服务器
		String string = getIntent().getStringExtra("existsContract");
		if ("0".equals(string)) {
			Toast.makeText(this, R.string.error_map_service, Toast.LENGTH_SHORT).show();
		}
	}

	private void getStatisticChart() {
		// With no default car, carId stays empty, so no request is sent and both beans stay null.
		if (TextUtils.isEmpty(carId)) {
			return;
		}
		// The progress HUD is shown only for this request. Its tag matches the thread name used to
		// route the reply.
		showProgressHUD("", "getStatisticChart");
		// The thread name "getStatisticChart" is the key that uiSuccess, uiError and uiFailure use
		// to tell the two replies apart.
		netPost("getStatisticChart", PackagePostData.getMonthStatistics(carId, currentMonth), StatisticsChartBean.class);
	}

	private void getVehicleFourEmerSummary() {
		if (TextUtils.isEmpty(carId)) {
			return;
		}
		netPost("vehicleFourEmerSummary", PackagePostData.getMonthVehicleFourEmerSummary(carId, currentMonth), VehicleFourEmerSummaryChartBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("getStatisticChart".equals(msg.threadName)) {
			statisticsChartBean = null;
			statisticsChartBean = (StatisticsChartBean) msg.responsebean;
			// The pager is refreshed after each of the two replies separately, so pages can redraw
			// once with only one bean filled in.
			mPager.getAdapter().notifyDataSetChanged();
		} else if ("vehicleFourEmerSummary".equals(msg.threadName)) {
			vehicleFourEmerSummaryChartBean = null;
			vehicleFourEmerSummaryChartBean = (VehicleFourEmerSummaryChartBean) msg.responsebean;
			mPager.getAdapter().notifyDataSetChanged();
		}
	}

	public StatisticsChartBean getStatisticsChartBean() {
		return statisticsChartBean;
	}

	public VehicleFourEmerSummaryChartBean getVehicleFourEmerChartBean() {
		return vehicleFourEmerSummaryChartBean;
	}
	public String getCurrentMonth() {
		return currentMonth;
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Any thread name other than "vehicleFourEmerSummary" clears the statistics bean. A failed
		// request then leaves its pages with null data instead of the previous month's data.
		if ("vehicleFourEmerSummary".equals(msg.threadName)) {
			vehicleFourEmerSummaryChartBean = null;
		} else {
			statisticsChartBean = null;
		}
		mPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if ("vehicleFourEmerSummary".equals(msg.threadName)) {
			vehicleFourEmerSummaryChartBean = null;
		} else {
			statisticsChartBean = null;
		}
		mPager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * This switches the car but keeps the current month. The reload runs 500 ms later on the main
	 * thread through mHandler.
	 */
	public void actionCarItem(CarInfo item) {
		carId = item.objId;
		mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getStatisticChart();
						getVehicleFourEmerSummary();
					}
				}, 500);

	}

	public static interface GetTextViewListener {

		public void setTextView(String num, String unit);

		public void error();

	}

	public static class StatisticData {
		public Date day;
		public double dayFuel;
		public double dayMile;
		public double fuelCost;
		public double hKMFuel;
	}

	public class InfoPagerAdapter extends FragmentPagerAdapter {

		public InfoPagerAdapter(FragmentManager fm, Context cxt) {
			super(fm);

		}

		@Override
		public Fragment getItem(int i) {
			return dataFragment.get(i);
		}

		@Override
		public int getCount() {
			return dataFragment.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The content array is indexed by page position, so it needs at least as many entries
			// as dataFragment (five), or an ArrayIndexOutOfBoundsException is thrown.
			String[] ctgString = getResources().getStringArray(R.array.content);
			return ctgString[position];
		}
		@Override  
		public int getItemPosition(Object object) {  
		// Returning POSITION_NONE makes ViewPager treat every page as changed on
		// notifyDataSetChanged, so visible pages are rebuilt from the latest beans.
		return POSITION_NONE;  
		} 
	}

	private void setEnText(String text) {
		try {
			// This is assigned before parsing. If the text fails to parse, chCurrentMonth still
			// changes while the label keeps its old text.
			chCurrentMonth = text;
			// The label shows the abbreviated month name followed by the year.
			String format2 = enFormater.format(formater.parse(text));
			date.setText(format2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	private class DateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			timePicker.showDate(new com.tordalia.oxygen.view.OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String dateTime) {
					Log.e("dateTime", dateTime);
					// When TimeUtil.compareTime with mode 1 returns true for the picked value
					// against the current month, a toast is shown and the month is left unchanged.
					if (TimeUtil.compareTime(dateTime, TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay()), 1)) {
						Toast.makeText(StatisticsChartActivity.this, R.string.oilconsumeactivity_click_msg, Toast.LENGTH_SHORT).show();
					} else {
						// The label and currentMonth must both be updated before the two requests,
						// because the requests read currentMonth.
						setEnText(dateTime);
						currentMonth = dateTime;
						getStatisticChart();
						getVehicleFourEmerSummary();
					}
				}
			});
		}
	}
}
