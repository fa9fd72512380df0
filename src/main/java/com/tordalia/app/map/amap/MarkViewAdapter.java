package com.tordalia.app.map.amap;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds the view that AMapFragment draws as the marker of a group of more than one mark.
 */
public abstract class MarkViewAdapter {

	public abstract View getView(LayoutInflater inflater, MarkableGroup<?> group);
}
