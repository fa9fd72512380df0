/*
 * Static helpers that convert a latitude/longitude point between datums, each returning a new
 * GeoPoint and leaving the input untouched. wgs84ToGcj02 adds an offset from two
 * polynomial-and-sine functions of the distance to 105°E, 35°N, turned into degrees by the
 * curvature radii at that latitude. gcj02ToWgs84 reuses that forward step as an approximate
 * inverse. bd09ToGcj02 undoes a fixed shift plus small polar corrections.
 */
package com.tordalia.oxygen.util;

/**
 * Conversions between WGS-84 (GPS), GCJ-02 (China's offset datum) and BD-09 coordinates. Points
 * outside China are returned unchanged by the WGS-84/GCJ-02 pair, as there is no offset there.
 */
public class LocationConvert {

	/**
	 * A and EE act as the ellipsoid's semi-major axis and squared eccentricity in the radius terms
	 * of wgs84ToGcj02.
	 */
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static class GeoPoint {
		public double lat;
		public double lng;

		public GeoPoint(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}
	}

	public static GeoPoint wgs84ToGcj02(GeoPoint p) {
		if (outOfChina(p)) {
			return new GeoPoint(p.lat, p.lng);
		}
		// Worked example: the point 35°N, 105°E gives x = y = 0, so every sine term is 0;
		// transformLat returns -100 and transformLng returns 300. The result therefore moves
		// slightly south and east.
		double x = p.lng - 105.0, y = p.lat - 35.0;
		double radLat = p.lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		// Each offset is divided by a radius times π/180 to turn it into degrees. Latitude uses
		// the meridian radius A(1-EE)/magic^1.5, and longitude uses the parallel radius
		// A/√magic·cos(lat).
		double dLat = (transformLat(x, y) * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		double dLng = (transformLng(x, y) * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new GeoPoint(p.lat + dLat, p.lng + dLng);
	}

	/** Inverse of wgs84ToGcj02 by one correction step (error well under a metre). */
	public static GeoPoint gcj02ToWgs84(GeoPoint p) {
		GeoPoint g = wgs84ToGcj02(p);
		// The offset changes slowly with position, so the offset at p stands in for the one at the
		// unknown WGS point, giving 2p - f(p). Outside the box f(p) equals p, and p comes back
		// unchanged.
		return new GeoPoint(p.lat * 2 - g.lat, p.lng * 2 - g.lng);
	}

	public static GeoPoint bd09ToGcj02(GeoPoint p) {
		// No outOfChina check here. The fixed shift comes off first, then the radius and angle get
		// small corrections, and the point is rebuilt with lat = z·sin θ and lng = z·cos θ.
		double x = p.lng - 0.0065, y = p.lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new GeoPoint(z * Math.sin(theta), z * Math.cos(theta));
	}

	private static boolean outOfChina(GeoPoint p) {
		// A plain lat/lng rectangle, so points inside it but beyond the border still get an
		// offset.
		return p.lng < 72.004 || p.lng > 137.8347 || p.lat < 0.8293 || p.lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
