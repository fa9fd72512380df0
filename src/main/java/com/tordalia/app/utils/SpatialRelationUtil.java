package com.tordalia.app.utils;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

	/**
	 * The point of the polyline nearest to point: first = index of the segment's start point,
	 * second = the nearest point on that segment. Segments are treated as straight in a local
	 * plane (longitude scaled by the cosine of the latitude), fine at street scale.
	 */
	public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
		if (points == null || points.isEmpty()) {
			return null;
		}
		if (points.size() == 1) {
			return new Pair<Integer, LatLng>(0, points.get(0));
		}
		double k = Math.cos(Math.toRadians(point.latitude));
		int bestIndex = 0;
		LatLng best = points.get(0);
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < points.size() - 1; i++) {
			LatLng a = points.get(i);
			LatLng b = points.get(i + 1);
			double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude;
			double px = point.longitude * k, py = point.latitude;
			double dx = bx - ax, dy = by - ay;
			double len2 = dx * dx + dy * dy;
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
			double cx = ax + t * dx, cy = ay + t * dy;
			double dist = (px - cx) * (px - cx) + (py - cy) * (py - cy);
			if (dist < bestDist) {
				bestDist = dist;
				bestIndex = i;
				best = new LatLng(cy, cx / k);
			}
		}
		return new Pair<Integer, LatLng>(bestIndex, best);
	}
}
