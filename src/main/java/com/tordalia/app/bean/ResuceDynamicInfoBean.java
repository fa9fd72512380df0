package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class ResuceDynamicInfoBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String rescueVehicleId;
		/**
		 * Unset doubles stay 0.0, a valid coordinate, so a missing position looks like a real one.
		 */
		public double resuceLatitude;// 救援车纬度
		public double resuceLongitude;
		public String resuceDirection;// 救援车方向
		public String distance;// 距离
		public String note;
		public double userLatitude;// 用户位置
		public double userLongitude;
		public String speed;
		public String reachTime;//到达时间
		public String rescueStartTime;//订单开始时间
		public String applyTime;//申请时间


	}

}
