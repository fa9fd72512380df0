/*
 * Maps a config whose detail gives a multiType string and a list of service entries, each with a
 * picture, a name and a web url.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GetVehServiceUrlConfigBean extends OFBaseBean {

	public DetailBean detail;

	public static class DetailBean {

		/**
		 * 	"multiType":"vehicle",//vehicle,enterprise
		 * 	"dataList":[{"pic":"gps/lineWeb/url.jpg",
		 * 				"name":"定期保养",
		 * 				"url":"www.baidu.com"
								}]
		 */
		/*车务信息*/
		public List<DataListBean> dataList;
		/** 企业版，还是多车 */
		public String multiType;

		/**
		 * Static nested, so entries can be created without an enclosing bean.
		 */
		public static class DataListBean {
			/** 图片信息 url */
			public String pic;
			/** 车务名称 */
			public String name;
			public String url;//网页链接

		}
	}
}
