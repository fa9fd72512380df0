/*
 * Animates one Google Maps marker along a polyline. setPoints copies the points, precomputes
 * cumulative distances and puts the marker at the start. startSmoothMove records a start time and
 * posts the step runnable. Every 40 ms that runnable maps elapsed time to a distance along the
 * route, places the marker within the current segment, turns it and reports the metres left.
 * stopMove and destroy remove pending frames.
 */
package com.tordalia.app.utils;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker that drives along a list of points at even speed over a total duration, turned in the
 * direction of travel. Runs on the main thread; after destroy() it can be given new points.
 */
public class SmoothMoveMarker {

	/**
	 * 40 ms per frame is about 25 updates a second.
	 */
	private static final long FRAME_MS = 40;

	private final GoogleMap map;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BitmapDescriptor descriptor;
	private Marker marker;
	private List<LatLng> points = new ArrayList<LatLng>();
	/** distances[i] = metres from the first point to point i. */
	private double[] distances = new double[0];
	private long durationMs = 10000;
	private long startTime;
	private MoveListener listener;

	public interface MoveListener {
		/** Metres left to drive; 0 at the end. */
		void move(double distance);
	}

	public SmoothMoveMarker(GoogleMap map) {
		this.map = map;
	}

	public void setDescriptor(BitmapDescriptor descriptor) {
		this.descriptor = descriptor;
		if (marker != null) {
			marker.setIcon(descriptor);
		}
	}

	public void setPoints(List<LatLng> list) {
		points = new ArrayList<LatLng>(list);
		distances = new double[points.size()];
		for (int i = 1; i < points.size(); i++) {
			// Example: points 100 m and then 200 m apart give distances [0, 100, 300]; a single
			// point gives [0].
			distances[i] = distances[i - 1] + Utils.distance(points.get(i - 1), points.get(i));
		}
		if (points.isEmpty()) {
			return;
		}
		if (marker == null) {
			marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
		} else {
			marker.setPosition(points.get(0));
		}
		if (points.size() > 1) {
			marker.setRotation(bearing(points.get(0), points.get(1)));
		}
	}

	/** In seconds. */
	public void setTotalDuration(int seconds) {
		// Zero or negative seconds become 1 s, so the division in step never divides by 0.
		durationMs = Math.max(1, seconds) * 1000L;
	}

	public void setMoveListener(MoveListener listener) {
		this.listener = listener;
	}

	public void startSmoothMove() {
		if (marker == null || points.size() < 2) {
			return;
		}
		// Drops any pending frame, so a restart does not run two animation loops at once.
		handler.removeCallbacks(step);
		startTime = SystemClock.uptimeMillis();
		handler.post(step);
	}

	public void stopMove() {
		handler.removeCallbacks(step);
	}

	public void destroy() {
		stopMove();
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}

	public LatLng getPosition() {
		if (marker != null) {
			return marker.getPosition();
		}
		return points.isEmpty() ? null : points.get(0);
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (marker == null) {
				return;
			}
			double total = distances[distances.length - 1];
			// Distance covered grows linearly with time and is capped at total. Example: total
			// 300, duration 10 s and 5 s elapsed give done 150.
			double done = total * Math.min(1, (SystemClock.uptimeMillis() - startTime) / (double) durationMs);
			int i = 0;
			// Finds the segment that holds done; the bound stops at the last segment so i + 1
			// stays valid. With [0, 100, 300] and done 150, i becomes 1.
			while (i < distances.length - 2 && distances[i + 1] < done) {
				i++;
			}
			LatLng a = points.get(i), b = points.get(i + 1);
			double seg = distances[i + 1] - distances[i];
			// Fraction through the segment, here (150 - 100) / 200 = 0.25; a zero-length segment
			// jumps to its end. Interpolation is linear in degrees.
			double t = seg == 0 ? 1 : (done - distances[i]) / seg;
			marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t));
			if (seg > 0) {
				marker.setRotation(bearing(a, b));
			}
			boolean end = done >= total;
			if (!end) {
				// Schedules the next frame only while unfinished, yet the listener still gets 0 on
				// the last frame. When all points coincide, total is 0 and the first frame ends
				// the move.
				handler.postDelayed(this, FRAME_MS);
			}
			if (listener != null) {
				listener.move(end ? 0 : total - done);
			}
		}
	};

	private static float bearing(LatLng a, LatLng b) {
		float[] result = new float[2];
		Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
		// Initial bearing in degrees east of north, the unit marker rotation uses.
		return result[1];
	}
}
