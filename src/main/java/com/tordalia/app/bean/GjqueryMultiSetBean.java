/*
 * Holds one store's profile as a single Detail of strings: location, contacts, several phone
 * numbers, a description, image fields and pricing text.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GjqueryMultiSetBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {

		/** "19.064365" "latitude":"19.064365", */
		public String latitude;
		/**"address":"门店地址",*/
		public String address;
		/** "storeName":"门店名称" */
		public String storeName;
		/** "servicePhone":"110", */
		public String servicePhone;
		public String intro;
		/**
		 * 		"behalfIcon":
		 */
		public String behalfIcon;
		/**
		 * 	"behalfPrice":
		 */

		public String behalfPrice;
		/** "photoUrl":
		 */

		public String photoUrl;

		/**
		 * "note":"经验丰富",
		 */
		public String note;

		/**
		 *
		 * 	"salePhone":"120",
		 */
		 public String salePhone;
		/**
		 *		"behalfDrivePhone":"100",
		 */
		public String behalfDrivePhone;
		/**
		 * 	"contactPhone":"10000",
		 */
		public String contactPhone;

		/**
		 * 	"contacter":"代呼"
		 */
		public String contacter;
		/**
		 * Kept as text, like the coordinates, so callers convert it before comparing values.
		 */
		public String distance;
		/** 22.594384 */
		public String longitude;


	}


}
