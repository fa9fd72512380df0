/*
 * Maps a list of SOS entries, each with an address, phone, mail and name.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class GetSOSDeptListBean extends OFBaseBean {

	/**
	 * {
	 * 	"status":"ok",
	 * 	"detail":{
	 * 		"sosList":[{
	 * 			"address":
	 * 			"phone":"phone",
	 * 			"mail":"mail",
	 * 			"name":"name"
	 * 		}]
	 * 	}
	 * }
	 */
	
	public Detail detail;

	public static class Detail{
		/**
		 * The concrete ArrayList type lets callers use it without casting.
		 */
		public ArrayList<Sos> sosList;
	}
	public static class Sos{
		public String address;
		public String phone;
		public String mail;
		public String name;
	}
}
