// Stand-in for Google Maps' GoogleMap: keeps and draws the shapes the app adds, its camera and listeners, on a plain MapView; no tiles.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shapes are drawn straight onto the MapView in the order added, with polygons, circles and
 * polylines first and markers over them, ignoring any z-index; there are no tiles and no
 * my-location layer. Each camera change fires move-started, sets the camera and redraws, then
 * fires idle, all in one step.
 */
public class GoogleMap {
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> shapes = new ArrayList<Object>();
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0);
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private Marker infoMarker;
    private View infoView;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(this, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(this, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(this, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(this, options));
    }

    private <S> S add(S shape) {
        shapes.add(shape);
        redraw();
        return shape;
    }

    public void remove(Object shape) {
        if (shape == infoMarker) {
            showInfoWindow(null);
        }
        shapes.remove(shape);
        redraw();
    }

    public void redraw() {
        if (infoView != null) {
            Point point = getProjection().toScreenLocation(infoMarker.getPosition());
            infoView.setX(point.x - infoView.getMeasuredWidth() / 2f);
            infoView.setY(point.y - infoView.getMeasuredHeight());
        }
        view.invalidate();
    }

    public void clear() {
        showInfoWindow(null);
        shapes.clear();
        redraw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only checks that the JSON parses as an array and keeps it; nothing drawn uses the style,
     * whereas Google Maps restyles the map.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.toString());
            } catch (JSONException e) {
                return false;
            }
        }
        this.style = style;
        return true;
    }

    /**
     * Only stores the flag: no location dot is drawn, and unlike Google Maps no SecurityException
     * is thrown without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), view.getResources().getDisplayMetrics().density);
    }

    /**
     * Bounds are fitted on linear degrees, not Mercator, and before layout the display size is
     * used for the view's, where Google Maps throws for a padded bounds update on a map with no
     * size.
     */
    private CameraPosition resolve(CameraUpdate update) {
        CameraPosition cp = update.position;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double lngSpan = b.northeast.longitude - b.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360;
            }
            double latSpan = b.northeast.latitude - b.southwest.latitude;
            double perDegree = Projection.pixelsPerDegree(view.getResources().getDisplayMetrics().density, 0);
            double scale = Math.min(Math.max(1, width() - 2 * update.padding) / (lngSpan * perDegree),
                    Math.max(1, height() - 2 * update.padding) / (latSpan * perDegree));
            LatLng center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, b.southwest.longitude + lngSpan / 2);
            cp = new CameraPosition(center, (float) (Math.log(scale) / Math.log(2)), camera.tilt);
        }
        return new CameraPosition(cp.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, cp.zoom)), cp.tilt);
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(resolve(update), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    private void setCamera(CameraPosition position, int reason) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        camera = position;
        redraw();
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    /**
     * Waits durationMs and then jumps to the target in one step, so move-started fires at the end
     * instead of the start and no in-between positions are shown.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition target = resolve(update);
        animationCallback = callback;
        animation = new Runnable() {
            @Override
            public void run() {
                animation = null;
                animationCallback = null;
                setCamera(target, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(animation, durationMs);
    }

    void cancelAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
            CancelableCallback callback = animationCallback;
            animationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * The live view is added to the MapView, not rendered to a bitmap as Google Maps does; with no
     * adapter view only the title is shown, and getInfoContents is used as the whole window rather
     * than inside a default frame.
     */
    public void showInfoWindow(Marker marker) {
        if (infoView != null) {
            view.removeView(infoView);
        }
        infoMarker = null;
        infoView = null;
        if (marker == null) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle());
            text.setBackgroundColor(Color.WHITE);
            window = text;
        }
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        view.addView(window, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoMarker = marker;
        infoView = window;
        redraw();
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoMarker;
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Object shape : shapes) {
            if (shape instanceof Polygon) {
                ((Polygon) shape).draw(canvas, projection);
            } else if (shape instanceof Circle) {
                ((Circle) shape).draw(canvas, projection);
            } else if (shape instanceof Polyline) {
                ((Polyline) shape).draw(canvas, projection);
            }
        }
        for (Object shape : shapes) {
            if (shape instanceof Marker) {
                ((Marker) shape).draw(canvas, projection, view.getResources());
            }
        }
    }

    void tap(int x, int y) {
        if (infoView != null && x >= infoView.getX() && x < infoView.getX() + infoView.getMeasuredWidth()
                && y >= infoView.getY() && y < infoView.getY() + infoView.getMeasuredHeight()) {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(infoMarker);
            }
            return;
        }
        Projection projection = getProjection();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Object shape = shapes.get(i);
            if (shape instanceof Marker && ((Marker) shape).contains(projection, view.getResources(), x, y)) {
                Marker marker = (Marker) shape;
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    // The camera jumps to the marker rather than animating to it.
                    setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt), OnCameraMoveStartedListener.REASON_API_ANIMATION);
                    marker.showInfoWindow();
                }
                return;
            }
        }
        showInfoWindow(null);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    void longPress(int x, int y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = view.getWidth() > 0 && view.getHeight() > 0
                ? Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888) : null;
        if (bitmap != null) {
            view.draw(new Canvas(bitmap));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /**
     * Fires on the next view post, as there are no tiles to wait for.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
