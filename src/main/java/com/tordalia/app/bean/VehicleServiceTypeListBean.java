package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/** Service types a shared car can be offered for. */
public class VehicleServiceTypeListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<ServiceType> dataList;
	}

	public static class ServiceType {
		public String serviceTypeId;
		public String serviceTypeName;

		@Override
		public String toString() {
			return serviceTypeName;
		}
	}
}
