/*
 * Reuses FirstPageDataBean's exam type as detail, so both responses change shape together.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetLastVehicleExamV1Bean extends OFBaseBean {

	public FirstPageDataBean.GetLastVehicleExamV1 detail;
}
