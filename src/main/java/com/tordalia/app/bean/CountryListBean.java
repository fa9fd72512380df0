/*
 * The countries are in detail.countryList, and each Country is Serializable so an entry can be
 * serialized on its own; id and name come with the reply.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class CountryListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Country> countryList;
	}

	public static class Country implements Serializable {
		public String id;
		public String name;
		/** Client side: index letter of the name. */
		public String letter;
	}
}
