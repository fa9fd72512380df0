/*
 * Holds a booking history list and turns each item's raw strings into display values. getStatus
 * maps the status code to a string resource id, and getDate and getServiceTime parse the two date
 * fields with the two shared formats at the bottom.
 */
package com.tordalia.app.bean;

import android.text.TextUtils;

import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OnlineBookingHisBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<Item> list;
	}

	public static class Item {
		public String bookDate;
		public String logoPath;
		public String authName;
		public String status;
		public String bookType; // 1 电检,2 电线,3年审,4 代办
        public String serviceTime;
		/**
		 * Compares the text exactly, so values like "01" or " 1" fall through to R.string.other.
		 * status must be non-null, because equals is called on it.
		 */
		public int getStatus() {
			if (status.equals("0"))
				return R.string.subscribing;
			else if (status.equals("1"))
				return R.string.subscribe_succeed;
			else if (status.equals("2"))
				return R.string.subscribe_failed;
			else
				return R.string.other;
		}

		/**
		 * Returns the current time when bookDate is empty or does not parse, so the result is
		 * never null. parse reads only the leading year-month-day, so trailing time text is
		 * ignored and the result is midnight in the default time zone.
		 */
		public Date getDate() {
			try {
				if (TextUtils.isEmpty(bookDate))
					return new Date();
				return FORMAT.parse(bookDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return new Date();
		}

        /**
         * Unlike getDate, this returns null when the value is empty or unparseable. A date-only
         * value fails the full pattern, so it also yields null.
         */
        public Date getServiceTime() {
            try {
                if (TextUtils.isEmpty(serviceTime))
                    return null;
                return FORMAT2.parse(serviceTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
	}

	/**
	 * Shared by every Item. SimpleDateFormat keeps parse state, so these parses must not run on
	 * several threads at once.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat FORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
