/*
 * Shows one day's driving statistics for the default car: mileage, fuel used, cost, average fuel
 * and speed, duration, and counts of harsh acceleration, deceleration, braking and turning. The
 * selected day lives in the static today field as yyyy-MM-dd, and the date TextView shows the same
 * day in English form. The previous and next buttons re-parse that text, shift it by one day and
 * store the result back in both places. Each change of day sends two netPost requests,
 * vehicleFuelAna4day and vehicleBehaviorDetail. Their replies come back through uiSuccess and
 * uiError, keyed by threadName. EventBus events can trigger the behaviour refresh or the
 * vehicleInfo4Day task request, and registration lasts from onCreate to onDestroy.
 */
package com.tordalia.app.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.event.VehicleBehaviorDetailEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.YtlMaskActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatisticsDayDataFragment extends BaseFragment {
	/**
	 * yyyy-MM-dd format used for request dates and for comparisons with TimeUtil.getToday(). It is
	 * created only in onActivityCreated, so setEnDateText must not run before that.
	 */
	private SimpleDateFormat formater;
	/**
	 * Display format: two-digit day, abbreviated English month, four-digit year. The day buttons
	 * parse the shown text back through this same format.
	 */
	SimpleDateFormat enFormater=TimeUtil.getEnFormat("dd MMM yyyy");
	/**
	 * Scratch calendar for day arithmetic; it is reset from the displayed text before every use.
	 */
	private Calendar calendar;// 用来装日期的
	private LinearLayout preMonth;// 前一天
	private LinearLayout nextMonth;// 后一天
	private TextView date;
	ImageView imgNext;
	private TextView tv_drlc, tv_pjhyl, tv_pjcs, tv_ckyf,tv_yhl, tv_xssj,tv_pjhyl_label,tv_reference;
	private TextView accelerationText, decelerationText, brakesText, turningText;
	private OFDatePicker timePicker;
	private LinearLayout ll_ranking,curMonth;
	/**
	 * Static, so all instances share the selected day. onActivityCreated resets it to the current
	 * date.
	 */
	private static String today;
	private static String preToday;
	private String carId;
	/**
	 * Appended to a yyyy-MM-dd day, the two suffixes bound a request to that whole calendar day,
	 * from midnight to the last second.
	 */
	public static final String TIME_START_MIN = " 00:00:00";
	public static final String TIME_END_MIN = " 23:59:59";
	public static final String STARTTIME = "00:00";
	public static final String ENDTIME = "23:59";
       /**
        * Set by ButterKnife.bind in onCreateView; both fields stay null until then.
        */
       @BindView(R.id.tv_time)TextView mTvTime;
	@BindView(R.id.tip_img)View vTipImg;
	Unbinder unbinder;
	public static StatisticsDayDataFragment newInstance() {
		StatisticsDayDataFragment fragment = new StatisticsDayDataFragment();
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Registering here, paired with the unregister in onDestroy, keeps the onEventMainThread
		// handlers active for the fragment's whole life, even while its view is destroyed.
		EventBus.getDefault().register(StatisticsDayDataFragment.this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View viewDaily = inflater.inflate(R.layout.statistics_data_info, container, false);
		tv_reference=(TextView) viewDaily.findViewById(R.id.tv_reference);
	    // The reference label is formatted with the coin unit from preferences once, when the view
	    // is created.
	    tv_reference.setText(getString(R.string.today_reference,MyApplication.getPref().coinUnit));
	    
		preMonth = (LinearLayout) viewDaily.findViewById(R.id.preMonth);
		date = (TextView) viewDaily.findViewById(R.id.date);
		nextMonth = (LinearLayout) viewDaily.findViewById(R.id.nextMonth);
		tv_drlc = (TextView) viewDaily.findViewById(R.id.tv_drlc);
		tv_yhl =  (TextView) viewDaily.findViewById(R.id.tv_yhl);
		tv_ckyf = (TextView) viewDaily.findViewById(R.id.tv_ckyf);
		tv_pjhyl =(TextView) viewDaily.findViewById(R.id.tv_pjhyl);
		tv_pjhyl_label=(TextView) viewDaily.findViewById(R.id.tv_pjhyl_label);
		tv_pjcs = (TextView) viewDaily.findViewById(R.id.tv_pjcs);
		tv_xssj = (TextView) viewDaily.findViewById(R.id.tv_xssj);
		imgNext = (ImageView) viewDaily.findViewById(R.id.img_next);
		
		accelerationText = (TextView) viewDaily.findViewById(R.id.accelerationText);
		decelerationText = (TextView) viewDaily.findViewById(R.id.decelerationText);
		brakesText = (TextView) viewDaily.findViewById(R.id.brakesText);
		turningText = (TextView) viewDaily.findViewById(R.id.turningText);
		// Binding happens after inflation and before mTvTime is used; the Unbinder is kept for
		// onDestroyView.
		unbinder = ButterKnife.bind(this,viewDaily);
		mTvTime.setText(R.string.this_day);
		return viewDaily;
	}
	/**
	 * Shows a yyyy-MM-dd day in English form and then enables or disables the next button.
	 * Example: with the current day shown, the following day is later than TimeUtil.getToday(), so
	 * the arrow turns grey and next clicks are refused. Any earlier day re-enables it.
	 */
	private void setEnDateText(String date1) {
		try {
			Date parse = formater.parse(date1);
			String format = enFormater.format(parse);
			date.setText(format);
			
			try {
				// The next day is computed from the text just displayed, which moves the shared
				// calendar as a side effect.
				calendar.setTime(enFormater.parse(date.getText().toString()));
				calendar.add(Calendar.DATE, +1);// 日期加1
				String strNext = formater.format(calendar.getTime());
				if (formater.parse(strNext).getTime() > formater.parse(TimeUtil.getToday()).getTime()) {
					imgNext.setImageResource(R.drawable.icon_arrowright_d);
					nextMonth.setEnabled(false);
					// setBackground exists only from API 16; older devices use the deprecated
					// setBackgroundDrawable to clear the pressed background.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						nextMonth.setBackground(null);
					} else {
						nextMonth.setBackgroundDrawable(null);
					}
				} else {
					nextMonth.setEnabled(true);
					imgNext.setImageResource(R.drawable.icon_arrowright);
					nextMonth.setBackgroundResource(R.drawable.pressed_chart_time);
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The formatter, today and calendar must all exist before initializeTime and the click
		// handlers run, because each of them reads these fields.
		formater=new SimpleDateFormat("yyyy-MM-dd");
		today = TimeUtil.getNowTime("yyyy-MM-dd");
		timePicker = new OFDatePicker(getActivity(), 0);
		calendar = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		preMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Going back has no lower limit; each click steps one day earlier and reloads
					// both data sets.
					calendar.setTime(enFormater.parse(date.getText().toString()));
					calendar.add(Calendar.DATE, -1);// 日期减1
					String str = formater.format(calendar.getTime());
					today = str;
					setEnDateText(str);
					getStatisticChart(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
					vehicleBehaviorDetail(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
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
					calendar.setTime(enFormater.parse(date.getText().toString()));
					calendar.add(Calendar.DATE, 1);// 日期加1
					String strNext = formater.format(calendar.getTime());
					// Repeats the limit that setEnDateText shows visually: a step past the current
					// date is ignored, so no future day is requested.
					if (formater.parse(strNext).getTime() > formater.parse(TimeUtil.getToday()).getTime()) {
						return;
					}
					today = strNext;
					setEnDateText(strNext);
					
					getStatisticChart(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
					vehicleBehaviorDetail(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
			}

		});
		// Runs last, after the listeners and formatters are ready: it shows the current day and
		// loads its data.
		initializeTime();
	}
    
	/**
	 * 事件监听
	 */
	public void onEventMainThread(final UpdateDataPoints event) {
		// An UpdateDataPoints event only sends the vehicleInfo4Day request; its reply is handled
		// in the matching uiSuccess branch.
		getVehicleInfo4Day();	
	}
	//初始化界面
	private void initializeTime() {
		setEnDateText(today);
		getStatisticChart(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
		vehicleBehaviorDetail(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
	}
	public void onEventMainThread(VehicleBehaviorDetailEvent event) {
		// Behaviour data is refreshed only while the selected day is the current date; for a past
		// day the event is ignored.
		if(TimeUtil.getNowTime("yyyy-MM-dd").equals(today)){
			vehicleBehaviorDetail(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
		}
	}
	//一天接口
	private void getVehicleInfo4Day() {
		netPost("vehicleInfo4Day", PackagePostData.vehicleInfo4Day(MyApplication.getPref().userId), CompleteTaskBean.class);
	}
	
	/**
	 * 获取车辆数据
	 */
	private void getStatisticChart(String startTime, String endTime) {
		// carId is re-read from the default car on each call. If there is no default car, the
		// previous carId is kept, and an empty one sends nothing.
		if(MyApplication.getDefaultCar() != null){
			carId = MyApplication.getDefaultCar().objId;
		}
		if (TextUtils.isEmpty(carId))
			return;
		netPost("vehicleFuelAna4day", PackagePostData.vehicleFuelAna4day(startTime, endTime, carId), VehicleFuelAna4dayBean.class);
	}
	/**
	 * 驾驶行为
	 */
	public void vehicleBehaviorDetail(String startTime, String endTime) {
		if(MyApplication.getDefaultCar() != null){
			carId = MyApplication.getDefaultCar().objId;
		}
		if (TextUtils.isEmpty(carId))
			return;
		// A null or empty bound stops the request.
		if (startTime == null || startTime.equals("") || endTime == null || endTime.equals("")) {
			return;
		}
		netPost("vehicleBehaviorDetail", PackagePostData.vehicleBehaviorDetail(carId, startTime,endTime), VehicleBehaviorDetailBean.class);
	}

	private class DateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			timePicker.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String date) {
					// When TimeUtil.compareTime(date, today, 0) is true, the pick is refused with
					// a toast and the shown day and data stay unchanged. Otherwise it becomes the
					// new selected day and both requests are sent.
					if (TimeUtil.compareTime(date, TimeUtil.getToday(), 0)) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_msg_day, Toast.LENGTH_SHORT).show();
					} else {
						setEnDateText(date);
						today = date;
						getStatisticChart(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
						vehicleBehaviorDetail(today + StatisticsDayDataFragment.TIME_START_MIN, today + StatisticsDayDataFragment.TIME_END_MIN);
					}
				}
			});
		}
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// threadName is the key passed as the first argument to netPost, which routes each reply
		// to its branch.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			VehicleFuelAna4dayBean vehicleFuelAna = (VehicleFuelAna4dayBean) msg.responsebean;
			// Font size shrinks as the mileage string grows: up to 2 chars uses the largest size,
			// 3 to 4 the next, 5 the next, and 6 or more the smallest. Over 6 chars the text is
			// cut to 6, so "1234.56" shows "1234.5". A null value takes the first branch.
			if(vehicleFuelAna.detail.totalMileAge == null || vehicleFuelAna.detail.totalMileAge.length() <= 2){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.main_car_score_dimen));
				tv_drlc.setText(vehicleFuelAna.detail.totalMileAge);
			}else if(vehicleFuelAna.detail.totalMileAge.length() >= 3 && vehicleFuelAna.detail.totalMileAge.length() <= 4){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.main_car_price_dimen_one));
				tv_drlc.setText(vehicleFuelAna.detail.totalMileAge);
			}else if(vehicleFuelAna.detail.totalMileAge.length() == 5){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.main_car_price_dimen_two));
				tv_drlc.setText(vehicleFuelAna.detail.totalMileAge);
			}else if(vehicleFuelAna.detail.totalMileAge.length() > 5){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.main_car_price_dimen_three));
				if(vehicleFuelAna.detail.totalMileAge.length() == 6){
					tv_drlc.setText(vehicleFuelAna.detail.totalMileAge);
				}else if(vehicleFuelAna.detail.totalMileAge.length() > 6){
					tv_drlc.setText(vehicleFuelAna.detail.totalMileAge.subSequence(0, 6));
				}
			}
			tv_yhl.setText(vehicleFuelAna.detail.totalFuelAge);
			tv_ckyf.setText(vehicleFuelAna.detail.fuelCost);
			String averageFuel=vehicleFuelAna.detail.averageFuel;
			tv_pjhyl.setText(averageFuel);
			// The fuel-unit label is rebuilt from preferences in every branch, so a changed unit
			// appears after any reply.
			tv_pjhyl_label.setText("AVERAGE FUEL(" + MyApplication.getPref().fuelUnit + ")");
			tv_pjcs.setText(vehicleFuelAna.detail.averageSpeed);
			tv_xssj.setText(vehicleFuelAna.detail.duration);
			String totalMileAge = CheckUtil.isStringEmpty(vehicleFuelAna.detail.totalMileAge) ? "--" : vehicleFuelAna.detail.totalMileAge + "";
			if(!CheckUtil.isStringEmpty(vehicleFuelAna.detail.totalMileAge)){
				// Passing through float changes the format, so "12" becomes "12.0". A non-numeric
				// value throws NumberFormatException.
				float totalMileAge1 = Float.parseFloat(vehicleFuelAna.detail.totalMileAge);
				totalMileAge = totalMileAge1 + "";
			}
			// Only an empty mileage replaces the text set above, showing "--".
			if(CheckUtil.isStringEmpty(vehicleFuelAna.detail.totalMileAge)){
				tv_drlc.setText(totalMileAge);
			}
			
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			VehicleBehaviorDetailBean vehicleBehavior = (VehicleBehaviorDetailBean) msg.responsebean;
			accelerationText.setText(vehicleBehavior.detail.hAccelerateTimes);
			decelerationText.setText(vehicleBehavior.detail.hDecelerateTimes);
			brakesText.setText(vehicleBehavior.detail.hBrakeTimes);
			turningText.setText(vehicleBehavior.detail.hSwerveTimes);
			tv_pjhyl_label.setText("AVERAGE FUEL(" + MyApplication.getPref().fuelUnit + ")");
		}else if("vehicleInfo4Day".equals(msg.threadName)){
			CompleteTaskBean completeTaskBean = (CompleteTaskBean) msg.responsebean;
			// A completed points task shows a toast and posts UpTaskpointsEvent so other
			// subscribers can refresh points. Without a task, only the label is updated.
			if(completeTaskBean.pointsTask != null){
				Utils.showTaskToast(getActivity(), completeTaskBean.pointsTask.name, completeTaskBean.pointsTask.points + "");
				EventBus.getDefault().post(new UpTaskpointsEvent());
			}
			tv_pjhyl_label.setText("AVERAGE FUEL(" + MyApplication.getPref().fuelUnit + ")");
		}
		
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		// Only a failed fuel request resets fields to "--"; after a failed behaviour request the
		// counts keep their previous values.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			tv_drlc.setText("--");
			tv_yhl.setText("--");
			tv_ckyf.setText("--");
			tv_pjhyl.setText("--");
			tv_pjcs.setText("--");
			tv_xssj.setText("--");
			tv_drlc.setText("--");
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields and the tip_img click listener; they are set again on the next
		// onCreateView.
		unbinder.unbind();
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no event handler runs on a destroyed fragment.
		EventBus.getDefault().unregister(StatisticsDayDataFragment.this);
		super.onDestroy();
	}
	@OnClick({R.id.tip_img})
	public void showMaskWindow() {
		YtlMaskActivity.gotoMask(getActivity(),YtlMaskActivity.TYPE_DAY);
	}
}
