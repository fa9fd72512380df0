package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetVehicleDrivingBehaviorScoreBean extends OFBaseBean {
	/**
	 * {"status":"ok",
	 * "detail":{
	 * 		"lastScoreTime":"2014-12-31",	//更新时间
	 * 		"scoreNote":"获得数据",
	 * 		"exactScore":"2.32",			//精确分
	 * 		"score":"2",					//大星星数量
	 * 		"score1":"3"					//小星星数量
	 * }
	 */

	public Detail detail;

	public static class Detail {
		/**
		 * Whole-star count as text, for example "2" when exactScore is "2.32".
		 */
		public String score;
		public String scoreNote;
		public String lastScoreTime;
		public String exactScore;
	}
}
