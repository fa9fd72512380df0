/*
 * Maps a response listing fences. Its detail holds efenceList, whose entries carry a name, ids, a
 * mobile-use flag and an int status.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class EFenceListBean extends OFBaseBean {

	/**
	 * {
	"status":"ok",
	"detail":{
		"efenceList":[{
			"efenceName":"DaZhon",
			"efenceId":"64ad-4574-8503a404ef1",
			"is4Mobile":1,						//1:可用于移动终端获取状态,	0:只在平台显示
			"efenceStatus":1,					//状态：1有效0失效
			"efenceFamilyId":"64ad45748503a404ef1"
		}]
	}
}
	 */
	
	public Detail detail;

	public class Detail {
		public List<EfenceBean> efenceList;
	}

	public class EfenceBean implements Serializable {
		/**
		 * Fixes the serial version so that serialized EfenceBean instances stay readable after
		 * compatible field edits.
		 */
		private static final long serialVersionUID = -4956831032027621886L;
		public String efenceName;
		public String efenceId;
		public String is4Mobile;
		public int efenceStatus;
		public String efenceFamilyId;
	}
	
}
