package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class SecondHandCarBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {

		/**
		 * Detail holds one car's fields and, separately, vehicleList of SecondHandCar entries.
		 */
		public String deptId;
		/**
		 * An array here. SecondHandCar instead has picUrl plus picUrl1 to picUrl3 as single
		 * strings.
		 */
		public String[] picUrl;
		public String productName;
		public String cityName;
		public String price;
		public String marketPrice;
		public String distanceRun;
		public String publishTime;
		public String color;// 颜色
		public String mobilephone;
		public String licenseDate;
		public String age;// 车龄
		public String producingArea;// 产地
		public String driveType;// 驱动类型
		public String transmissionType;// 变速箱类型
		public String fuelType;
		public String displacement;
		public String producingDate;// 生产日期
		public String innerColor;
		public ArrayList<SecondHandCar> vehicleList;
		public String recUid;
		/**
		 * Text, so compare with "3", not 3.
		 */
		public String source;// 车辆来源。1：车主提供；2：个人；3：4S店；4：其他
		public String vehicleDesc;// 车辆描述
	}

	public static class SecondHandCar {
		public String recUid;
		public String productName;
		public String color;
		public String price;
		public String distanceRun;
		public String picUrl;
		public String licenseDate; 
		public String age;// 车龄
		public String cityName;
		public String marketPrice;
		public String publishTime;
		public String driveType;// 驱动类型
		public String transmissionType;// 变速箱类型
		public String fuelType;
		public String displacement;
		public String producingDate;// 生产日期
		public String innerColor;
		public String picUrl1;
		public String picUrl2;
		public String picUrl3;
		public String producingArea;// 产地
		public String mobilephone;
	}

}
