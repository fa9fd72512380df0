/*
 * Holds one marquee item under detail. All four fields, the frequency included, are strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class MarqueeInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		// 跑马灯Id
		public String marqueeId;
		// 跑马灯内容
		public String marqueeContent;
		// 跑马灯链接
		public String marqueeUrl;
		// 轮播频率
		public String marqueeFrequency;
	}
}
