/*
 * Maps new-message counts as two parallel string lists, where count's entry at index i goes with
 * msgTypes' entry at index i.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GetNewMsgCountBean extends OFBaseBean{

	/**
	{"status":"ok","detail":{"count":["","",""],"msgTypes":["AccidentNotify","BeWarned","ReportWarning"]}}
	 */
	
	public Detail detail;

	public static class Detail{
		/**
		 * Entries may be empty strings, as in the sample.
		 */
		public List<String> count;
		public List<String> msgTypes;
	}
}
