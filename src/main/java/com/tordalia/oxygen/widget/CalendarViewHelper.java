/*
 * Builds an AlertDialog around a MaterialCalendarView and returns the confirmed date as a
 * yyyy-MM-dd string through OFDatePicker.DateCallBack. The constructor builds the dialog at once,
 * and show() displays it. In SHOW_DATA_ALL mode a year label switches the calendar to a 1970 to
 * 2100 year list. Picking a year there in onItemClick moves the selected date to that year and
 * shows the calendar again.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.oxygen.R;
import com.tordalia.oxygen.view.OFDatePicker;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarViewHelper implements AdapterView.OnItemClickListener {

	ListView yearlistview;
	YearTextAdapter yearAdapter;
	TextView yearText;
	MaterialCalendarView widget;

	AlertDialog dialog;



	public CalendarViewHelper(Context ctx, final int showState, final OFDatePicker.DateCallBack callback){
		dialog = initCalendarView(ctx, showState, callback);
	}

	public void show(){
		if(null != dialog)
			dialog.show();
	}


	private AlertDialog initCalendarView(Context ctx, final int showState, final OFDatePicker.DateCallBack callback){

		View mainView = LayoutInflater.from(ctx).inflate(R.layout.calendarview_date_layout, null, false);

		widget = (MaterialCalendarView) mainView.findViewById(R.id.calendarView);
		yearText =(TextView)mainView.findViewById(R.id.year_text);
		yearlistview = (ListView)mainView.findViewById(R.id.year_listview);

		// SHOW_DATE and SHOW_DATA_ALL start with today selected; SHOW_MONTH allows no selection,
		// so only the month on display counts.
		if(showState == OFDatePicker.SHOW_DATE){
			widget.setSelectedDate(new Date());
		}else if(showState == OFDatePicker.SHOW_MONTH){
			widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
		}else if(OFDatePicker.SHOW_DATA_ALL == showState){
			widget.setSelectedDate(new Date());
			int year = Calendar.getInstance().get(Calendar.YEAR);
			yearAdapter = new YearTextAdapter(ctx, year+"");
			yearText.setText(year+"");
			yearText.setVisibility(View.VISIBLE);

			yearlistview.setAdapter(yearAdapter);
			// List position is the year minus 1970, so 2024 scrolls to position 54.
			yearlistview.setSelection(year-1970);

			yearlistview.setOnItemClickListener(this);

			yearText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					widget.setVisibility(View.GONE);
					yearlistview.setVisibility(View.VISIBLE);
				}
			});
		}

		return ( new AlertDialog.Builder(ctx,R.style.calviewDialog) )
			.setView(mainView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SimpleDateFormat dateFormater = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.getDefault());
					String date;
					// SHOW_MONTH returns the date the calendar is currently showing rather than a
					// selection, formatted with the same day pattern.
					if(showState == OFDatePicker.SHOW_DATE || OFDatePicker.SHOW_DATA_ALL == showState){
						date = dateFormater.format(widget.getSelectedDate().getDate());
					}else{
						date = dateFormater.format(widget.getCurrentDate().getDate());
					}

					callback.onDateSet(date);
					Log.e("calview_debug", "1111" + date);
				}
			}).setNegativeButton("CANCLE", null).create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Keeps the selected month and day and swaps only the year; the lenient Calendar rolls an
		// impossible date forward, so 29 February 2024 moved to 2023 becomes 1 March 2023.
		String yearstr = yearAdapter.getItem(position);
		yearAdapter.setCurYear(yearstr);
		yearText.setText(yearstr);
		yearAdapter.notifyDataSetChanged();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(widget.getSelectedDate().getDate());
		calendar.set(Calendar.YEAR, Integer.parseInt(yearstr));

		widget.setSelectedDate(calendar.getTime());
		// Setting the current date as well pages the calendar to the new month before it becomes
		// visible again.
		widget.setCurrentDate(calendar.getTime());
		widget.setVisibility(View.VISIBLE);
		yearlistview.setVisibility(View.GONE);

	}

	/**
	 * Lists the years 1970 through 2100 as strings and colors the one equal to curYear apart from
	 * the rest; onItemClick updates curYear and refreshes the list.
	 */
	class  YearTextAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		Context ctx;
		String curYear;

		static final int minValue = 1970;
		static final int maxValue = 2100;

		public YearTextAdapter(Context ctx, String curYear) {
			this.ctx = ctx;
			this.inflater = LayoutInflater.from(ctx);
			this.curYear = curYear;
		}

		public void setCurYear(String curYear) {
			this.curYear = curYear;
		}

		@Override
		public int getCount() {
			// 2100 - 1970 + 1 = 131 rows.
			return maxValue -minValue+1;
		}
		@Override
		public String getItem(int position) {
			// Out-of-range positions give an empty string, which matches no year.
			if ((position >= 0) && (position < getCount())) {
				return Integer.toString(position + minValue);
	        }
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
            TextView textView;
            // Reused rows keep their TextView in the tag, so only new rows are inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.candanview_year_list, null);
                textView = (TextView) view.findViewById(R.id.alert_item_txt);
                view.setTag(textView);
            } else {
                view = convertView;
                textView = (TextView) view.getTag();
            }

            String yearStr = getItem(position);
            if(yearStr.equalsIgnoreCase(curYear)){
            	textView.setTextColor(Color.parseColor("#00ADF5"));
            }else {
            	textView.setTextColor(Color.parseColor("#5c5c5c"));
            }
            textView.setText(yearStr);
            return view;
		}
	}

}
