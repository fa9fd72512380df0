/*
 * Routes GoogleMap info-window requests and clicks to two abstract methods, passing each marker's
 * tag cast to Markable, so every marker using this adapter needs a Markable tag. Because
 * getInfoContents returns null, the window view comes from getInfoWindow.
 */
package com.tordalia.app.ui.activity.geofence;

import android.view.View;

import com.tordalia.app.map.amap.Markable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * 自定义View InfoWindow监听点击事件
 */
public abstract class InfoViewAdapter implements GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter {
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		Markable markable = (Markable) marker.getTag();
		infoClick(markable);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		Markable markable = (Markable) marker.getTag();
		return infoContents(markable);
	}
	
	public abstract View infoContents(Markable markable);
	public abstract void infoClick(Markable markable);
}
