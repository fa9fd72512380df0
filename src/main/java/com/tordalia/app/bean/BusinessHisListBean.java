package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BusinessHisListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<Business> vehicleBusinessHisList;
	}

	public static class Business {
		public String topic;
		public String type;
		public String cost;
		public String content;
		/** "yyyy-MM-dd", optionally followed by a time. */
		public String date;

		/** The date of the entry, or null when date is missing or unreadable. */
		public Date getDate() {
			if (date == null) {
				return null;
			}
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
			} catch (ParseException e) {
				return null;
			}
		}
	}
}
