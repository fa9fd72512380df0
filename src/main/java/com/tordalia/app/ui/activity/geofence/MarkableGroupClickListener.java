/*
 * Callback reporting a tap that hits a set of elements, or a LatLng for onCancel.
 */
package com.tordalia.app.ui.activity.geofence;

import com.google.android.gms.maps.model.LatLng;

import java.util.Set;

public interface MarkableGroupClickListener<T> {
    public void onClicked(Set<T> clickedElements);
    public void onCancel(LatLng clickedPoint);
}
