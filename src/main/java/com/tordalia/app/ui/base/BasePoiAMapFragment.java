/*
 * Map fragment base that shows a popup with name, phone and address for POI markers. Once the map
 * is ready, the fragment registers itself as the info-window adapter and as the marker-click and
 * map-click listener. The map calls getInfoWindow, which inflates a new popup, fills it from the
 * POI in the matching Mark of markLayer, and keeps the marker so that a map tap can hide its
 * window.
 */
package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class BasePoiAMapFragment extends BaseAMapFragment implements GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    protected View popupController;
    protected MarkLayer markLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markLayer = new MarkLayer();
    }

    @Override
    protected void initMap() {
        super.initMap();
    }

    @Override
    public void onMapReady(GoogleMap aMap) {
        super.onMapReady(aMap);
        getAMap().setInfoWindowAdapter(this);
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng point) {
        if (mMarker != null && mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
    }

    protected static class POI{
        public String name;
        public String phone;
        public String address;
    }
    
    /**
     * Needs popupController to be inflated already and the Mark's data to be this class's POI, or
     * the cast fails.
     */
    protected void onPrepareInfoWindow(Mark amarker) {
        TextView name = (TextView)popupController.findViewById(R.id.poup_name);
        TextView phoneNum = (TextView)popupController.findViewById(R.id.poup_tele);
        TextView address = (TextView)popupController.findViewById(R.id.poup_address);
        POI poiData = (POI)amarker.getData();
        name.setText(poiData.name);
        phoneNum.setText(poiData.phone);
        address.setText(poiData.address);
    }

    public void showInfoView(Mark amarker) {
        // Fills the current popup first; showInfoWindow then makes the map ask getInfoWindow for
        // the window.
        onPrepareInfoWindow(amarker);
        ((Marker)amarker.getHolder()).showInfoWindow();
    }

    private Marker mMarker;
    @Override
    public View getInfoWindow(Marker marker) {
        mMarker = marker;
        popupController = onPopViewCreate();
        onPrepareInfoWindow(getPOIFromLayer(markLayer, marker));
        return popupController;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes clicks on the marker tagged "myPosition", so the map neither
        // opens its window nor moves the camera; other markers get the default behaviour.
        if (marker.getTag() != null && marker.getTag().equals("myPosition")) {
            return true;
        }
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow always returns an inflated view, which the map then
        // uses as the whole window.
        return null;
    }

    protected View onPopViewCreate() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.poup_vehicle, null);
    }
}
