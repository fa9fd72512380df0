package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class RescueOrderListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public List<RescueOrder> list;
	}
	/**
	 * A shorter form of RescueOrderBean.Detail that shares recId and caseId. It adds updateAt,
	 * which the full order lacks.
	 */
	public static class RescueOrder{
		public String recId;
		public String caseId;
		public String lpo;
		public String orderStatus;
		public String orderMoney;
		public String refundMoney;
		public String rescueName;
		public String simpleDestination;
		public String createAt;
		public String updateAt;
		public String rescueAddress;
		public String destination;
		public String emptyingFee;
	}

}
