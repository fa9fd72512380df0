package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class CheckLoadingConfigNeedUpdateBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		/** "1" when the splash pictures changed since pushTime. */
		public String needUpdate;
	}
}
