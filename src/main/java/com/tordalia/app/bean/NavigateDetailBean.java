package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * 上下班出行模式详情bean
 */
public class NavigateDetailBean extends OFBaseBean {
	public NavigateFromToBean detail;
	
	/**
	 * Coordinates arrive as Strings and must be parsed to numbers before use.
	 */
	public class NavigateFromToBean {
		// 状态：2:待接单 3:待上车 4:待下车 5:结束 6:取消
		public String status;
		// 起点坐标纬度
		public String fromLat;
		// 起点坐标经度
		public String fromLon;
		// 终点坐标纬度
		public String toLat;
		// 终点坐标经度
		public String toLon;
		// 终点地址
		public String address;
	}
}
