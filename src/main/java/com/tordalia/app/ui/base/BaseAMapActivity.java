/*
 * Hosts a Google map fragment, follows the device position through LocManager, and gives
 * subclasses helpers that draw markers and speed-coloured routes from MarkLayer data. initMap
 * requests the map asynchronously, and onMapReady stores it in aMap, sets up its UI, and only then
 * registers the location listener. The drawing and camera helpers dereference aMap, so they may
 * run only after onMapReady. Each location fix updates myPos and desc, redraws the own-position
 * marker, can centre the camera once, and then calls the locationSuccess hook. Markers built from
 * a MarkLayer are written back into each Mark as its holder, which is how the clear, visibility
 * and lookup helpers find them again.
 */
package com.tordalia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.ThreeShareActivity;
import com.tordalia.app.utils.GoogleMapUtils;
import com.tordalia.app.utils.LocationInfo;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in onMapReady as the map-loaded callback, info-window adapter and marker-click
 * listener. Both adapter methods return null, so the map draws its default info window.
 */
public class BaseAMapActivity extends ThreeShareActivity implements GoogleMap.OnMapLoadedCallback, GoogleMap.InfoWindowAdapter,
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs. Every drawing and camera method reads it without a null check.
     */
    public GoogleMap aMap;
    private MapFragment mapFragment;

    /**
     * Chooses in changeCamera between animateCamera over 1000 ms (true) and an immediate
     * moveCamera (false).
     */
    private boolean animated;
    /**
     * One-shot flag: the next location fix centres the camera on myPos at MyApplication.MAPZOOM
     * and then resets it to false.
     */
    private boolean initMyPos;
    /**
     * The last location fix, null until the first one arrives. changeCameraToMyPosition and
     * showBaiDduNavi do nothing useful while it is null.
     */
    private LatLng myPos;
    private String desc;
    public String authinfo;
    ArrayList<BitmapDescriptor> mGiflist;

    /**
     * Set by printPath and printMarkLayer. After printMarkLayer it refers to the polyline of the
     * final speed segment. addPath extends it and clearPath removes it.
     */
    private Polyline path;
    /**
     * Each start or end marker is removed before its replacement is added, so a redraw leaves one
     * of each on the map.
     */
    private Marker pathStart;
    private Marker pathEnd;
    /**
     * The second, labelled marker that printMarkLayer2 places at the same start or end point,
     * offset from it by its anchor.
     */
    protected Marker prthStartOther;
    protected Marker prthEndOther;
    /**
     * Recreated on every fix and tagged "myPosition", so onMarkerClick can recognise it.
     */
    Marker mLocationMarker;
    public UiSettings mUiSettings;

    /**
     * Filled in onCreate from legend_5 up to legend_100, which is the reverse order of
     * PathWithSpeed.colorTable.
     */
    private List<Integer> colores = new ArrayList<Integer>();

    /**
     * Collects one run of route points with their speeds into a single PolylineOptions. checkColor
     * then gives the run one colour from its average speed.
     */
    private static class PathWithSpeed {

        private LatLng pos; // position
        private double speed; // speed
        private List<Double> speedList = new ArrayList<Double>();
        /**
         * Static and shared by every instance. init must fill it before any checkColor call;
         * printMarkLayer and printMarkLayer2 refill it on each call.
         */
        private static int[] colorTable;
        public PolylineOptions option = new PolylineOptions();

        /**
         * Width 14 is only the starting value; checkColor() resets it to 12.
         */
        private PathWithSpeed() {
            option.width(14F);
        }

        /**
         * Index i holds legend_(100 - 5*i). For example, index 0 is legend_100, index 3 is
         * legend_85, and index 19 is legend_5.
         */
        private static void init(Resources res) {
            colorTable = new int[20];
            colorTable[0] = res.getColor(R.color.loc_legend_100);
            colorTable[1] = res.getColor(R.color.loc_legend_95);
            colorTable[2] = res.getColor(R.color.loc_legend_90);
            colorTable[3] = res.getColor(R.color.loc_legend_85);
            colorTable[4] = res.getColor(R.color.loc_legend_80);
            colorTable[5] = res.getColor(R.color.loc_legend_75);
            colorTable[6] = res.getColor(R.color.loc_legend_70);
            colorTable[7] = res.getColor(R.color.loc_legend_65);
            colorTable[8] = res.getColor(R.color.loc_legend_60);
            colorTable[9] = res.getColor(R.color.loc_legend_55);
            colorTable[10] = res.getColor(R.color.loc_legend_50);
            colorTable[11] = res.getColor(R.color.loc_legend_45);
            colorTable[12] = res.getColor(R.color.loc_legend_40);
            colorTable[13] = res.getColor(R.color.loc_legend_35);
            colorTable[14] = res.getColor(R.color.loc_legend_30);
            colorTable[15] = res.getColor(R.color.loc_legend_25);
            colorTable[16] = res.getColor(R.color.loc_legend_20);
            colorTable[17] = res.getColor(R.color.loc_legend_15);
            colorTable[18] = res.getColor(R.color.loc_legend_10);
            colorTable[19] = res.getColor(R.color.loc_legend_5);
        }

        /**
         * Appends the point and its speed together, so each polyline point has exactly one speed
         * entry behind it.
         */
        public void addPoint(LatLng pos, double speed) {
            this.option.add(pos);
            this.speedList.add(speed);
        }

        public LatLng getPos() {
            return pos;
        }

        /**
         * Also appends the current speed field to speedList, so setSpeed must come first if that
         * value should count in the average.
         */
        public void setPos(LatLng pos) {
            this.pos = pos;
            this.speedList.add(speed);
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        /**
         * Averages speedList, divides by 5, truncates and clamps the result to 19. Speeds 12, 18
         * and 27 average 19, which gives index 3 and legend_85. An average of 120 gives 24, which
         * is clamped to index 19 (legend_5). An empty list averages to NaN, which casts to index
         * 0. The average must stay above -5, or the index turns negative.
         */
        public void checkColor() {
            double speed = 0;
            for (Double sp : speedList) {
                speed += sp;
            }
            speed = speed / speedList.size();
            int i = (int) (speed / 5);
            i = Math.min(i, 19);
            int color = colorTable[i];
            option.color(color).width(12);
        }

        public void addColor() {
            List<Integer> colors = new ArrayList<Integer>();
        }

        /**
         * Appends otherPoint's pos and then this pos to option, drawn red at width 20. Both
         * positions come from setPos, so pos must be set first.
         */
        public void checkColor(PathWithSpeed otherPoint) {
            Integer vA = new Integer(colorTable[Math.min((int) (otherPoint.speed / 10), 11)]);
            Integer vB = new Integer(colorTable[Math.min((int) (speed / 10), 11)]);
            List<Integer> colors = new ArrayList<Integer>();
            colors.add(vA);
            colors.add(vB);
            option.add(otherPoint.getPos(), getPos()).color(Color.RED).width(20);
        }
    }

    /**
     * Looks the fragment up once by R.id.mapFragment and caches it. If the layout has no such
     * fragment, getMapAsync is never called and aMap stays null.
     */
    protected void initMap() {
        if (mapFragment == null) {
            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment);
        }

        if (mapFragment != null) {

            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Runs only when a subclass overrides setMapSliverStyle to return true. A style that fails to
     * parse, or a missing raw resource, is only logged, and the map keeps its default look.
     */
    protected void setMapStyle(GoogleMap googleMap) {
        if (!setMapSliverStyle()) {
            return;
        }
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_styles));

            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }
    }

    /**
     * Configures the map before it registers the location listener. addMyLocationOverLay, which
     * runs on every fix, needs aMap, and registering last keeps fixes from reaching this activity
     * before the map exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        aMap = googleMap;

        setMapStyle(googleMap);
        mUiSettings = aMap.getUiSettings();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMapToolbarEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.setOnMapLoadedCallback(BaseAMapActivity.this);
        aMap.setInfoWindowAdapter(BaseAMapActivity.this);
        aMap.setOnMarkerClickListener(BaseAMapActivity.this);
        LocManager.getInstance().addLocationListener(mLocationListener);
    }

    /**
     * Hook for subclasses; returning true makes setMapStyle apply R.raw.map_styles.
     */
    protected boolean setMapSliverStyle() {
        return false;
    }

    public boolean isInitMyPos() {
        return initMyPos;
    }

    public void setInitMyPos(boolean initMyPos) {
        this.initMyPos = initMyPos;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    protected GoogleMap getAMap() {
        return aMap;
    }

    protected LatLng getMyPos() {
        return myPos;
    }

    protected String getDesc() {
        return desc;
    }

    /**
     * Keeps the current zoom, resets tilt to 0, and moves straight away with no delay. Does
     * nothing before the first fix.
     */
    public void changeCameraToMyPosition() {
        if (myPos != null) {
            float zoom;
            zoom = aMap.getCameraPosition().zoom;
            CameraPosition cp = new CameraPosition.Builder().target(myPos).zoom(zoom).tilt(0).build();
            changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
        }
    }

    /**
     * Fits the camera to a layer. A layer with exactly one mark centres on that mark at MAPZOOM
     * and returns, ignoring any path points. Otherwise the bounds cover every mark and every path
     * point. The init flag keeps an empty layer from reaching builder.build(), which throws when
     * nothing was included.
     */
    public void adjustMapBy(final MarkLayer markLayer) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean init = false;
        if (!markLayer.getMap().isEmpty()) {
            if (markLayer.getMap().size() == 1) {
                // The loop only fetches the single value from the map and returns on its first
                // pass.
                for (Mark poi : markLayer.getMap().values()) {
                    changeCamera(poi.getLat(), poi.getLng(), MyApplication.MAPZOOM);
                    return;
                }
            }

            for (Mark poi : markLayer.getMap().values()) {
                LatLng poiLatLng = new LatLng(poi.getLat(), poi.getLng());
                builder.include(poiLatLng);
            }
            init = true;
        }

        for (MarkLayer.PathPoint piont : markLayer.getPathLayer()) {
            LatLng poiLatLng = new LatLng(piont.getLat(), piont.getLng());
            builder.include(poiLatLng);
            init = true;
        }

        if (init) {
            // The bounds move is posted to run 200 ms later on the decor view, with padding from
            // R.dimen.mapbounds_padding.
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    final int padding = (int) getResources().getDimension(R.dimen.mapbounds_padding);
                    changeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding), null);
                }
            }, 200);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        
        // Twenty entries in ascending order: index 0 is legend_5 and index 19 is legend_100.
        colores.add(getResources().getColor(R.color.loc_legend_5));
        colores.add(getResources().getColor(R.color.loc_legend_10));
        colores.add(getResources().getColor(R.color.loc_legend_15));
        colores.add(getResources().getColor(R.color.loc_legend_20));
        colores.add(getResources().getColor(R.color.loc_legend_25));
        colores.add(getResources().getColor(R.color.loc_legend_30));
        colores.add(getResources().getColor(R.color.loc_legend_35));
        colores.add(getResources().getColor(R.color.loc_legend_40));
        colores.add(getResources().getColor(R.color.loc_legend_45));
        colores.add(getResources().getColor(R.color.loc_legend_50));
        colores.add(getResources().getColor(R.color.loc_legend_55));
        colores.add(getResources().getColor(R.color.loc_legend_60));
        colores.add(getResources().getColor(R.color.loc_legend_65));
        colores.add(getResources().getColor(R.color.loc_legend_70));
        colores.add(getResources().getColor(R.color.loc_legend_75));
        colores.add(getResources().getColor(R.color.loc_legend_80));
        colores.add(getResources().getColor(R.color.loc_legend_85));
        colores.add(getResources().getColor(R.color.loc_legend_90));
        colores.add(getResources().getColor(R.color.loc_legend_95));
        colores.add(getResources().getColor(R.color.loc_legend_100));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the always option and starts location on every resume. onPause only calls super, so
        // requests are not stopped there.
        LocManager.getInstance().setLocationOption(LocManager.getInstance().getAlwaysOption());
        LocManager.getInstance().intLocationOption();
        LocManager.getInstance().startLocation(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores desc and myPos before addMyLocationOverLay, which reads myPos. It then applies the
     * one-shot initMyPos centring and calls locationSuccess last. On onFail, myPos keeps its
     * previous value.
     */
    LocManager.LocationListener mLocationListener = new LocManager.LocationListener() {

        @Override
        public void onLocation(LocationInfo data) {
            desc = data.getAddress();
            myPos = new LatLng(data.getLatitude(), data.getLongitude());
            addMyLocationOverLay();
            if (initMyPos) {
                CameraPosition cp = new CameraPosition.Builder().target(myPos).zoom(MyApplication.MAPZOOM).tilt(0).build();
                changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
                initMyPos = false;
            }
            locationSuccess(data);
        }

        @Override
        public void onFail() {
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the listener before super.onDestroy, so LocManager no longer calls back into
        // this activity.
        if (mLocationListener != null) {
            LocManager.getInstance().removeLocationListener(mLocationListener);
        }
        super.onDestroy();
    }

    /**
     * Draws a layer's marks and a speed-coloured route. Each mark's icon is copied, using
     * ARGB_8888 when its config is null. The new Marker is tagged with the Mark, and the Mark
     * keeps the Marker as its holder for the clear helpers.
     */
    protected void printMarkLayer(MarkLayer markLayer) {
        // layer

        PathWithSpeed.init(getResources());
        for (String k : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(k);
            LatLng mkLatLng = new LatLng(mark.getLat(), mark.getLng());
            Bitmap bitmap = mark.getIcon();
            Bitmap bmp = bitmap.getConfig() == null ? bitmap.copy(Bitmap.Config.ARGB_8888, mark.getIcon().isMutable()) : bitmap.copy(bitmap.getConfig(), mark.getIcon().isMutable());
            Marker marker = aMap.addMarker(new MarkerOptions().position(mkLatLng).title(mark.getTitle()).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
            marker.setTag(mark);
            mark.setHolder(marker);
        }

        // The segment, colour and start/end steps run only when the layer has path points. An
        // empty path draws marks only.
        if (!markLayer.getPathLayer().isEmpty()) {// 不为空

            List<PathWithSpeed> pathWithSpeedList = new ArrayList<PathWithSpeed>();
            // 每5个点分图
            PathWithSpeed pathWithSpeed = new PathWithSpeed();
            // Splits the path into segments that share their boundary points, so the coloured
            // pieces join up. With 12 points (0 to 11), i = 5 closes segment 0–5 and starts a new
            // one holding point 5. i = 10 closes 5–10, and i = 11 closes the last segment, 10–11.
            // The last-point check runs first, so a final index that is a multiple of 5 is added
            // only once. A single point becomes a one-point segment.
            for (int i = 0; i < markLayer.getPathLayer().size(); i++) {
                LatLng mkLatLng = new LatLng(markLayer.getPathLayer().get(i).getLat(), markLayer.getPathLayer().get(i).getLng());
                double speed = markLayer.getPathLayer().get(i).getSpeed();
                markLayer.getPathLayer().get(i).getDir();
                // 终点
                if (i == markLayer.getPathLayer().size() - 1) {
                    pathWithSpeed.addPoint(mkLatLng, speed);
                    pathWithSpeedList.add(pathWithSpeed);
                    break;
                }
                if (i % 5 == 0 && i != 0) {
                    pathWithSpeed.addPoint(mkLatLng, speed);
                    pathWithSpeedList.add(pathWithSpeed);
                    // 更新
                    pathWithSpeed = new PathWithSpeed();
                }
                pathWithSpeed.addPoint(mkLatLng, speed);
            }

            // Each segment becomes its own polyline, coloured by that segment's average speed.
            for (int i = 0; i < pathWithSpeedList.size(); i++) {
                pathWithSpeed = pathWithSpeedList.get(i);
                pathWithSpeed.checkColor();

                path = aMap.addPolyline(pathWithSpeed.option);
            }

            // Start and end markers use the first and last path points. The layer's hidden flags
            // can suppress either one.
            MarkLayer.PathPoint pStart = markLayer.getPathLayer().get(0);
            MarkLayer.PathPoint pEnd = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);

            if (!markLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                // isStart true makes getMark show the start-time text above the icon.
                pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(pStart.getLat(), pStart.getLng())).title(null).icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap(), true))));
            }
            if (!markLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(pEnd.getLat(), pEnd.getLng())).title(null).icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap(), true))));
            }
        }
    }

    /**
     * Works like printMarkLayer, but closes a segment every 2 points, for example 0–2, 2–4 and 4–5
     * for six points. Its polylines are not stored in path. Each end gets two markers: a centred
     * icon from getMark2, and a labelled marker from getMark3 or getMarkEnd.
     */
    protected void printMarkLayer2(MarkLayer markLayer) {
        // layer

        PathWithSpeed.init(getResources());
        for (String k : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(k);
            LatLng mkLatLng = new LatLng(mark.getLat(), mark.getLng());
            Bitmap bitmap = mark.getIcon();
            Bitmap bmp = bitmap.getConfig() == null ? bitmap.copy(Bitmap.Config.ARGB_8888, mark.getIcon().isMutable()) : bitmap.copy(bitmap.getConfig(), mark.getIcon().isMutable());
            Marker marker = aMap.addMarker(new MarkerOptions().position(mkLatLng).title(mark.getTitle()).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
            marker.setTag(mark);
            mark.setHolder(marker);
        }

        if (!markLayer.getPathLayer().isEmpty()) {

            List<PathWithSpeed> pathWithSpeedList = new ArrayList<PathWithSpeed>();

            PathWithSpeed pathWithSpeed = new PathWithSpeed();

            MarkLayer layer = new MarkLayer();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_up);

            for (int i = 0; i < markLayer.getPathLayer().size(); i++) {
                LatLng mkLatLng = new LatLng(markLayer.getPathLayer().get(i).getLat(), markLayer.getPathLayer().get(i).getLng());
                double speed = markLayer.getPathLayer().get(i).getSpeed();

                // 终点
                if (i == markLayer.getPathLayer().size() - 1) {
                    pathWithSpeed.addPoint(mkLatLng, speed);
                    pathWithSpeedList.add(pathWithSpeed);
                    break;
                }
                // With i % 2 the pieces are shorter than in printMarkLayer, so colour changes
                // follow speed more closely.
                if (i % 2 == 0 && i != 0) {
                    pathWithSpeed.addPoint(mkLatLng, speed);
                    pathWithSpeedList.add(pathWithSpeed);
                    // 更新
                    pathWithSpeed = new PathWithSpeed();
                }
                pathWithSpeed.addPoint(mkLatLng, speed);
            }

            for (int i = 0; i < pathWithSpeedList.size(); i++) {
                pathWithSpeed = pathWithSpeedList.get(i);
                pathWithSpeed.checkColor();

                aMap.addPolyline(pathWithSpeed.option);
            }

            MarkLayer.PathPoint pStart = markLayer.getPathLayer().get(0);
            MarkLayer.PathPoint pEnd = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);

            if (!markLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                if (prthStartOther != null) {
                    prthStartOther.remove();
                }
                pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(pStart.getLat(), pStart.getLng())).title("start").anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(getMark2(markLayer.getStartTime(), markLayer.getStartBitmap(), true))));
                // Anchor v = 1.35 puts the map point 35% of the image height below the image, so
                // the label sits above the start icon.
                prthStartOther = aMap.addMarker(new MarkerOptions().position(new LatLng(pStart.getLat(), pStart.getLng())).title("start").anchor(0.5f, 1.35f).icon(BitmapDescriptorFactory.fromBitmap(getMark3(markLayer.getStartTime(), R.drawable.xcgj_starting2, true))));
            }
            if (!markLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                if (prthEndOther != null) {
                    prthEndOther.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(pEnd.getLat(), pEnd.getLng())).title("end").anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(getMark2(markLayer.getEndTime(), markLayer.getEndBitmap(), true))));
                // Anchor v = -0.35 puts the map point above the image, so the end label is drawn
                // below the end icon.
                prthEndOther = aMap.addMarker(new MarkerOptions().position(new LatLng(pEnd.getLat(), pEnd.getLng())).title("end").anchor(0.5f, -0.35f).icon(BitmapDescriptorFactory.fromBitmap(getMarkEnd(markLayer.getEndTime(), R.drawable.xcgj_end2, true))));
            }
        }
    }

    /**
     * Rounds half up for positive values. At density 2.0, 10 dp gives 20.5, which truncates to 20,
     * and 10.3 dp gives 21.
     */
    public int dip2px(Context context, float dip2pxF) {
        float scale = context.getResources().getDisplayMetrics().density;
        int shifting_value = (int) ((dip2pxF * scale) + 0.5F);

        return shifting_value;
    }

    /**
     * Copies each icon in its own config. Each marker is linked both ways with its Mark: through
     * setHolder and through the tag.
     */
    protected void addPoi(MarkLayer MarkLayer) {
        for (String k : MarkLayer.getMap().keySet()) {
            Mark poi = MarkLayer.getMap().get(k);
            LatLng mkLatLng = new LatLng(poi.getLat(), poi.getLng());
            MarkerOptions markerOptions = new MarkerOptions().position(mkLatLng).title(null).icon(BitmapDescriptorFactory.fromBitmap(poi.getIcon().copy(poi.getIcon().getConfig(), poi.getIcon().isMutable())));
            Marker marker = aMap.addMarker(markerOptions);
            poi.setHolder(marker);
            marker.setTag(poi);
        }
    }

    /**
     * Every marker is drawn centred from the poi icon through getMarkBitmap. No title or tag is
     * set, so getPOIFromLayer and the tag-based click check do not apply to these markers.
     */
    protected void addPoiMarker(MarkLayer MarkLayer) {
        for (String k : MarkLayer.getMap().keySet()) {
            Mark poi = MarkLayer.getMap().get(k);
            LatLng mkLatLng = new LatLng(poi.getLat(), poi.getLng());
            Marker marker = aMap.addMarker(new MarkerOptions().position(mkLatLng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(getMarkBitmap(MarkLayer.getEndTime(), poi.getIcon(), true))));
            poi.setHolder(marker);
        }
    }

    /**
     * Each mark gets its map key as the marker title, so getPOIFromLayer can find it again from a
     * clicked marker.
     */
    protected void addVideoPoiMarker(MarkLayer MarkLayer) {
        for (String k : MarkLayer.getMap().keySet()) {
            Mark poi = MarkLayer.getMap().get(k);
            getMarkImgUrl(poi, k);
        }
    }

    protected void addTimePoi2(MarkLayer MarkLayer) {
        for (String k : MarkLayer.getMap().keySet()) {
            Mark poi = MarkLayer.getMap().get(k);
            LatLng mkLatLng = new LatLng(poi.getLat(), poi.getLng());
            Marker marker;
            String checksuccess = poi.getTime();
            // A time equal to "dian", ignoring case, centres the icon on the point. Any other
            // value uses anchor (1.1, 1), which puts the icon's bottom at the point with the icon
            // just to its left.
            if (!TextUtils.isEmpty(checksuccess) && checksuccess.equalsIgnoreCase("dian")) {
                marker = aMap.addMarker(new MarkerOptions().position(mkLatLng).title(k).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(poi.getBitmap())));
            } else {
                marker = aMap.addMarker(new MarkerOptions().position(mkLatLng).title(k).anchor(1.1f, 1).icon(BitmapDescriptorFactory.fromBitmap(poi.getBitmap())));
            }

            poi.setHolder(marker);
        }
    }

    protected void addTimePoi(MarkLayer MarkLayer) {
        for (String k : MarkLayer.getMap().keySet()) {
            Mark poi = MarkLayer.getMap().get(k);
            LatLng mkLatLng = new LatLng(poi.getLat(), poi.getLng());
            if (poi.getTime() != null && !"".equals(poi.getTime())) {
            }

            // isStart false hides the title text, so only the icon from getIconRecouse is drawn.
            // The title is the map key, for getPOIFromLayer.
            final Marker marker = aMap.addMarker(new MarkerOptions().position(mkLatLng).title(k).icon(BitmapDescriptorFactory.fromBitmap(getMark(poi.getTime(), poi.getIconRecouse(), false))));
            poi.setHolder(marker);
        }
    }

    /**
     * Draws the whole path as a single red polyline and keeps it in path, so addPath can extend it
     * later. An empty path layer draws nothing and leaves path unchanged.
     */
    protected void printPath(MarkLayer pathMarkLayer) {
        if (!pathMarkLayer.getPathLayer().isEmpty()) {
            PolylineOptions optionpath = new PolylineOptions();
            optionpath.color(Color.RED);
            for (MarkLayer.PathPoint piont : pathMarkLayer.getPathLayer()) {
                optionpath.add(new LatLng(piont.getLat(), piont.getLng()));
            }

            Log.i(TAG, "printPath : " + pathMarkLayer.getPathLayer().size());
            path = aMap.addPolyline(optionpath);

            MarkLayer.PathPoint pStart = pathMarkLayer.getPathLayer().get(0);
            MarkLayer.PathPoint pEnd = pathMarkLayer.getPathLayer().get(pathMarkLayer.getPathLayer().size() - 1);

            if (!pathMarkLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(pStart.getLat(), pStart.getLng())).title("start").icon(BitmapDescriptorFactory.fromBitmap(getMark(pathMarkLayer.getStartTime(), pathMarkLayer.getStartBitmap(), true))));
            }
            if (!pathMarkLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(pEnd.getLat(), pEnd.getLng())).title("end").icon(BitmapDescriptorFactory.fromBitmap(getMark(pathMarkLayer.getEndTime(), pathMarkLayer.getEndBitmap(), true))));
            }
        }

    }

    /**
     * True while no path polyline is held, false once printPath or printMarkLayer has set one.
     * clearPath removes the polyline and drops the reference, so this is true again after it.
     */
    protected boolean hasNoPath() {
        return path == null;
    }

    /**
     * Nulling the reference makes hasNoPath true again and makes addPath return false until a path
     * is redrawn.
     */
    protected void clearPath() {
        if (path != null) {
            path.remove();
            path = null;
        }
    }

    /**
     * Returns false without drawing when no polyline is held. Otherwise it appends one point to
     * the end of the existing line.
     */
    protected boolean addPath(MarkLayer.PathPoint piont) {
        if (path == null) {
            return false;
        }

        LatLng gpsLatLng = new LatLng(piont.getLat(), piont.getLng()); // gps
        Log.i(TAG, "addPath : " + gpsLatLng);
        // getPoints() returns a copy, so the updated list has to be set back
        List<LatLng> points = path.getPoints();
        points.add(gpsLatLng);
        path.setPoints(points);
        return true;
    }

    /**
     * Uses the marker title as the layer key. This matches markers from addTimePoi, addTimePoi2
     * and addVideoPoiMarker, which set the title to the key.
     */
    protected Mark getPOIFromLayer(MarkLayer layer, Marker mark) {
        String key = mark.getTitle();
        Mark poi = layer.getPoi(key);
        return poi;
    }

    /**
     * Requires every mark to have a holder; it then empties the layer itself. clearMarkLayer skips
     * marks without a holder, and clearMarkLayer and clearPoi keep the entries and null the
     * holders.
     */
    protected void clear(MarkLayer layer) {
        for (Mark poi : layer.getMap().values()) {
            final Marker marker = (Marker) poi.getHolder();
            marker.remove();
        }
        layer.clear();
    }

    /**
     * Toggles visibility without removing anything. Every mark must already have a Marker holder.
     */
    protected void setVisible(MarkLayer layer, boolean visible) {
        for (Mark poi : layer.getMap().values()) {
            final Marker marker = (Marker) poi.getHolder();
            marker.setVisible(visible);
        }
    }

    /**
     * Safe to call twice: marks whose holder is already null are skipped, and the layer keeps its
     * entries for a later redraw.
     */
    protected void clearMarkLayer(MarkLayer markLayer) {
        for (Mark poi : markLayer.getMap().values()) {
            if (poi.getHolder() != null) {
                final Marker marker = (Marker) poi.getHolder();
                marker.remove();
                poi.setHolder(null);
            }
        }
    }

    /**
     * Unlike clearMarkLayer, it assumes each holder is non-null.
     */
    protected void clearPoi(MarkLayer poiLayer) {
        for (Mark poi : poiLayer.getMap().values()) {
            Marker marker = (Marker) poi.getHolder();
            marker.remove();
            poi.setHolder(null);
        }

    }

    /**
     * Returning null from both adapter methods leaves the map's default info window in use.
     */
    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    /**
     * Renders the amap_marker2 layout holding only the given drawable resource.
     */
    protected Bitmap getMark2(final String start, int bitmap, boolean isStart) {
        final View view = getLayoutInflater().inflate(R.layout.amap_marker2, null);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(bitmap);

        return getViewBitmap(view);
    }

    protected Bitmap getMarkBitmap(final String start, Bitmap bitmap, boolean isStart) {
        final View view = getLayoutInflater().inflate(R.layout.amap_marker2, null);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageBitmap(bitmap);
        return getViewBitmap(view);
    }

    /**
     * Adds the marker straight away with the bg_road_fail placeholder, then loads getImgUrl
     * asynchronously and swaps the icon when loading completes. If the load fails or is cancelled,
     * the placeholder stays. getType must be non-null, since equals is called on it.
     */
    protected void getMarkImgUrl(final Mark mark, final String title) {
        LatLng mkLatLng = new LatLng(mark.getLat(), mark.getLng());

        final View view = getLayoutInflater().inflate(R.layout.amap_marker_video, null);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        final ImageView img_centrue = (ImageView) view.findViewById(R.id.img_centrue);

        icon.setImageResource(R.drawable.bg_road_fail);

        // The img_centrue overlay is shown only when the type is "2".
        if (mark.getType().equals("2")) {
            img_centrue.setVisibility(View.VISIBLE);
        } else {
            img_centrue.setVisibility(View.GONE);
        }

        final Marker marker = aMap.addMarker(new MarkerOptions().title(title).position(mkLatLng).anchor(0.5f, 0.5f).icon(null).icon(BitmapDescriptorFactory.fromBitmap(Utils.getViewBitmap(view))));

        mark.setHolder(marker);
        ImageLoader.getInstance().loadImage(mark.getImgUrl(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // Inflates a fresh layout, because the first view has already been rendered into
                // the placeholder bitmap.
                final View view5 = getLayoutInflater().inflate(R.layout.amap_marker_video, null);
                final ImageView icon5 = (ImageView) view5.findViewById(R.id.icon);
                final ImageView img_centrue5 = (ImageView) view5.findViewById(R.id.img_centrue);
                icon5.setImageBitmap(loadedImage);

                if (mark.getType().equals("2")) {
                    img_centrue5.setVisibility(View.VISIBLE);
                } else {
                    img_centrue5.setVisibility(View.GONE);
                }

                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Utils.getViewBitmap(view5)));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * Renders the start time text beside a left-hand icon using the mark_infowindow layout.
     * getMarkEnd does the same with mark_infowindow_end.
     */
    protected Bitmap getMark3(final String start, int bitmap, boolean isStart) {
        final View view = getLayoutInflater().inflate(R.layout.mark_infowindow, null);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final ImageView iconLeft = (ImageView) view.findViewById(R.id.iconLeft);
        title.setText(start);
        iconLeft.setImageResource(bitmap);

        return getViewBitmap(view);
    }

    protected Bitmap getMarkEnd(final String start, int bitmap, boolean isStart) {
        final View view = getLayoutInflater().inflate(R.layout.mark_infowindow_end, null);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final ImageView iconLeft = (ImageView) view.findViewById(R.id.iconLeft);
        title.setText(start);
        iconLeft.setImageResource(bitmap);

        return getViewBitmap(view);
    }

    /**
     * Renders only the given text in the mark_infowindow_siji layout.
     */
    protected Bitmap getSiJiMark(final String title) {
        final View view = getLayoutInflater().inflate(R.layout.mark_infowindow_siji, null);
        final TextView text = (TextView) view.findViewById(R.id.title);
        text.setText(title);
        return getViewBitmap(view);
    }

    /**
     * Shows both the title text and the bitmap, with no visibility changes.
     */
    protected Bitmap getMark(final String title, Bitmap bitmap) {
        final View view = LayoutInflater.from(this).inflate(R.layout.amap_marker, null);
        final TextView text = (TextView) view.findViewById(R.id.title);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        text.setText(title);
        icon.setImageBitmap(bitmap);
        return getViewBitmap(view);
    }

    /**
     * Always hides the left icon. The title text shows only when isStart is true, which is how
     * printPath shows times on its start and end markers while addTimePoi shows bare icons.
     */
    protected Bitmap getMark(final String title, int bitmap, boolean isStart) {
        final View view = getLayoutInflater().inflate(R.layout.amap_marker, null);
        final TextView text = (TextView) view.findViewById(R.id.title);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        final ImageView iconLeft = (ImageView) view.findViewById(R.id.iconLeft);
        iconLeft.setVisibility(View.GONE);
        text.setText(title);
        if (isStart) {
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }

        icon.setImageResource(bitmap);
        return getViewBitmap(view);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, and lays it out at
     * exactly that size. Only then can the drawing cache hold content. The returned bitmap is the
     * view's own drawing cache.
     */
    public static Bitmap getViewBitmap(View addViewContent) {
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap bitmap = addViewContent.getDrawingCache();
        return bitmap;
    }

    protected void changeCamera(double lat, double lng) {
        changeCamera(lat, lng, null);
    }

    /**
     * Reads the current zoom when called, not when the posted move runs, and posts the move 200 ms
     * later.
     */
    protected void changeCamera(final double lat, final double lng, final GoogleMap.CancelableCallback callback) {
        float zoom;
        zoom = aMap.getCameraPosition().zoom;
        final CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeCamera(CameraUpdateFactory.newCameraPosition(cp), callback);
            }
        }, 200);
    }

    protected void changeCamera(double lat, double lng, float zoom) {
        changeCamera(lat, lng, zoom, null);
    }

    /**
     * Uses the given zoom and resets tilt to 0. The move is posted to run 200 ms later, like the
     * other coordinate overloads.
     */
    protected void changeCamera(double lat, double lng, float zoom, final GoogleMap.CancelableCallback callback) {
        final CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeCamera(CameraUpdateFactory.newCameraPosition(cp), callback);
            }
        }, 200);
    }

    /**
     * The callback is passed only to animateCamera. The moveCamera branch never calls it.
     */
    protected void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        if (animated) {
            aMap.animateCamera(update, 1000, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    public void SendMessage() {

    }

    /**
     * Handles the coordinate-conversion replies that showBaiDduNavi starts. "coordinateChange"
     * takes location 1 (the destination), converts it from bd09 to gcj02, and opens GoogleMapUtils
     * navigation to it. "coordinateChangeEnhance" passes both converted points to IntentBaiDuNavi.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("coordinateChange".equals(msg.threadName)) {
            CoordinateBean coorBean = (CoordinateBean) msg.responsebean;

            LocationConvert.GeoPoint gcjPoint = LocationConvert.bd09ToGcj02(new LocationConvert.GeoPoint(coorBean.getLoc(1).latitude, coorBean.getLoc(1).longitude));

            GoogleMapUtils.defaultNavigationIntent(BaseAMapActivity.this, gcjPoint.lat, gcjPoint.lng);
        } else if ("coordinateChangeEnhance".equals(msg.threadName)) {
            CoordinateBean coorBean = (CoordinateBean) msg.responsebean;
            IntentBaiDuNavi((coorBean.getLoc(0)).latitude, (coorBean.getLoc(0)).longitude, (coorBean.getLoc(1)).latitude, (coorBean.getLoc(1)).longitude);
        }
    }

    /**
     * The confirm button posts [myPos, destination] for "google" to "baidu" conversion under the
     * thread name "coordinateChange", and uiSuccess handles the reply. Without a fix it only shows
     * a toast.
     */
    public void showBaiDduNavi(final double deslat, final double deslng) {
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.remind);
        dialog.setMessage(R.string.is_use_baidunagi);
        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myPos != null) {

                    final List<CoordinateBean.Loc> locs = new ArrayList<CoordinateBean.Loc>();
                    locs.add(new CoordinateBean.Loc(myPos.latitude, myPos.longitude));
                    locs.add(new CoordinateBean.Loc(deslat, deslng));
                    String str = PackagePostData.coordinateChange("google", "baidu", locs);

                    netPost("coordinateChange", str, CoordinateBean.class);
                } else {
                    Toast.makeText(getBaseContext(), R.string.get_myposition_false, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Hook called after every location fix, once myPos, desc and the position marker are updated.
     */
    public void locationSuccess(LocationInfo data) {
    }

    // 发起导航到车
    private void IntentBaiDuNavi(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        // Any failure while building or starting the navigation intent, such as a missing app,
        // shows a toast and opens a download page in a viewer instead.
        try {
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + fromLatitude + "," + fromLongitude
                    + getResources().getString(R.string.my_position) + "&destination=latlng:" + toLatitude + "," + toLongitude + getResources().getString(R.string.car_position) + "&&mode=driving" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            startActivity(intent); // 启动调用
        } catch (Exception e) {
            Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(content_url);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    // ----------------百度地图
    protected void IntentBaiDuNaviPickedMe(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        // A coordinate of exactly 0 is replaced by LocManager's current latitude or longitude. The
        // destination name is LocManager's current address.
        try {
            Intent intent = Intent.getIntent("intent://map/direction" + "?origin=latlng:"

                    + (fromLatitude == 0 ? LocManager.getInstance().getMyLatitude() : fromLatitude) + "," + (fromLongitude == 0 ? LocManager.getInstance().getMyLongitude() : fromLongitude) + "" + "|" + getResources().getString(R.string.my_position2)

                    + "&destination=latlng:" + toLatitude + "," + toLongitude + "" + "|name:" + LocManager.getInstance().getAddress()

                    + "&mode=driving&coord_type=gcj02" + "&src=example|exampleapp" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); // 启动调用
        } catch (Exception e) {
            Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(content_url);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the marker on every fix instead of moving it. The tag lets onMarkerClick recognise
     * it.
     */
    private void addMyLocationOverLay() {

        if (mLocationMarker == null) {
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(myPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.point4)));
        } else {
            mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(myPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.point4)));
        }

        mLocationMarker.setTag("myPosition");
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Returning true consumes clicks on the own-position marker, so the map neither shows its info
     * window nor moves the camera. Other markers return false and keep the default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() != null && marker.getTag().equals("myPosition")) {
            return true;
        }
        return false;
    }

    public String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "SmartDrive";

    /**
     * Returns false when external storage is not mounted or mkdir throws. Otherwise the SmartDrive
     * folder exists, or its creation was attempted, under the storage root.
     */
    public boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        String sdPath = null;

        boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK restarts location with the same three calls as onResume.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            LocManager.getInstance().setLocationOption(LocManager.getInstance().getAlwaysOption());
            LocManager.getInstance().intLocationOption();
            LocManager.getInstance().startLocation(this);
        }
    }

}
