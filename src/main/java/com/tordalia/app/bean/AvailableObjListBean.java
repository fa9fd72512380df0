/*
 * The car list is detail.privateList; a reply without detail or the list leaves these fields null.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

/** The signed-in user's cars. */
public class AvailableObjListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<CarInfo> privateList;
	}
}
