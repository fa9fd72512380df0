// Stand-in for Google Maps' Circle: a circle (radius in metres) the GoogleMap keeps and draws.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

public final class Circle {
    private final GoogleMap map;
    private final LatLng center;
    private final double radius;
    private final int fillColor, strokeColor;
    private final float strokeWidth;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
    }

    public void remove() {
        map.remove(this);
    }

    public void draw(Canvas canvas, Projection projection) {
        Point c = projection.toScreenLocation(center);
        // The radius becomes pixels through a point radius/111320 degrees north (1113.2 m gives
        // 0.01 degree); Google Maps draws a cap on the sphere rather than this flat screen circle.
        float r = c.y - projection.toScreenLocation(new LatLng(center.latitude + radius / 111320, center.longitude)).y;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        canvas.drawCircle(c.x, c.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(c.x, c.y, r, paint);
    }
}
