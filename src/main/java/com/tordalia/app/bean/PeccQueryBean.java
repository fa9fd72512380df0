package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/**
 * 违章查询返回的bean
 */
public class PeccQueryBean extends OFBaseBean {
//"detail": {
//		"queryTime": "2019-05-17 11:21:11",
//        "dataList": [{
//		"date": "2019-05-04 21:58",
//		"detail":"违法行为",
//		"num":"12123456",
//		"point":"3",
//		"money":"200",
//		"address":"北京市东城区"
//	}]
//	}
	
	public Detail detail;
	/**
	 * pointsTask sits at the top level beside detail, as in the navigation response beans.
	 */
	public PointsTask pointsTask;
	
	public static class Detail {
		public String queryTime;//查询时间
		public List<PeccQueryItem> dataList;
	}
	
	public static class PeccQueryItem {
		public String date;//违法时间
		public String detail;//违法行为
		public String num;//违法编号
		/**
		 * point and money are Strings, for example "3" and "200"; parse them before summing.
		 */
		public String point;//扣分
		public String money;//罚款
		public String address;//违法地点
	}
	
	public static class PointsTask {
		public String name;
		public String key;
		public int points;
	}
}
