package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * Reuses FirstPageDataBean's weather type as detail, so both change shape together.
 */
public class GetWeatherAndWashIndexBean extends OFBaseBean {

	public FirstPageDataBean.GetWeatherAndWashIndex detail;
}
