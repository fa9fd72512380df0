package com.tordalia.app.adapter;

import android.content.Context;

/** The trip segments of a UBI day, shown as RoadHistoryAdapter shows them. */
public class UbiRoadHistoryAdapter extends RoadHistoryAdapter {

	public UbiRoadHistoryAdapter(Context context) {
		super(context);
	}
}
