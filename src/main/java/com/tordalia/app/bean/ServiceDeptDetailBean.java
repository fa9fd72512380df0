package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class ServiceDeptDetailBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		/**
		 * All fields, deptId included, are text.
		 */
		public String deptId;
		public String deptName;
		public String type;
		public String address;
		public String contactPhone;
		public String note;
	}

}
