/*
 * Shows a date or time picker and reports the choice as a string through DateCallBack. showDate
 * hands the date, month and all-date modes to CalendarViewHelper. The time and date-time modes
 * build an OFAlertDialog holding a wheel layout. initMainView fills that layout's wheels, and when
 * the positive button is pressed getSetDate reads them back. The fields mYear to mMinute start at
 * the current time, seed the wheels and are overwritten by each confirmed pick, so a later
 * showDate on the same instance opens at the last pick. setStartYear and setEndYear must come
 * before showDate to change the year wheel's range.
 */
package com.tordalia.oxygen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tordalia.oxygen.R;
import com.tordalia.oxygen.widget.CalendarViewHelper;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.wheelview.NumericWheelAdapter;
import com.tordalia.oxygen.xthird.wheelview.OnWheelChangedListener;
import com.tordalia.oxygen.xthird.wheelview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OFDatePicker {

	public final static int	SHOW_DATE 				= 0;
	public final static int	SHOW_MONTH 			= 1;
	public final static int	SHOW_TIME 				= 2;
	public final static int	SHOW_DATE_TIME 		= 3;
	public final static int	SHOW_DATE_TIME_TWO	= 4;
	public final static int	SHOW_DATA_ALL	= 5;

	Context					mContext;
	OFAlertDialog			dialog;

	private WheelView		wv_day;
	private WheelView		wv_month;
	private WheelView		wv_year;
	private WheelView		wv_hours;
	private WheelView		wv_mins;

	/**
	 * Inclusive year wheel range; item index i stands for year START_YEAR + i, so initMainView,
	 * both listeners and getSetDate all convert through START_YEAR.
	 */
	private int				START_YEAR			= 1949,
								END_YEAR 			= 2100;

	private Calendar		mCalendar;
	private int				mYear;
	/**
	 * Month is zero-based as Calendar gives it (January is 0), which lines up with the index on
	 * the 1 to 12 month wheel; mDay is one-based.
	 */
	private int				mMonth;
	private int				mDay;
	private int				mHour;
	private int				mMinute;
	private int				mShowState 			= SHOW_DATE;

	public interface DateCallBack {
		public void onDateSet(String setDate);
	}

	public OFDatePicker(Context ctx, int mShowState) {
		super();
		this.mContext = ctx;

		mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DATE);
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE);
		this.mShowState = mShowState;
	}

	private void initCalendarView(final DateCallBack callback){
		new CalendarViewHelper(mContext, this.mShowState, callback).show();
	}

	public void showDate(final DateCallBack callback) {

		// These three modes never reach the wheel dialog below; the calendar dialog formats and
		// returns the date itself.
		if(mShowState == SHOW_DATE  || mShowState == SHOW_MONTH || SHOW_DATA_ALL == mShowState){
			initCalendarView(callback);
		}else{
			dialog = new OFAlertDialog(mContext);
			dialog.setIcon(0);
			if (mShowState == SHOW_DATE) {
				dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));
				dialog.setCustomView(R.layout.of_picker_date);
			} else if (mShowState == SHOW_MONTH) {
				dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));
				dialog.setCustomView(R.layout.of_picker_date);
				(dialog.findViewById(R.id.day)).setVisibility(View.GONE);
			} else if (mShowState == SHOW_TIME) {
				dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
				dialog.setCustomView(R.layout.of_picker_time);
			} else if (mShowState == SHOW_DATE_TIME) {
				dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
				dialog.setCustomView(R.layout.of_picker_datetime);
			} else if (mShowState == SHOW_DATE_TIME_TWO) {
				dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
				dialog.setCustomView(R.layout.of_picker_datetime_two);
			}

			// A null label hides the negative button, since OFAlertDialog treats null and empty
			// text alike.
			dialog.setNegativeButton(null);
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				public void onClick(View v) {
					callback.onDateSet(getSetDate());
					dialog.dismiss();
				}
			});
			
			// Must run after setCustomView, because the wheels are looked up by id inside the
			// layout that call inflated into the dialog.
			initMainView(dialog);
			dialog.show();
		
		}
		
	}

	/**
	 * Finds each wheel in the dialog by id, gives it a range and an initial item from the m
	 * fields, and wires year and month changes to rebuild the day wheel; a wheel the layout lacks
	 * stays null and is skipped here and in getSetDate.
	 */
	public void initMainView(final Dialog dialog) {
		// Months with 31 and 30 days, kept as strings so they match String.valueOf(month + 1);
		// February falls through to the leap year check.
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		wv_year = (WheelView) dialog.findViewById(R.id.year);
		if (wv_year != null) {
			wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
			wv_year.setCyclic(true);// 可循环滚动
			if(mShowState == SHOW_DATE_TIME){
				wv_year.setLabel("");// 添加文字
			}else{
				wv_year.setLabel(mContext.getString(R.string.oxygen_year));// 添加文字
			}
			
			// With the default range, 2024 gives index 2024 - 1949 = 75; the current year has to
			// lie within START_YEAR..END_YEAR for the index to land on it.
			wv_year.setCurrentItem(mYear - START_YEAR);// 初始化时显示的数据
		}

		wv_month = (WheelView) dialog.findViewById(R.id.month);
		if (wv_month != null) {
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			if(mShowState == SHOW_DATE_TIME){
				wv_month.setLabel("");// 添加文字
			}else{
				wv_month.setLabel(mContext.getString(R.string.oxygen_month));
			}
			
			wv_month.setCurrentItem(mMonth);
		}

		wv_day = (WheelView) dialog.findViewById(R.id.day);
		if (wv_day != null) {
			wv_day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			if(mShowState == SHOW_DATE_TIME){
				wv_day.setLabel("");// 添加文字
			}else{
				wv_day.setLabel(mContext.getString(R.string.oxygen_day));
			}
			
			wv_day.setCurrentItem(mDay - 1);
		}

		wv_hours = (WheelView) dialog.findViewById(R.id.hour);
		if (wv_hours != null) {
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			if(mShowState == SHOW_DATE_TIME){
				wv_hours.setLabel("");// 添加文字
			}else{
				wv_hours.setLabel(mContext.getString(R.string.oxygen_time));
			}
			wv_hours.setCurrentItem(mHour);
		}

		wv_mins = (WheelView) dialog.findViewById(R.id.mins);
		if (wv_mins != null) {
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wv_mins.setCyclic(true);
			if(mShowState == SHOW_DATE_TIME){
				wv_mins.setLabel("");// 添加文字
			}else{
				wv_mins.setLabel(mContext.getString(R.string.oxygen_short_mins));
			}
			wv_mins.setCurrentItem(mMinute);
		}

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			// Recomputes the day count from the new year and the month wheel's current item, so
			// going from 2024 to 2023 while February is shown swaps a 29-day wheel for a 28-day
			// one.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			// Same rule driven from the month side: newValue 1 is February, and the year wheel's
			// item then decides between 28 and 29.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};

		// Listeners are attached only after every wheel has its initial item, so the
		// setCurrentItem calls above cannot fire them.
		if (wv_year != null) {
			wv_year.addChangingListener(wheelListener_year);
		}
		if (wv_month != null) {
			wv_month.addChangingListener(wheelListener_month);
		}

	}

	/**
	 * Reads each visible wheel in the order year, month, day, hour, minute, stores it back into
	 * the m fields and appends it. Year 2024, month index 2, day index 4, hour 9 and minute 5 give
	 * 2024-3-5 09:05, with month and day unpadded. Hidden or absent wheels add nothing.
	 */
	private String getSetDate() {
		StringBuffer sb = new StringBuffer();
		if (wv_year != null && wv_year.getVisibility() == View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;

			
			sb.append((mYear)).append("-");
		}

		if (wv_month != null && wv_month.getVisibility() == View.VISIBLE) {
			mMonth = wv_month.getCurrentItem();
			sb.append((mMonth + 1));
		}

		if (wv_day != null && wv_day.getVisibility() == View.VISIBLE) {
			mDay = wv_day.getCurrentItem() + 1;
			sb.append("-").append(mDay);
		}

		if (wv_hours != null && wv_hours.getVisibility() == View.VISIBLE) {
			mHour = wv_hours.getCurrentItem();
			
			// Mode 4 is SHOW_DATE_TIME_TWO: the hour is written unpadded and followed by the hour
			// label string, with the minutes appended straight after it; the other modes write a
			// two-digit hour and a colon.
			if (mShowState == 4) {
				sb.append(" ").append(mHour).append(mContext.getString(R.string.oxygen_time));
			
			} else {
				sb.append(" ");
				if (mHour < 10) {
					sb.append("0");
				}
				sb.append(mHour).append(":");
			}
		}

		if (wv_mins != null && wv_mins.getVisibility() == View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
		
			sb.append(String.format("%02d",mMinute));
		}
		
		return sb.toString();
	}
	
	/**
	 * getSetDate also reads START_YEAR when the user confirms, so changing it while a dialog is
	 * open shifts the returned year.
	 */
	public void setStartYear(int year){
		this.START_YEAR = year;
	}

	public void setEndYear(int year){
		this.END_YEAR = year;
	}
}
