/*
 * Maps a delivery address list into Detail.list, whose AddressInfo entries are Serializable.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class GetDeliveryAddressListBean extends OFBaseBean {
	/**
	 * {
	"status":"ok",
	"detail":{
		"list":[{
			"recId":"recId",
			"detailAddress":"detailAddress",
			"isDefaultAddress":1,
			"recipientsPhone":"recipientsPhone",
			"locationArea":"locationArea",
			"recipientsName":"recipientsName"
		}]
	}}
	 */
	
	public Detail detail;


	
	public class Detail {
		public List<AddressInfo> list;
	}
	
	/**
	 * An inner (non-static) class, so each instance keeps a reference to its enclosing bean.
	 */
	public class AddressInfo implements Serializable{
		public String locationArea;
		public String recipientsPhone;
		public String recipientsName;
		public String recId;
		
		// 详细地址
		public String detailAddress;

		// 0为false,1为true
		public String isDefaultAddress;
	}
}
