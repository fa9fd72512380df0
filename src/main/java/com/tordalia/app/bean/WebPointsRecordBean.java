package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/** One page of the user's points history. */
public class WebPointsRecordBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<RecordList> list;
	}

	public static class RecordList {
		public String name;
		/** "yyyy-MM-dd HH:mm". */
		public String time;
		public int points;
	}
}
