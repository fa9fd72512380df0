/*
 * Holds, under detail, the userId and a message returned after a password reset.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class PassResetBean extends OFBaseBean {
	/*result     true/false
	msg:返回的信息
	userId:用户的用户代码（重新登陆的时候需要使用）*/
	public Detail detail ;
	
	public static class Detail {
		public String userId;
		public String msg;
	}
}
