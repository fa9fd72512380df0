/*
 * Holds one taskId under detail, plus a top-level pointsTask made of a name, a key and int points.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * 行程的
 */
public class NavigateResponseBean  extends OFBaseBean {
    public ResponseBean detail;
	public PointsTask pointsTask;

    public class ResponseBean {
		public String taskId;
	}

	public static class PointsTask {
		public String name;
		public String key;
		public int points;
	}
}
