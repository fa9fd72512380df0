// Stand-in for Google Maps' UiSettings: the map's control switches.
package com.google.android.gms.maps;

/**
 * These switches are only stored here and nothing reads them, whereas Google Maps shows or hides
 * the matching controls.
 */
public final class UiSettings {
    private boolean compass = true, mapToolbar = true, myLocationButton = true, zoomControls;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
