/*
 * Holds what one map screen draws: marks keyed by string in insertion order, a track of points in
 * the order added, start and end time labels, and flags that hide the track's end icons. getMap
 * and getPathLayer return the live collections, so changes made through them change the layer
 * itself.
 */
package com.tordalia.app.map.amap;

import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks by key plus a track of path points, with the start and end labels the map screens draw
 * at the track's ends.
 */
public class MarkLayer {
	/**
	 * A LinkedHashMap keeps marks in the order first added; adding under an existing key replaces
	 * that mark but keeps its place.
	 */
	private final Map<String, Mark> mMarks = new LinkedHashMap<String, Mark>();
	private final List<PathPoint> mPath = new ArrayList<PathPoint>();
	private String startTime;
	private String endTime;
	private boolean hiddenStartFlag;
	private boolean hiddenEndFlag;

	/** One track point; speed in km/h and heading in degrees. */
	public static class PathPoint {
		private final double lat;
		private final double lng;
		private final double speed;
		/**
		 * The constructor does not set the heading, so it stays 0 until setDir is called.
		 */
		private int dir;

		public PathPoint(double lat, double lng, double speed) {
			this.lat = lat;
			this.lng = lng;
			this.speed = speed;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public double getSpeed() {
			return speed;
		}

		public int getDir() {
			return dir;
		}

		public void setDir(int dir) {
			this.dir = dir;
		}
	}

	public Map<String, Mark> getMap() {
		return mMarks;
	}

	public void addPoi(String key, Mark mark) {
		mMarks.put(key, mark);
	}

	public Mark getPoi(String key) {
		return mMarks.get(key);
	}

	public List<PathPoint> getPathLayer() {
		return mPath;
	}

	public void addPath(PathPoint point) {
		mPath.add(point);
	}

	/**
	 * Empties both the marks and the track but leaves the time labels and hide flags unchanged.
	 */
	public void clear() {
		mMarks.clear();
		mPath.clear();
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getStartBitmap() {
		return R.drawable.point_green_right;
	}

	public int getEndBitmap() {
		return R.drawable.red_yuan;
	}

	public boolean isHiddenStartFlag() {
		return hiddenStartFlag;
	}

	public void setHiddenStartFlag(boolean hiddenStartFlag) {
		this.hiddenStartFlag = hiddenStartFlag;
	}

	public boolean isHiddenEndFlag() {
		return hiddenEndFlag;
	}

	public void setHiddenEndFlag(boolean hiddenEndFlag) {
		this.hiddenEndFlag = hiddenEndFlag;
	}
}
