package com.tordalia.app.ui.activity.geofence;

import com.tordalia.app.map.amap.Markable;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * A named line for AMapFragment.track: its points and colour, optional start and end marks, and
 * the polyline it was drawn as.
 */
public class Path {
	private final String name;
	private final int color;
	private final List<LatLng> pointList;
	private final Markable startMark;
	private final Markable endMark;
	private Polyline polyLine;

	public Path(String name, int color, List<LatLng> pointList, Markable startMark, Markable endMark) {
		this.name = name;
		this.color = color;
		this.pointList = pointList;
		this.startMark = startMark;
		this.endMark = endMark;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	public List<LatLng> getPointList() {
		return pointList;
	}

	public Markable getStartMark() {
		return startMark;
	}

	public Markable getEndMark() {
		return endMark;
	}

	public void setPolyLine(Polyline polyLine) {
		this.polyLine = polyLine;
	}
}
