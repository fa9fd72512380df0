// Stand-in for Google Maps' Projection: maps latitude/longitude linearly onto the map view, 256dp * 2^zoom pixels per 360 degrees around the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike Google Maps' Web Mercator, latitude scales like longitude, so high-latitude points drift;
 * tilt is ignored.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final double pixelsPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        pixelsPerDegree = pixelsPerDegree(density, camera.zoom);
    }

    static double pixelsPerDegree(float density, float zoom) {
        return 256 * density * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng location) {
        double x = width / 2.0 + (location.longitude - camera.target.longitude) * pixelsPerDegree;
        double y = height / 2.0 - (location.latitude - camera.target.latitude) * pixelsPerDegree;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) / pixelsPerDegree,
                camera.target.longitude + (point.x - width / 2.0) / pixelsPerDegree);
    }
}
