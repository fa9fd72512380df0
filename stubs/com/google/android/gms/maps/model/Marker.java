// Stand-in for Google Maps' Marker: a marker the GoogleMap keeps and draws, with its info window shown by the map.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private String title;
    private Object tag;
    private BitmapDescriptor icon;
    private float anchorU, anchorV, rotation;
    private boolean visible;

    /**
     * The draggable flag in the options is never read, so markers here can't be dragged as in
     * Google Maps.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.redraw();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.redraw();
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        map.redraw();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        map.redraw();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
        map.redraw();
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.showInfoWindow(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.remove(this);
    }

    private Drawable iconAt(Projection projection, Resources res) {
        Drawable drawable;
        if (icon != null) {
            drawable = icon.drawable(res);
        } else {
            // With no icon set, this draws a 24dp red oval, whereas Google Maps shows its default
            // pin.
            int size = (int) (24 * res.getDisplayMetrics().density);
            drawable = new ShapeDrawable(new OvalShape());
            ((ShapeDrawable) drawable).getPaint().setColor(0xffea4335);
            ((ShapeDrawable) drawable).setIntrinsicWidth(size);
            ((ShapeDrawable) drawable).setIntrinsicHeight(size);
        }
        Point point = projection.toScreenLocation(position);
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        int left = (int) (point.x - anchorU * w), top = (int) (point.y - anchorV * h);
        drawable.setBounds(left, top, left + w, top + h);
        return drawable;
    }

    public boolean contains(Projection projection, Resources res, int x, int y) {
        return visible && iconAt(projection, res).getBounds().contains(x, y);
    }

    public void draw(Canvas canvas, Projection projection, Resources res) {
        if (visible) {
            Drawable drawable = iconAt(projection, res);
            Rect bounds = drawable.getBounds();
            canvas.save();
            canvas.rotate(rotation, bounds.left + anchorU * bounds.width(), bounds.top + anchorV * bounds.height());
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
