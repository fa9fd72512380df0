package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class PaidInLoanBean extends OFBaseBean  {
	/*
	 * {"detail":{"decreaseInstalment":{"firstMonthCost":"3636.08",
	 * "loanAndInterest":"64462.50","loanCost":"63000.00","loanMonths":"12",
	 * "decCostPerMonth":"3485","allInterest":"1462.50"},"commerInsurance":3971,
	 * "firstCost":59032,"equaAllCost":"65434.35","lpnoFee":"80"
	 * ,"equalInstalment":{"costPerMonth":"5428.06","loanMonths":"12",
	 * "loanAndInterest":"65136.75","loanCost":"63000.00","allInterest":"2136.75"
	 * },"compulInsurance":1180,"purchaseTax":5972.85}} 首付 车辆购置税
	 * 交强险:"compulInsurance": 商业险:"certiInsurance" 上牌费:"certiInsurance"
	 * 等额本息 "equalInstalment" "loanMonths":十二个月"equaAllCost", 月供："costPerMonth"
	 * "loanAndInterest": "loanCost":贷款金额 "allInterest"：利息
	 * 递减利息 firstMonthCost 月供 loanAndInterest 总付 loanCost legAllInterest
	 * 
	 * ---------------------------首付---------------------------
	 * ---------------------------一次付清-------------
	 * 价格=商业险+交强险+车辆购置稅+上牌費---------------------------总价
	 */

	public Detail detail;

	public static class Detail {
		public String firstCost;// 首付
		public String lpnoFee;// 上牌费
		public EqualInstalment equalInstalment;// 等额本息
		public DecreaseInstalment  decreaseInstalment;// 递减利息
		/**
		 * The sample sends commerInsurance, compulInsurance and firstCost as numbers, not strings.
		 */
		public String commerInsurance;// 商业险
		public String compulInsurance;// 交强险
		public String purchaseTax;// 车辆购置稅
		public String equaAllCost;// "equaAllCost": 总价
	}

	/**
	 * In the sample, allInterest = loanAndInterest − loanCost: 65136.75 − 63000.00 = 2136.75.
	 */
	public static class EqualInstalment {
		public String costPerMonth;//月供
		/**
		 * loanMonths is a String ("12" in the sample); parse it before multiplying by
		 * costPerMonth.
		 */
		public String loanMonths;//还款月數
		public String loanAndInterest;// 总付
		public String loanCost;// 贷款金额
		public String allInterest;// 利息
	}

	/**
	 * The same relation holds in the sample: 64462.50 − 63000.00 = 1462.50, less interest than
	 * with equal instalments.
	 */
	public static class DecreaseInstalment {
		public String firstMonthCost;// 首月每月
		public String loanAndInterest;// 总付
		public String loanCost;// 贷款金额
		public String loanMonths;// 还款月數
		public String decCostPerMonth;// 递减月供
		public String allInterest;// 利息
	}
}
