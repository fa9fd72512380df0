package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class QueryAllCityBean extends OFBaseBean implements Serializable {


	/**
	 * Changing any serialVersionUID here breaks reading copies serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;


	public List<DetailBean> detail;

	/**
	 * Nested types must stay Serializable, since serializing the outer bean writes every list
	 * entry.
	 */
	public static class DetailBean implements Serializable{


		private static final long serialVersionUID = 2L;


		public String needPhone;
		public String province;
		public int provinceId;
		public List<ListBean> list;

		public static class ListBean implements Serializable{


			private static final long serialVersionUID = 3L;


			public String proviceNeedPhone;

			public String city;
			public String engineNoLength;
			public String vinLength;
			public String province;
			public int provinceId;
			public int cityId;
			public String cityPrefix;
		}
	}

}
