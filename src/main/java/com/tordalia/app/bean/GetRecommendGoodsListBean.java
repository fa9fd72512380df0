/*
 * Maps recommended goods. Its detail holds a list of Goods with a name, points, id, sold count and
 * list image.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GetRecommendGoodsListBean extends OFBaseBean{


	
	/**{
	"status":"ok",
	"detail":{
		"list":[{
			"name":"道路救援卡",
			"points":5,
			"id":"1",
			"saledCount":346,
			"listImg":"common/mall/goods_list_picture.jpg"
		}
		]}"points":200
	}}*/
	public Detail detail;
	
	public static class Detail{
		public List<Goods> list;
	}
	public static class Goods{
		public String name;
		/**
		 * points and saledCount arrive as numbers but are held as strings.
		 */
		public String points;
		public String id;
		public String saledCount;
		public String listImg;
	}
}
