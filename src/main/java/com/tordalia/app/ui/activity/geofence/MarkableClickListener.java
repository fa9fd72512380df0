/*
 * Callback reporting a tapped Markable of type T, or the LatLng passed to onCancel.
 */
package com.tordalia.app.ui.activity.geofence;

import com.tordalia.app.map.amap.Markable;
import com.google.android.gms.maps.model.LatLng;

public interface MarkableClickListener<T extends Markable> {
    public void onClicked(T clickedPoint);
    public void onCancel(LatLng clickedPoint);
}
