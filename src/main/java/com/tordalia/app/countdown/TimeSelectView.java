/*
 * Lets the user pick a countdown length on two wheels, hours 0 to 8 and minutes in quarter-hour
 * steps, and shows the running countdown and an alert time. timeSelect adds the chosen length to
 * the current time and returns the end as epoch milliseconds. setAlertTime shows the moment ten
 * minutes before a given end time, choosing one of two strings by whether that moment is still
 * ahead.
 */
package com.tordalia.app.countdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tordalia.app.utils.BusinessUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.xthird.wheelview.ArrayWheelAdapter;
import com.tordalia.oxygen.xthird.wheelview.NumericWheelAdapter;
import com.tordalia.oxygen.xthird.wheelview.WheelView;
import com.tordalia.vdrive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeSelectView extends ViewSwitcher
{
	private WheelView mwv_hour, mwv_min;
	private TextView mCountdownTime,  mCountdownAlertTime;
	private static int START_HOUR = 0, END_HOUR = 8;
	ArrayWheelAdapter<Integer> minWheel;
	Context mContext;
	
	public TimeSelectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.countdown_selecttime, this);
		// The cast requires an Activity context and throws ClassCastException for any other
		// context.
		Activity activity = (Activity) context;
		this.mContext = context;
		
		mwv_hour = (WheelView) findViewById(R.id.wheelhour);
		mwv_min = (WheelView) findViewById(R.id.wheelminute);
		initWheelView();
		
		mCountdownTime = (TextView) findViewById(R.id.countdown_time_txt);
		BusinessUtils.setLCDTypeface(activity, mCountdownTime);
		mCountdownTime.setTextColor(Color.parseColor("#24BFFB"));
		
		mCountdownAlertTime = (TextView) findViewById(R.id.countdown_alerttime);
	}

	private void initWheelView()
	{
		mwv_hour.setAdapter(new NumericWheelAdapter(START_HOUR, END_HOUR));
		mwv_hour.setCyclic(true);
		mwv_hour.setLabel(mContext.getString(R.string.hour));
		// Index 1 of the 0 to 8 adapter means one hour by default.
		mwv_hour.setCurrentItem(1);
		
		// Four items, so index i stands for 15*i minutes.
		minWheel = new ArrayWheelAdapter<Integer>(new Integer[]{0, 15, 30, 45});
		mwv_min.setAdapter(minWheel);
		mwv_min.setCyclic(true);
		mwv_min.setLabel(mContext.getString(R.string.minute));
		mwv_min.setCurrentItem(0);

	}
	
	public boolean effectiveTime(){
		// False only for a 0 h 0 min selection, the one choice with no length.
		return (mwv_hour.getCurrentItem() != 0 || mwv_min.getCurrentItem() != 0);
	}
	
	public long timeSelect(){
		Calendar calendar = Calendar.getInstance();
		// The hour adapter starts at 0, so the item index equals the hour count; for example, hour
		// index 2 and minute index 3 give now plus 2 h 45 min.
		calendar.add(Calendar.HOUR_OF_DAY, mwv_hour.getCurrentItem());
		// The minute wheel's index is mapped back through its adapter to the minute value it
		// shows.
		calendar.add(Calendar.MINUTE, Integer.parseInt(minWheel.getItem(mwv_min.getCurrentItem())));
		return calendar.getTimeInMillis();
	}
	
	public void setCountDownTime(String time){
		mCountdownTime.setText(time);
	}
	
	private String formattime(long time){
		String ret = "HH:mm";
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat(ret);
		ret = formatter.format(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Shows tomorrow's date when the date is later than today's, otherwise today's
		// date.
		Calendar now = Calendar.getInstance();
		// A later year counts as later whatever the day. Since a selection is at most 8 h 45 min,
		// an end time falls on today or the next day.
		if(cal.get(Calendar.YEAR) > now.get(Calendar.YEAR) || (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR))){
			ret = TimeUtil.afterFormatDate(1) + " " + ret;
		}else{
			ret = TimeUtil.getNowTime("yyyy-MM-dd") + " " + ret;
		}
		return ret;
	}
	
	public void setAlertTime(long time){
		// 10*60*1000 is 600000 ms. For example, an end 30 minutes ahead gets the alert string with
		// a time 20 minutes ahead, while one 5 minutes ahead gets the already-alerted string.
		if( (time - System.currentTimeMillis()) > 10*60*1000){
			mCountdownAlertTime.setText(mContext.getString(R.string.countdown_alert_time, formattime(time-10*60000)));
		}else{
			mCountdownAlertTime.setText(mContext.getString(R.string.countdown_alerted_time, formattime(time-10*60000)));
		}
	}
}
