/*
 * Holds, under detail, one catatoryId and a list of Data entries, each a name, a value, a
 * description and a display order. As text, a displayOrder of "10" sorts before "9".
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class InitBean extends OFBaseBean {
	public Detail detail;
	
	public class Detail{
		public String catatoryId;
		
		public List<Data> dataList;
	}
	
	public class Data{
		public String name;
		public String value;
		public String desc;
		public String displayOrder;
	}

}
