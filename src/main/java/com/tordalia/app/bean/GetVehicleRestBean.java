package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * Reuses FirstPageDataBean's rest type as detail, so both change shape together.
 */
public class GetVehicleRestBean extends OFBaseBean {

	public FirstPageDataBean.GetVehicleRest detail;
}
