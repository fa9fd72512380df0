package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class RentVehicleListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		/**
		 * Declared as ArrayList. Each Info has a single picUrl string.
		 */
		public ArrayList<Info> vehicleList;
	}

	public static class Info {
		public String recUid;
		public String picUrl;
		public String deptName;// 租车公司名称
		public String productName;// 车型名称
		public String engineDisplacement;// 排量
		public String color;// 颜色
		public String dailyRentPrice;// 日租价格
	}

}
