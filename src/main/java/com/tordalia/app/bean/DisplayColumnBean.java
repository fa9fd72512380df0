/*
 * Maps a response whose detail holds a list of column entries. Each entry is a flat set of text
 * fields plus an int categoryType.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class DisplayColumnBean extends OFBaseBean {

	public Detail detail;



	/**
	 * This is an inner (non-static) class, so code that creates one with new needs an enclosing
	 * DisplayColumnBean instance; Detail works the same way.
	 */
	public class ColumnData {
		public int categoryType;
		public String categoryUrl;
		public String corpId;
		public String createAt;
		public String createBy;
		public String id;
		public String imgUrl;
		public String name;
		public String pictureUrl;
		public String sort;
		public String status;
		public String thirdChannelId;
		public String type;
		public String url;
	}

	public class Detail {
		public List<ColumnData> list;
	}
}
