/*
 * Map activity base that shows a popup for POI markers and defines the POI record that those
 * markers carry as data. After the map is ready, the activity listens for marker and map clicks.
 * getInfoWindow inflates a new popup, fills it from the POI in the matching Mark of markLayer, and
 * keeps the marker so that a later map tap can hide its window. Compared with the fragment, this
 * popup adds label prefixes and a contractor row, and it keeps the layout's phone text when no
 * phone is given.
 */
package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class BasePoiMapActivity extends BaseAMapActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    protected View popupController;
    protected boolean isMyPos=false;
    protected MarkLayer markLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapClickListener(this);

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Acts only while the marker that last built a window still shows it; a tap with no open
        // window does nothing.
        if (mMarker != null && mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
    }

    /**
     * Record stored as a Mark's data; each constructor fills a different subset of fields and
     * leaves the rest null or zero.
     */
    public static class POI{
        public String name;
        public String phone;
        public String address;
        public String contracter;
        public String distance;
        public String id;
        public int isVendor;
        public double lat;
        public double lng;
        public String WebUrl,iconUrl, fromPoiFlag, business_id;
        
        public POI(String name, String phone, String address){
            this.name = name;
            this.phone = phone;
            this.address = address;
        }
        
        /**
         * Takes distance before iconUrl, while the next constructor takes iconUrl first; passing
         * arguments in the other form's order silently swaps the two strings.
         */
        public POI(String name, String phone, String address, String distance, String iconUrl, String WebUrl){
            this.name = name;
            this.phone = phone;
            this.address = address;
            this.iconUrl = iconUrl;
            this.distance = distance;
            this.WebUrl = WebUrl;
        }

        public POI(String name, String phone, String address, String iconUrl, String distance, String id, int isVendor, double lat, double lng){
            this.name = name;
            this.phone = phone;
            this.address = address;
            this.iconUrl = iconUrl;
            this.distance = distance;
            
            this.id=id;
            this.isVendor=isVendor;
            this.lat=lat;
            this.lng=lng;
        }

        /**
         * Same argument order as the six-argument form, plus the source flag and the business id.
         */
        public POI(String name, String phone, String address, String distance, String iconUrl, String WebUrl, String fromPoiFlag, String business_id){
            this.name = name;
            this.phone = phone;
            this.address = address;
            this.iconUrl = iconUrl;
            this.distance = distance;
            this.WebUrl = WebUrl;
            this.fromPoiFlag = fromPoiFlag;
            this.business_id = business_id;
        }
    }
    
    protected View initPopView(){
        return LayoutInflater.from(this).inflate(R.layout.poup_vehicle, null);
    }
    
    /**
     * Works on the view that getInfoWindow just inflated, so any field left untouched shows the
     * layout's default and not a previous marker's text.
     */
    protected void onPrepareInfoWindow(Mark amarker){
        TextView name = (TextView)popupController.findViewById(R.id.poup_name);
        TextView contract = (TextView)popupController.findViewById(R.id.poup_contracter);
        TextView phoneNum = (TextView)popupController.findViewById(R.id.poup_tele);
        TextView address = (TextView)popupController.findViewById(R.id.poup_address);
        POI poiData = (POI)amarker.getData();
        name.setText(poiData.name);
        // A null or empty phone leaves the layout's own text in place.
        if (!TextUtils.isEmpty(poiData.phone)) {
            phoneNum.setText(poiData.phone);
        }
        address.setVisibility(View.VISIBLE);
        address.setText(getString(R.string.address) + poiData.address);
        // When the contractor is empty by AndroidUtils.isStringEmpty, its row is hidden; otherwise
        // the row shows with the R.string.contract label prefix.
        if(AndroidUtils.isStringEmpty(poiData.contracter)) {
        	contract.setVisibility(View.GONE);
        } else {
        	contract.setVisibility(View.VISIBLE);
        	contract.setText(getString(R.string.contract) + poiData.contracter);
        }
    }

    /**
     * Does not fill the popup itself; the map's resulting call to getInfoWindow does that.
     */
    public void showInfoView(Mark amarker){
        
        ((Marker)amarker.getHolder()).showInfoWindow();
    }
    private Marker mMarker;
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() != null && marker.getTag().equals("myPosition")) {
            return true;
        }
        return false;
    }
    
    @Override
    public View getInfoWindow(Marker marker) {
        mMarker = marker;
        // Inflates a new view on each call; an override of initPopView must still supply the ids
        // that onPrepareInfoWindow looks up.
        popupController = initPopView();
        onPrepareInfoWindow(getPOIFromLayer(markLayer, marker));
        return popupController;
    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }
}
