package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class MsgListPageBean extends OFBaseBean {
	public Detail detail;
	
	public static class Detail {
		public ArrayList<MsgItem> msgList;
	}
	//REC_UID(消息接受人车机)	OBJ_ID(消息类型)	DEALED(消息产生时间)		RELATION_ID		PK_ID					PK_REC_UID
	//										msgType							isPK
	public static class MsgItem {
		public String recUid;//消息接受人车机
		/**
		 * objId holds the message type, while msgType holds a role; keep them apart.
		 */
		public String objId;// 消息类型
		public String msg;//消息内容
		public String msgType;// 队长、队员
		public String time;//消息产生时间
		public String relationId; //点赞的话，这个时拍照报告ID
		public String vid;//拍照的车机ID
		public String pkId;//点赞的话为 点赞ID
		public String isPK;//点赞的话为empty
		/**
		 * Compared as text, "0" or "1", not as a boolean.
		 */
		public String isPKResult;// 0:未点赞  1：点赞
		public String PKrecUid;//点赞的话为点赞人的Id
	}
}
