package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;
import java.util.List;

public class QueryVehicleServiceBean extends OFBaseBean{

	public Detail detail;
	
	public static class Detail{
		/**
		 * Declared as ArrayList, so only an ArrayList can be assigned. The ids below are strings,
		 * not numbers.
		 */
		public ArrayList<VehicleService> vehicleServiceList;
	}
	
	public static class VehicleService{
		public String recId;
		public String vspId;
		public String provinceId;
		public String cityId;
		public String authstoreId;
		public String authstoreName;
		public String hasContract;
		public String vehicleId;
		public String serviceId;
		public String serviceLimit;
		public String serviceTelephone;
		public String extraTelephone;
		public String transmissionType;
		/**
		 * Each Attr is one name and value pair, both text.
		 */
		public List<Attr> attrList;
	}
	
	public static class Attr{
		public String attributeName;
		public String attributeValue;
	}
	
}
