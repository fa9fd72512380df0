/*
 * The carousel entries are in detail.dataList; each carries the news item id, its type id and the
 * URL of its large picture.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/** News pictures of the home page carousel. */
public class CmsHomePage4ztBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<NewInfo> dataList;
	}

	public static class NewInfo {
		public String infoId;
		public String infoTypeId;
		public String largeImgUrl;
	}
}
