package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class PointsTaskForUserInfoBean extends OFBaseBean {

	public Detail detail;

	public static class Detail{
		/**
		 * Points is text, while the task counts below are ints.
		 */
		public String points;
		public int allAvaiableTasks;
		public int allTodayTasks;
		public int avaiableTodayTasks;
		public boolean hasDailyAttendence;
	}
	
}
