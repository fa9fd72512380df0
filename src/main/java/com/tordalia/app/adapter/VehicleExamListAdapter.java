/*
 * Lists vehicle check systems from a map keyed by Integer position. getCount is the map size and
 * getItem looks up that position, so keys must run 0 to size minus 1 without gaps. A missing key
 * yields null and getView then throws, and a value that is not a VehicleExamManageListRow fails
 * the cast in getItem.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.ui.activity.VehicleExamEventActivity.VehicleExamManageListRow;
import com.tordalia.vdrive.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Vehicle check systems: rows keyed by position in getDataMap (0, 1, ...), each with its icon,
 * name and fault count.
 */
public class VehicleExamListAdapter extends BaseAdapter {
	private final Map<Integer, Object> dataMap = new HashMap<Integer, Object>();
	private final LayoutInflater inflater;

	public VehicleExamListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public Map<Integer, Object> getDataMap() {
		return dataMap;
	}

	public void clear() {
		dataMap.clear();
	}

	@Override
	public int getCount() {
		return dataMap.size();
	}

	@Override
	public VehicleExamManageListRow getItem(int position) {
		return (VehicleExamManageListRow) dataMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.realconditiondetail, parent, false);
			// The right-hand button is made visible once at inflation, and recycled rows keep it.
			convertView.findViewById(R.id.cell_right_button).setVisibility(View.VISIBLE);
		}
		VehicleExamManageListRow row = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.cell_left_text);
		name.setText(row.name);
		// imageId becomes the left drawable of the name; 0 means no icon.
		name.setCompoundDrawablesWithIntrinsicBounds(row.imageId, 0, 0, 0);
		name.setCompoundDrawablePadding(16);
		((TextView) convertView.findViewById(R.id.cell_right_text)).setText(String.valueOf(row.count));
		return convertView;
	}
}
