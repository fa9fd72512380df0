package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * Home page aggregate. Each Detail part is also reused on its own as the detail of a single-call
 * bean, so changing a part changes those beans too.
 */
public class FirstPageDataBean extends OFBaseBean {

	/**
	 * { "status": "ok", "detail": { "getWeatherAndWashIndex": { "city": "北京",
	 * "today": { "weather": "阴", "img": "", "wind": "东北风<3级", "temp":
	 * "26℃<br/>15℃", "washIndex": "适宜" }, "tomorrow": { "weather": "阴",
	 * "img": "", "wind": "东北风转西北风<3级", "temp": "28℃<br/>16℃",
	 * "washIndex": "基本适宜" }, "afterTomorrow": { "weather": "晴", "img": "",
	 * "wind": "南风3-4级", "temp": "31℃<br/>17℃", "washIndex": "不适宜" } },
	 * "getVehicleDrivingBehaviorScore": { "score": "**.*", "scoreNote": "获得数据",
	 * "lastScoreTime": "14:02" }, "getLastVehicleExamV1":{ "carbonEmission":"**",
	 * "examScore":"**", "maintain":"**", "examTime":"yyyyMMddhhmmss",
	 * "note":"**", "tcodeNum":"*" }, "getVehicleRest":{ "restNote":"**",
	 * "restLicense":"**" }, "getLastVehiclePriceAssess":{
	 * "lastPriceAssess":"**", "lastPriceAssessTime":"yyyyMMddhhmmss",
	 * "ownerStar":"**"}, }
	 */

	public Detail detail;

	public static class Detail {
		public GetWeatherAndWashIndex getWeatherAndWashIndex;
		public GetVehicleDrivingBehaviorScore getVehicleDrivingBehaviorScore;
		public GetLastVehicleExamV1 getLastVehicleExamV1;
		public GetVehicleRest getVehicleRest;
		public GetLastVehiclePriceAssess getLastVehiclePriceAssess;

	}

	public static class GetVehicleDrivingBehaviorScore {
		public String score;
		public String scoreNote;
		/**
		 * In this call, lastScoreTime is a time of day such as "14:02".
		 */
		public String lastScoreTime;
	}

	public static class GetWeatherAndWashIndex {
		public String city;
		public Weather today;
		public Weather tomorrow;
		public Weather afterTomorrow;
	}

	public static class Weather {
		public String weather;
		public String img;
		public String wind;
		/**
		 * Both temperatures are joined by an HTML <br/>, for example "26℃<br/>15℃". Split on it or
		 * render it as HTML.
		 */
		public String temp;
		public String washIndex;

	}

	public static class GetLastVehicleExamV1 {
		public String carbonEmission;
		public String examScore;
		public String maintain;
		/**
		 * Per the sample, examTime is compact text in the form yyyyMMddhhmmss.
		 */
		public String examTime;
		public String note;
		public String examResultType;// 年检时间状态（1过期，2临期，3正常）
		public String tCodeNum;// 故障代码数量
	}

	public static class GetVehicleRest {
		public String restNote;
		public String restLicense;

	}

	/**
	 * Shared with GetLastVehiclePriceAssessBean.
	 */
	public static class GetLastVehiclePriceAssess {
		public String lastPriceAssess;
		public String lastPriceAssessTime;
		public String star;
		public String note;
		public int lastPriceAssessResult; //估价车辆状态（1估价中，2估价成功，3估价失败，4未估价）

	}
}
