package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The area of an electronic fence. areaType 1: rectangle from startPoint (lower left) to endPoint
 * (upper right), also given as its corner points; 2: circle around startPoint with radius in
 * metres; 3: polygon of points.
 */
public class FenceArea implements Serializable {
	private int areaType;
	private List<FencePoint> points;
	private FencePoint startPoint;
	private FencePoint endPoint;
	private String radius;
	private float zoomLevel;

	public int getAreaType() {
		return areaType;
	}

	public void setAreaType(int areaType) {
		this.areaType = areaType;
	}

	public List<FencePoint> getPoints() {
		return points;
	}

	public void setPoints(List<FencePoint> points) {
		this.points = points;
	}

	public FencePoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(FencePoint startPoint) {
		this.startPoint = startPoint;
	}

	public FencePoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(FencePoint endPoint) {
		this.endPoint = endPoint;
	}

	public String getRadius() {
		return radius;
	}

	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public static class FencePoint implements Serializable {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}
	}
}
