package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class RentVehicleInfoBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String cityName;
		public String deptName;
		/**
		 * Prices and deposit are text.
		 */
		public String dailyRentPrice;// 日租
		public String timeoutPrice;// 超申请时
		public String mileoutPrice;// 超公里
		public String color;
		public String monthRentPrice;// 月租
		public String mobilephone;
		public String deposit;// 押金
		public String driveMode;// 驾驶模式
		public String vehicleDesc;
		public String engineDisplacement;// 排量
		public String transmissionType;// 变速箱类型
		/**
		 * An array of URLs here, while RentVehicleListBean.Info holds one picUrl string. Null when
		 * unset.
		 */
		public String[] picUrl;
	}

}
