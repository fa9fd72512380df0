/*
 * Holds insurers under detail.corpList, each a name with a URL and an icon reference, all strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class InsureCorpListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public List<Insure> corpList;
	}

	public static class Insure {
		public String name;
		public String insureUrl;
		public String insureIcon;
	}

}
