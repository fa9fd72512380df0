/*
 * Holds maintenance guides under detail.guideList, each a name, a list of item strings and a note.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class MaintainGuideBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<MaintainGuide> guideList;
	}

	public static class MaintainGuide {
		public String name;
		public ArrayList<String> item;
		public String note;
	}
}
