/*
 * Feeds a sticky-header list of stores. Each row shows a store name, and the header above a group
 * shows the city name of the row it belongs to. The header id comes from the store's numeric city
 * id, so adjacent rows of the same city share one header. Callers fill the list returned by
 * getData and then call notifyDataSetChanged, because the adapter never notifies on its own.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.info.StoreInfo;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private ArrayList<StoreInfo> data = new ArrayList<StoreInfo>();
	private LayoutInflater inflater;

	public StoreListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<StoreInfo> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public StoreInfo getItem(int paramInt) {
		return data.get(paramInt);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TextView txtName;
		if (paramView == null) {
			paramView = inflater.inflate(R.layout.dialog_citylistitem, null);
			txtName = (TextView) paramView.findViewById(R.id.txt_name);
			// The TextView itself serves as the tag in place of a holder, since each row has only
			// one field.
			paramView.setTag(txtName);
		} else {
			txtName = (TextView) paramView.getTag();
		}
		StoreInfo store = getItem(paramInt);
		txtName.setText(store.storeName);

		return paramView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView txtName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
			txtName = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(txtName);
		} else {
			txtName = (TextView) convertView.getTag();
		}
		// The header for a position is built from that row's store, so its city name labels the
		// whole group.
		StoreInfo store = getItem(position);
		txtName.setText(store.cityName);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		StoreInfo store = getItem(position);
		try {
			// A non-numeric cityId prints the stack trace and maps to 0, so all such stores fall
			// under one header id.
			return Integer.parseInt(store.cityId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
