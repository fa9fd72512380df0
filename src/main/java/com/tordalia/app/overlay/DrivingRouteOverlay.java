/*
 * Draws a driving route on a Google map: a polyline from the start point through the route's
 * points to the end point, plus start, end and optional through-point markers. addToMap rebuilds
 * the polyline options, clears any earlier markers and lines, then adds markers and the line, so
 * calling it again replaces the previous drawing. Map, start and end points, start/end markers and
 * line drawing come from RouteOverlay. Static helpers give the great-circle distance between two
 * coordinates and a point at a given distance along a segment.
 */
package com.tordalia.app.overlay;

import android.content.Context;
import android.graphics.Color;

import com.tordalia.app.bean.DriveRoutePath;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层类。
 * 
 */
public class DrivingRouteOverlay extends RouteOverlay {
	private Context mContext;
	private DriveRoutePath drivePath;
	private PolylineOptions mPolylineOptions;
	/**
	 * Markers added for through points; removeFromMap empties it, so it only holds markers
	 * currently on the map.
	 */
	private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
	/**
	 * Applied to markers created later and pushed to existing ones by
	 * setThroughPointIconVisibility.
	 */
	private boolean throughPointMarkerVisible = true;// 途经点可见
	/**
	 * A width of 0 makes addToMap draw nothing.
	 */
	private float mWidth = 25;
	private List<LatLng> throughPointList;

	/**
	 * Leaves throughPointList null, so no through-point markers are drawn.
	 */
	public DrivingRouteOverlay(Context context,GoogleMap amap, DriveRoutePath path,
			LatLng start, LatLng end) {
		super(context);
		this.mContext = context;
		this.mAMap = amap;
		this.drivePath = path;
		this.startPoint = start;
		this.endPoint = end;

	}


	public DrivingRouteOverlay(Context context, GoogleMap amap, DriveRoutePath path,
			LatLng start, LatLng end,List<LatLng> throughPointList) {
		super(context);
		this.mContext = context;
		this.mAMap = amap;
		this.drivePath = path;
		this.startPoint = start;
		this.endPoint = end;
		this.throughPointList = throughPointList;
	}


	@Override
	public float getRouteWidth() {
		return mWidth;
	}
	
	public void setRouteWidth(float width){
		this.mWidth = width;
	}
	
	/**
	 * 添加驾车路线添加到地图上显示。
	 */
	public void addToMap() {
		// Runs before the checks, so each call starts a fresh options object and points from an
		// earlier call are not carried over.
		initPolylineOptions();
		try {
				if (mAMap == null) {
					return;
				}
				// Returns silently without removing anything already drawn.
				if (mWidth == 0 || drivePath == null) {
					return;
				}
				ArrayList<LatLng> pointList = drivePath.getPoints();
				// Order matters: start, path points, end gives one continuous line.
				mPolylineOptions.add(startPoint);
				mPolylineOptions.addAll(pointList);
				mPolylineOptions.add(endPoint);
				
				if (startMarker != null) {
					startMarker.remove();
					startMarker = null;
				}
				if (endMarker != null) {
					endMarker.remove();
					endMarker = null;
				}
				// Also removes earlier through-point markers, so repeated calls do not stack
				// duplicates.
				removeFromMap();
				addStartAndEndMarker();
				addThroughPointMarker();
				showPolyline();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 初始化线段属性。
	 */
	private void initPolylineOptions() {
		mPolylineOptions = null;
		mPolylineOptions = new PolylineOptions();
		mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
	}
	
	/**
	 * 显示路线段
	 */
	private void showPolyline(){
		addPolyLine(mPolylineOptions);
	}
	
	/**
	 * Maps a traffic status string, compared against localized resource strings, to a line color;
	 * any other status gets the fallback color, and a null status throws.
	 */
	private int getcolor(String status){
		if(status.equals(mContext.getString(R.string.unblocked))){
			return Color.GREEN;
		}else if(status.equals(mContext.getString(R.string.amble))){
			return Color.YELLOW;
		}else if(status.equals(mContext.getString(R.string.congestion))){
			return Color.RED;
		}else if(status.equals(mContext.getString(R.string.severe_congestion))){
			return Color.parseColor("#990033");
		}else {
			return Color.parseColor("#537edc");
		}
	}


	
	/**
	 * Covers only the start and end points, not the route's points, so parts of the line can lie
	 * outside these bounds.
	 */
	protected LatLngBounds getLatLngBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		return b.build();
	}
	
	/**
	 * 设置途径点图标是否可见
	 * @param visible
	 */
	public void setThroughPointIconVisibility(boolean visible){
		try {
			// Stored before the empty check so markers created later also get this visibility.
			throughPointMarkerVisible = visible;
			if (throughPointMarkerList == null || throughPointMarkerList.size() <=0) {
				return;
			}
			for (int i = 0; i < throughPointMarkerList.size(); i++) {
				throughPointMarkerList.get(i).setVisible(visible);		
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加驾车路线途经点，并设置Marker图标。
	 */
	private void addThroughPointMarker() {
		if (throughPointList == null || throughPointList.size() <= 0) {
			return;
		}
		for (int i = 0; i < throughPointList.size(); i++) {
			LatLng latlonPoint = throughPointList.get(i);
			// Null entries are skipped and produce no marker.
			if (latlonPoint != null) {
				throughPointMarkerList.add(mAMap
						.addMarker((new MarkerOptions())
								.position(
										new LatLng(latlonPoint.latitude,
												latlonPoint.longitude))
								.visible(throughPointMarkerVisible)
								.icon(getThroughPointBitDes())
								.title("途经点")));
			}
		}

	}

	/**
	 * 返回自定义驾车路线途经点图标。
	 */
	private BitmapDescriptor getThroughPointBitDes() {
		return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
	}
	
	/**
	 * 计算两点之间的距离,点latlng1和点latlng2的距离
	 * @param latlng1
	 *            第一个点的坐标
	 * @param latlng2
	 *            第二个点的坐标
	 */
	public static int calculateDistance(LatLng latlng1, LatLng latlng2)
	{
		// Passes longitude as x and latitude as y.
		return calculateDistance(latlng1.longitude, latlng1.latitude,
				latlng2.longitude, latlng2.latitude);
	}
	
	/**
	 * 计算两点之间的距离，点(x1,y1)和点(x2,y2)的距离
	 */
	public static int calculateDistance(double x1, double y1, double x2, double y2)
	{

		// Converts degrees to radians.
		double x1InRadious = x1 * 0.01745329251994329;
		double y1InRadious = y1 * 0.01745329251994329;
		double x2InRadious = x2 * 0.01745329251994329;
		double y2InRadious = 0.01745329251994329 * y2;
		double cx1 = Math.sin(x1InRadious);
		double cy1 = Math.sin(y1InRadious);
		double cmx1 = Math.cos(x1InRadious);
		double cmy1 = Math.cos(y1InRadious);
		double cx2 = Math.sin(x2InRadious);
		double cy2 = Math.sin(y2InRadious);
		double cmx2 = Math.cos(x2InRadious);
		double cmy2 = Math.cos(y2InRadious);
		// Differences of the two points as unit vectors (cos lat·cos lon, cos lat·sin lon, sin
		// lat); their length is the chord between them.
		double[] a = { cmx1 * cmy1 - cmx2 * cmy2, cmy1 * cx1 - cmy2 * cx2,
				cy1 - cy2 };
		// Half the chord gives sin of half the central angle, so b is half the angle and b times
		// the diameter equals radius times angle. Example: one degree of latitude apart gives b ≈
		// 0.0087266 rad, about 111195 m.
		double b = Math.asin(Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2]
				* a[2]) / 2.0);
		// 地球直径（米）
		return (int) (b * 1.27420015798544E07);
	}

	/**
	 * 获取在A、B两点连线下，到A点距离为distance的点
	 * @param pointA
	 * 		A点坐标
	 * @param pointB
	 * 		B点坐标
	 * @param distance
	 * 		到A点的距离
	 */
	public static LatLng getPointForDis(LatLng pointA, LatLng pointB, double distance) {
			//到起点的比率
			double centerScale = distance / (double) calculateDistance(pointA, pointB);
			// Linear interpolation in degrees by the ratio; e.g. a distance equal to half of AB
			// returns the midpoint of the two coordinates.
			double lat = pointA.latitude + (pointB.latitude - pointA.latitude) * centerScale;
			double lon = pointA.longitude + (pointB.longitude - pointA.longitude) * centerScale;
			LatLng latlon = new LatLng(lat, lon);
			return latlon;
	}
	
	public void removeFromMap() {
		try {
			// The superclass clears its own objects first; then through-point markers are removed
			// and the list emptied.
			super.removeFromMap();
			if (throughPointMarkerList!=null&&throughPointMarkerList.size()>0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					throughPointMarkerList.get(i).remove();
				}
				throughPointMarkerList.clear();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
