/*
 * Holds a corporation list under detail: each corporation is identified by corpId and shown by
 * name.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class InsuranceCorpListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<CorpInfo> corpList;
	}

	public static class CorpInfo {
		public String corpId;
		public String name;
	}
}
