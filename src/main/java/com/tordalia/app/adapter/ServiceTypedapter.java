/*
 * ArrayAdapter draws each item from its toString, the service type name. getView adds the selected
 * background to the row at mSelectPosition, which starts at 0, so the first item is highlighted
 * until setSelectPosition moves it. A new selection shows only after the list is redrawn.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.vdrive.R;

import java.util.List;

/** Service types by name, the selected one (first by default) highlighted. */
public class ServiceTypedapter extends ArrayAdapter<VehicleServiceTypeListBean.ServiceType> {
	private int mSelectPosition;

	public ServiceTypedapter(Context context, int resource, List<VehicleServiceTypeListBean.ServiceType> objects) {
		super(context, resource, objects);
	}

	public void setSelectPosition(int position) {
		mSelectPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Background 0 clears any highlight left on a recycled row.
		view.setBackgroundResource(position == mSelectPosition ? R.drawable.selected : 0);
		return view;
	}
}
