/*
 * Maps a response whose detail holds a list of groups, each tagged by a columnType string and
 * holding a list of column entries. The entry type is Serializable and has only argument-taking
 * constructors, so entries can also be built directly in code alongside those read from a
 * response.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class DynamicDisplayColumnBean extends OFBaseBean {

	public DetailBean detail;


	public static class DetailBean {

		public List<DataListBean> dataList;

		public static class DataListBean {
			/**
			 * columnType : building
			 */

			public String columnType;
			public List<ColumnDataBean> columnData;

			/**
			 * Static nested, so instances need no enclosing bean; with no declared
			 * serialVersionUID, its serial version is computed from the class shape and changes
			 * when fields change.
			 */
			public static class ColumnDataBean implements Serializable {

				/** 图片信息 url */
				public String pictureUrl;

				/** 车务名称 */
				public String name;
				public String linkUrl;//网页链接
				public String note;//特惠商品备注
				public String moduleType;//类别（topMenu，block）
				public String goodsId;
				public int drawableId;
				public int backgroundId;


				/**
				 * Sets every field except backgroundId, which keeps its default of 0.
				 */
				public ColumnDataBean(String pictureUrl, String name, String linkUrl, String moduleType,String note,String goodsId,int drawableId) {
					this.pictureUrl = pictureUrl;
					this.name = name;
					this.linkUrl = linkUrl;
					this.moduleType = moduleType;
					this.note = note;
					this.goodsId = goodsId;
					this.drawableId = drawableId;
				}

				/**
				 * Same as the seven-argument form, but also sets backgroundId.
				 */
				public ColumnDataBean(String pictureUrl, String name, String linkUrl, String moduleType, String note, String goodsId, int drawableId,int backgroundId) {
					this.pictureUrl = pictureUrl;
					this.name = name;
					this.linkUrl = linkUrl;
					this.moduleType = moduleType;
					this.note = note;
					this.goodsId = goodsId;
					this.drawableId = drawableId;
					this.backgroundId = backgroundId;
				}
			}
		}
	}
}
