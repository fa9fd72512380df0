package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class RenewalCalcultaionResultBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String compulInsurance;
		public BaseInsurance baseInsurance;
		public AdditionInsurance additionInsurance;
		public NonCompensationInsurance nonCompensationInsurance;
	}

	/**
	 * riskOfBreakage and bodyScratch also appear in AdditionInsurance; the two copies are separate
	 * fields.
	 */
	public static class BaseInsurance { // 基本保险
		public String vehicleLoss; // 机动车损失保险
		public String againstTheft; // 盗抢险
		public ArrayMeta thirdPartyLiability; // 第三者责任险
		public ArrayMeta driverSeatRisk; // 司机座险
		public ArrayMeta passengerSeatRisk; // 乘客座险
		public ArrayMeta bodyScratch; // 车身划痕
		public ArrayMeta riskOfBreakage; // 玻璃破碎险
	}

	public static class AdditionInsurance { // 附加险
		public String combustion; // 自燃
		public String stopLoss; // 停运损失
		public ArrayMeta riskOfBreakage; // 玻璃破损险
		public String wadingLoss; // 涉水损失
		public ArrayMeta bodyScratch; // 车身刮痕

	}

	public static class NonCompensationInsurance { // 不计免赔
		public String thirdPartyLiabilityNonComp; // 不计免赔第三方责任险
		public String vehicleLossNonComp; // 不计免赔车损险
		public String againstTheftNonComp; // 不计免绌盗抢险
		public String driverSeatRiskNonComp; // 不计免赔司机座险
		public String passengerSeatRiskNonComp; // 不计免赔乘客座险
		public String additionInsuranceNonComp; // 不计免赔附加险
	}

	/**
	 * Nothing ties the length of a value row to meta. Rows may differ in length, and either array
	 * is null when unset.
	 */
	public static class ArrayMeta {
		public String[] meta;
		public String[][] value;
	}

}
