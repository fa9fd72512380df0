package com.tordalia.app.bean;

import com.google.gson.annotations.SerializedName;
import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class BrandBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<BrandInfo> dataList;
	}

	public static class BrandInfo {
		public String id;
		public String name;
		/** Index letter of the brand, the list's section header. */
		public String sortTag;
		@SerializedName(value = "logopath", alternate = {"logoPath"})
		public String logopath;
		/** Client side: the row is marked as chosen. */
		public boolean visible;
	}
}
