/*
 * Mutable holder for a driving route: an ordered list of map coordinates plus separate start and
 * end coordinates, written through setters and read through getters.
 */
package com.tordalia.app.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class DriveRoutePath {
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through
	 * getPoints; the field is null until set.
	 */
	private ArrayList<LatLng> points;
	private LatLng startPoints;
	private LatLng endPoints;
	public ArrayList<LatLng> getPoints() {
		return points;
	}
	public void setPoints(ArrayList<LatLng> points) {
		this.points = points;
	}
	public LatLng getStartPoints() {
		return startPoints;
	}
	public void setStartPoints(LatLng startPoints) {
		this.startPoints = startPoints;
	}
	public LatLng getEndPoints() {
		return endPoints;
	}
	public void setEndPoints(LatLng endPoints) {
		this.endPoints = endPoints;
	}
	
}
