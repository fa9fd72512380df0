/*
 * Shows one car's monthly driving and fuel statistics and a daily mileage chart, and lets the user
 * move between months. onCreateView builds the views and loads a local chart page into a WebView
 * that can call this fragment as the JavaScript object "highcharts". onActivityCreated picks the
 * current month, wires the month arrows and date picker, and sends two requests. Every month
 * change follows the same order: update currentMonth, redraw the label through setEnYearText, then
 * request fuel figures and chart data again. uiSuccess routes each reply by its thread name,
 * either filling the text views or storing the day list and reloading the chart page.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.activity.YtlMaskActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class StatisticsMonthDataFragment extends BaseFragment{
	private TextView tv_monthFuel;
	private TextView tv_monthFuelFee;
	private TextView tv_odometer; //里程
	private TextView tv_avgSpeed; //平均速度
	private TextView tv_bcpjyh;
	private TextView month_fuel_tv;
	private ImageView vTipImage;
	
	private TextView date;
	private LinearLayout preMonth;
	private LinearLayout nextMonth;
	private LinearLayout curMonth;
    private LinearLayout ll_ranking;
    private TextView tv_moreChart;
	/**
	 * Placeholder shown when the server sends an empty value or a figure that cannot be parsed.
	 */
	private static String NODATA = "--";
	
	private String carId = "";
	
	/**
	 * The month shown, as a "yyyy-MM" string, sent with both requests. It is static, so every
	 * instance of this fragment shares it.
	 */
	private static String currentMonth;
	
	private WebView mChart;
	
	private StatisticsChartBean statisticsChartBean;
	/**
	 * Daily entries served to the chart page by the JavaScript getters below.
	 */
	private ArrayList<StatisticsChartBean.StatisticsChart> fourEmerDataChartList;
	ImageView imgNext;
	
	public static StatisticsMonthDataFragment  newInstance(){
		StatisticsMonthDataFragment fragment=new StatisticsMonthDataFragment();
		return fragment;
	}
	
	public StatisticsMonthDataFragment(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate=inflater.inflate(R.layout.statistics_monthdata_info, container, false);
		tv_moreChart=(TextView) inflate.findViewById(R.id.tv_moreChart);
		preMonth = (LinearLayout) inflate.findViewById(R.id.preMonth);
		date = (TextView) inflate.findViewById(R.id.date);
		nextMonth = (LinearLayout) inflate.findViewById(R.id.nextMonth);
		tv_monthFuel = (TextView) inflate.findViewById(R.id.tv_monthFuel);
		tv_monthFuelFee = (TextView) inflate.findViewById(R.id.tv_monthFuelFee);
		tv_odometer = (TextView) inflate.findViewById(R.id.tv_odometer);
		tv_avgSpeed = (TextView) inflate.findViewById(R.id.tv_avgSpeed);
		tv_bcpjyh = (TextView) inflate.findViewById(R.id.tv_bcpjyh);
		month_fuel_tv = (TextView) inflate.findViewById(R.id.month_fuel_tv);
		// The label includes the currency unit stored in the app preferences.
		month_fuel_tv.setText(getString(R.string.today_reference, MyApplication.getPref().coinUnit));
		vTipImage = (ImageView) inflate.findViewById(R.id.tip_img);
		mChart = (WebView) inflate.findViewById(R.id.total);
		// The chart page is driven by JavaScript, so it would not draw without this setting.
		mChart.getSettings().setJavaScriptEnabled(true);
		mChart.getSettings().setUseWideViewPort(true);
		mChart.getSettings().setLoadWithOverviewMode(true);
		mChart.setVerticalScrollBarEnabled(false);
		imgNext = (ImageView) inflate.findViewById(R.id.img_next);
		mChart.setWebChromeClient(new WebChromeClient() {
			
		});
	
		// Exposes this fragment's @JavascriptInterface methods to the page under the name
		// "highcharts".
		mChart.addJavascriptInterface(this, "highcharts");
		// Starts empty so getters called during the first page load return "[]" before any data
		// has arrived.
		fourEmerDataChartList = new ArrayList<StatisticsChartBean.StatisticsChart>();
	
		String langType = "en";
	
		mChart.loadUrl("file:///android_asset/html/"+ langType + "_dayDataChart.html");
		return inflate;
	}

	
	@SuppressWarnings("deprecation")
	private void setEnYearText(String month) {
		try {
			String enTime=enFormat.format(formater.parse(month));
			date.setText(enTime);
			
			java.util.Calendar cal = Calendar.getInstance();
			// Adding zero months leaves the shown month unchanged; the value only goes through the
			// label and formater so it can be compared with the current month at month precision.
			cal.setTime(enFormat.parse(date.getText().toString()));
			cal.add(Calendar.MONTH, 0);
			String nextmonth=formater.format(cal.getTime());
			long time=formater.parse(nextmonth).getTime();
			long nowtime=formater.parse(TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay())).getTime();
			if(time>=nowtime){
				imgNext.setImageResource(R.drawable.icon_arrowright_d);
				// setBackground exists from API 16; older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					nextMonth.setBackground(null);
				} else {
					nextMonth.setBackgroundDrawable(null);
				}
				nextMonth.setEnabled(false);
			} else{
				nextMonth.setEnabled(true);
				imgNext.setImageResource(R.drawable.icon_arrowright);
				nextMonth.setBackgroundResource(R.drawable.pressed_chart_time);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Stays null until onActivityCreated sets it, so nothing may call setEnYearText earlier.
	 */
	SimpleDateFormat formater;
	SimpleDateFormat enFormat=TimeUtil.getEnFormat("MMM yyyy");
	private OFDatePicker timePicker;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_moreChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),StatisticsChartActivity.class);
				startActivity(intent);
				
			}
		});
		// Must be set before the setEnYearText call below, which uses it.
		formater=new SimpleDateFormat("yyyy-MM");
		timePicker = new OFDatePicker(getActivity(), 1);
		currentMonth=TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay());
		setEnYearText(currentMonth);
		// One Calendar shared by both arrows. Each click resets it from the label first, so no
		// earlier shift carries over.
		final java.util.Calendar cal = Calendar.getInstance();
		preMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// For example, a label for March becomes February after the -1 shift, and
					// formater turns it into the new "yyyy-MM" value.
					cal.setTime(enFormat.parse(date.getText().toString()));
					cal.add(Calendar.MONTH, -1);
					currentMonth=formater.format(cal.getTime());
					setEnYearText(currentMonth);
					getFuelStatisticsDetail();
					getStatisticChart();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		date.setOnClickListener(new DateClickListener());
		
nextMonth.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					cal.setTime(enFormat.parse(date.getText().toString()));
					cal.add(Calendar.MONTH, 1);
					String nextmonth=formater.format(cal.getTime());
					// Both values are the first instant of their month, so any later month
					// compares greater and the click is ignored.
					long time=formater.parse(nextmonth).getTime();
					long nowtime=formater.parse(TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay())).getTime();
					// Months after the current one are not selectable
					if(time>nowtime){
						return;
					}
					currentMonth=nextmonth;
					setEnYearText(currentMonth);
					getFuelStatisticsDetail();
					getStatisticChart();	
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
		});

		vTipImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YtlMaskActivity.gotoMask(getActivity(), YtlMaskActivity.TYPE_MONTH);
			}
		});
		
		// First load, for the current month.
		getFuelStatisticsDetail();
		getStatisticChart();
	
	}
	
    /**
     * Reads the car id from the default car each time. With no default car the previous carId is
     * kept, and if it is empty no request is sent.
     */
    private void getFuelStatisticsDetail() {
	if (MyApplication.getDefaultCar() != null) {
	    carId = MyApplication.getDefaultCar().objId;
	}
	if (TextUtils.isEmpty(carId)) {
	    return;
	}
	// The thread name "fuelStatistics" is the key uiSuccess uses to route the reply.
	netPost("fuelStatistics", PackagePostData.getVehicleFuelAna(carId, currentMonth), FuelConsumptionBean.class);
    }
    
    public float dpToPx(float dp) {
	// Converts dp to pixels with the activity's display density, so the fragment must be attached
	// when this is called.
	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }
	


	private void getStatisticChart() {
		
		if(MyApplication.getDefaultCar() != null){
			carId = MyApplication.getDefaultCar().objId;
		}
		if(TextUtils.isEmpty(carId)){
		return;
		}
		// Only the chart request shows a progress HUD, tagged "getStatisticChart".
		showProgressHUD("", "getStatisticChart");		
		netPost("getStatisticChart", PackagePostData.getMonthStatistics(carId, currentMonth), StatisticsChartBean.class);
		
		
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
	    if ("fuelStatistics".equals(msg.threadName)) {
		FuelConsumptionBean responsebean = (FuelConsumptionBean) msg.responsebean;
		FuelConsumptionBean.Detail detail = responsebean.detail;
		String comprehensiveFuelConsumption = detail.comprehensiveFuelConsumption;// 综合百公里油耗
		String sameVehicleFuelConsumption = detail.sameVehicleFuelConsumption;
		String monthFuelConsumption = detail.monthFuelConsumption;// 本月平均油耗
		String defeatSameStyleRate = detail.defeatSameStyleRate;// 击败同类车百分比
		String defeatSameDisplRate = detail.defeatSameDisplRate;// 击败同排量百分比
		String monthMile = detail.monthMile;// 月里程
		String monthSpeed = detail.monthSpeed;// 月平均速度
		String monthFuelCost = detail.monthFuelCost;// 消耗费用
		String monthFuel = detail.monthFuel;
		String monthDuration = detail.monthDuration;
		String fuelPrice = detail.fuelPrice;
		// A missing or unparsable rate falls back to 0 instead of throwing.
		float f = 0;
		try {
		    f = Float.parseFloat(defeatSameStyleRate);
		} catch (Exception e) {
		}
		float f2 = 0;
		try {
		    f2 = Float.parseFloat(defeatSameDisplRate);
		} catch (Exception e) {
		}
		String a = "";
		// Reformats the monthly average through Float, so "7" becomes "7.0"; an empty or
		// non-numeric value shows the placeholder.
		if (CheckUtil.isStringEmpty(monthFuelConsumption)) {
		    a = NODATA;
		} else {
		    try {
		        a = Float.parseFloat(monthFuelConsumption) + "";
		    } catch (NumberFormatException e) {
		        a = NODATA;
		    }
		}
		// Longer values get smaller text: "--" (length 2) uses the score size, "7.0" (length 3)
		// uses price size one, "12.35" (length 5) uses size two.
		if (!TextUtils.isEmpty(a)) {
		    // Shrink the text size as the value gets longer
		    if (a.length() <= 2) {
		    	tv_bcpjyh.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_score_dimen));
		    } else if (a.length() >= 3 && a.length() <= 4) {
		    	tv_bcpjyh.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
		    } else if (a.length() == 5) {
		    	tv_bcpjyh.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
		    } else if (a.length() > 5) {
		    	tv_bcpjyh.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_three));
		    }
		}
		tv_bcpjyh.setText(a);

		Html.fromHtml(String.format(getString(R.string.sca_text_defeatsamestylerate), (int) (f * 100) + "%"));
		Html.fromHtml(String.format(getString(R.string.sca_text_defeatsamedisplrate), (int) (f2 * 100) + "%"));

		// Only an exact empty string is swapped for the placeholder; any other value is shown as
		// received.
		tv_avgSpeed.setText("".equals(monthSpeed) ? NODATA : monthSpeed);//km
		tv_odometer.setText("".equals(monthMile) ? NODATA : monthMile);//km
		tv_monthFuel.setText("".equals(monthFuel) ? NODATA : monthFuel);
		tv_monthFuelFee.setText("".equals(monthFuelCost) ? NODATA : monthFuelCost);
	    } else if ("getStatisticChart".equals(msg.threadName)) {
		statisticsChartBean = null;
		// The bean is only stored here; showTotalFourAcuteChart decides whether it has usable
		// data.
		statisticsChartBean = (StatisticsChartBean) msg.responsebean;
		showTotalFourAcuteChart();
	    } else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
	    	VehicleBehaviorDetailBean responsebean = (VehicleBehaviorDetailBean) msg.responsebean;
	    	
	    	

	    }
	}

	/**
	 * When the reply has a day list, it replaces the served list and reloads the same page, so the
	 * chart is built again from the new data. Otherwise the previous list and chart stay.
	 */
	private void showTotalFourAcuteChart() {
		if(statisticsChartBean != null && statisticsChartBean.detail.dayList != null){
			fourEmerDataChartList = statisticsChartBean.detail.dayList;
			mChart.loadUrl("file:///android_asset/html/en_dayDataChart.html");
		}
	}
	

	@JavascriptInterface
	public String getChartValue1() {
		JSONArray jArray = new JSONArray();
		for(int i = 0; i < fourEmerDataChartList.size(); i++){ 
			jArray.put(fourEmerDataChartList.get(i).getDayMile());
		}
		return jArray.toString();
	}
	
	@JavascriptInterface
	public String getDateList() {
		JSONArray jArray = new JSONArray();
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dfs2 = new SimpleDateFormat("dd");
		for(int i = 0; i < fourEmerDataChartList.size(); i++){ 
			try {
				jArray.put(dfs2.format(dfs.parse(fourEmerDataChartList.get(i).day)));
			} catch (ParseException e) {
				jArray.put("");
				e.printStackTrace();
			}
		}
		return jArray.toString();
	}
	
	
	
	
	@JavascriptInterface
	public String getMonth() {
		try {
			return new SimpleDateFormat("yyyy-MM").parse(currentMonth).getMonth()+1 + getActivity().getString(R.string.four_data_chart);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static final String TIME_START_MIN = " 00:00:00";
	public static final String TIME_END_MIN = " 23:59:59";
	
	

	/**
	 * Opens the date picker. When TimeUtil.compareTime with flag 1 is true for the picked date
	 * against the current month, a toast is shown and nothing changes. Otherwise the picked string
	 * becomes currentMonth as it is, so setEnYearText must be able to parse it as "yyyy-MM".
	 */
	private class DateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			timePicker.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String settingDate) {
					Log.e("dateTime", settingDate);
					if (TimeUtil.compareTime(settingDate,
						TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay()),1)) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_msg,Toast.LENGTH_SHORT).show();
						return;
					}
					currentMonth=settingDate;
					setEnYearText(currentMonth);
					getFuelStatisticsDetail();
					getStatisticChart();				

				}
			});
		}
	};
}
