package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class RealTimeDetectHtmlBean extends OFBaseBean {

	public Detail detail;
	
	public static class Detail{
		public String posTime;
		/**
		 * Raw lists: elements have no declared type, so each read needs a cast.
		 */
		public ArrayList metaTitle;
		public ArrayList tableData;
	}
	
}
