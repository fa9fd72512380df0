/*
 * Holds monthly driving reports grouped by reportMonth. Each ReportListBean lists ListBean entries
 * with a plate, a read status, a record id, a month and a title.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class MonthReportBean extends OFBaseBean {

	public DetailBean detail;

	public static class DetailBean {

		public List<ReportListBean> reportList;

		public static class ReportListBean {

			public String reportMonth;
			/**
			 * licensePlateNo :
			 * readStatus : 2
			 * recId :
			 * reportMonth :
			 * title : 2016年9月行车报告
			 */

			public List<ListBean> list;

			/**
			 * reportMonth is repeated on each entry as well as on the group that holds it.
			 */
			public static class ListBean {
				public String licensePlateNo;
				public String readStatus;
				public String recId;
				public String reportMonth;
				public String title;
			}
		}
	}
}
