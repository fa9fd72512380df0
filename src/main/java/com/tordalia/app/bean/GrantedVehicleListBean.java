/*
 * Maps the list of vehicles granted to the user. Each GrantedVehicle carries plate, owner and
 * access codes, its last position and heading, appearance fields, and online state.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GrantedVehicleListBean extends OFBaseBean {

	/**
	 * 	{"carList":[{"curUser":"user","lpno":"测试赋权0206-2","objId":"623936102354788352",
	 * 					"curUserPhone":"","isOwner":2,"idName":"isAuthorized"}],
	 * 	"corpName":"能者联盟测试一"},
	 */
	
	public Detail detail;
	
	public static class Detail{
		public List<GrantedVehicle> vehicleList;
	}
	
	public static class GrantedVehicle{
		public String curUser;
		public int objType;
		public String lpno;
		public String objId;
		public String curUserPhone;
		/**
		 * An int code, so a missing value reads as 0.
		 */
		public int isOwner;
		/** 0	未授权 1	授权 2	我是车主 3	管理员 4	公共 */
		public int ispublic;
		public String idName;
		public String corpName;
		
		/**
		 * Position is held as doubles that default to 0.0 when absent, so a missing fix reads as
		 * coordinates 0,0.
		 */
		public double latitude;
		public double longitude;
		/** 0东，90南180西270北 */
		public int direction;
		public int posMethod;
		
		public String color;
		public String picture;

		public String serviceTypeDesc;
		public int onlineStatus; // 0:离线, 1:在线, 2:告警
		/**
		 * speed and distance stay text, while the status and direction codes are ints.
		 */
		public String speed;
		public String productName;
		public String distance;

	}
}
