/*
 * Maps a list of fault code records whose times arrive as text. Each Fault offers getters that
 * turn the report and disappear strings into Date objects through one shared pattern, returning
 * null when a value is absent or unparseable.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FaultListBean extends OFBaseBean {

	/**
	 * {
	"status":"ok",
	"detail":{
		"troubleCodeList":[{
			"tcMsg":"??????????",
			"tcDisappearTime":"2015-01-31 10:19",“当前时间”（无结束时间）
			"tcComment":"??????????",
			"tcCode":"344",
			"tcReportTime":"2015-01-31 15:25"
		}]
	}}
	 */
	
	public Detail detail;
	
	public static class Detail{
		public List<Fault> troubleCodeList;
	}
	
	public static class Fault{
		public String tcMsg;
		public String tcDisappearTime;
		public String tcComment;
		public String tcCode;
		public String tcReportTime;
		
		/**
		 * A null field gives null, and a swallowed ParseException also gives null, so callers
		 * cannot tell a missing value from a malformed one.
		 */
		public Date getTcReportTime() {
			try {
				if(tcReportTime !=null)
					return FORMAT.parse(tcReportTime);
			} catch (ParseException e) {
			}
			return null;
		}
		public Date getTcDisappearTime() {
			try {
				if(tcDisappearTime !=null)
					return FORMAT.parse(tcDisappearTime);
			} catch (ParseException e) {
			}
			return null;
		}
	}

	/**
	 * Parsing is lenient and reads only the leading match, so a trailing seconds part is ignored
	 * and an out-of-range month such as 13 rolls into the next year.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

}
