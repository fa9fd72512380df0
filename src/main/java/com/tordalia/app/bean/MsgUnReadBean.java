package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class MsgUnReadBean extends OFBaseBean {
	public Detail detail;
	
	public static class Detail {
		/**
		 * count arrives as a String; parse it before numeric use or comparison.
		 */
		public String count;
		public String msgType; // 消息类型 0：消息 1：恢复 2：报警 3：资讯
	}
}
