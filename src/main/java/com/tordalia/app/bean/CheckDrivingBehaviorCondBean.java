package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class CheckDrivingBehaviorCondBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		/** "1": enough data for the habit page. */
		public String checkStatus;
		/** "1" or "2" selects the dialog shown with checkResult. */
		public String checkFlag;
		public String checkResult;
	}
}
