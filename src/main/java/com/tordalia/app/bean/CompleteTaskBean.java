package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;

/** Reply of an action that may complete a points task; pointsTask is null when none was completed. */
public class CompleteTaskBean extends OFBaseBean {
	public PointsTask pointsTask;

	public static class PointsTask implements Serializable {
		public String name;
		public String key;
		public int points;
	}
}
