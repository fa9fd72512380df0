/*
 * Holds a list of insurance entries under detail.dataList, each a name and a URL.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class InsuranceBean extends OFBaseBean implements Serializable {

	/**
	 * Fixed stream version id, so Java deserialization keeps accepting data written before later
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -1011809123043722893L;

	public DifferentInsurance detail;

	public class DifferentInsurance {
		public List<Insurance> dataList;
	}
	public class Insurance{
		public String insuranceName;
		public String insuranceUrl;
	}
}
