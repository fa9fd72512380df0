/*
 * Holds a list of loading entries under detail, with one pushTime for the whole list; each entry
 * has a title, a picture URL, an id, and start and end times, all strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class LoadingConfigListForAppBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<LoaddingInfo> dataList;
		public String pushTime;
	}

	public static class LoaddingInfo {
		public String title;
		public String picUrl;
		public String infoId;
		public String startTime;
		public String endTime;
	}
}
