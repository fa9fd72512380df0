/*
 * Holds vehicle and city fields under detail: engine number, city id and name, lpno and vin.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * 违章操作记录bean
 */
public class PeccOperRecordBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String engineNumber;
		public String cityId;
		public String lpno;
		public String cityName;
		public String vin;
	}
}
