/*
 * Holds a brand list under detail: dataList gives each brand's id, logo path, sort initial and
 * name as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class HotBrandInfoListbean extends OFBaseBean{
	public HotBrandInfoList detail;
	
	public class HotBrandInfoList{
		public List<HotBrandInfo> dataList;
		
	}
	public class HotBrandInfo{
		public String id;//ID号
		public String logoPath;//LOGO图片路径
		public String sortTag;//帅选上的首字母
		public String name;//地址名称
	}
}
