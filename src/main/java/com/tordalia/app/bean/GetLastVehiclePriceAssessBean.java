/*
 * Reuses FirstPageDataBean's price assessment type as detail, so both change shape together.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetLastVehiclePriceAssessBean extends OFBaseBean {
	
	public FirstPageDataBean.GetLastVehiclePriceAssess detail;

}
