package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class SearchUserOrVehBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<DataBean> dataList;
	}

	/**
	 * One match. lpno, vehicleId and status are text; nothing here is numeric.
	 */
	public static class DataBean {
		public String realName;
		public String userId;
		public String lpno;
		public String vehicleId;
		public String status;
	}
}
