package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class SearchVehicleListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public List<SearchRes> objList;
	}

	/**
	 * Position is double, speed float and direction int. hasAlarmMsg is an int, while hasExtStatus
	 * and isOwner are strings, so check each flag by its own type.
	 */
	public static class SearchRes {
		public String objId;
		public String depId;
		public String depName;
		public String color;
		public String lpno;
		public String idName;
		public String driverName;
		public String driverTelephone;
		public double longitude;
		public double latitude;
		public float speed;
		public int direction;
		public int onlineStatus;
		public int objType;
		public int hasAlarmMsg;
		public String picture;
		public String serviceType;
		public String serviceTypeDesc;
		public String serviceTypeId;
		public String hasExtStatus;
		public String city;
		public String province;
		public String userName;
		public String isOwner;
		public String curUser;
		public String corpName;
		public String productName;
		public String driverId;
		public String offlineTime;
		public String displacement;
	}

}
