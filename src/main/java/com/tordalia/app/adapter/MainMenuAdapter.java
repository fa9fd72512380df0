/*
 * Shows the main menu from a fixed array of MainMenuInfo entries. An entry's isenable flag decides
 * both whether it can be clicked and which layout it uses. Enabled entries show an icon and a
 * title, and disabled entries show only a title.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.info.MainMenuInfo;
import com.tordalia.vdrive.R;

public class MainMenuAdapter extends BaseAdapter {

	/**
	 * Starts as an empty array but is always replaced by the constructor value. A null array would
	 * fail in getCount.
	 */
	private MainMenuInfo[] data = {};
	LayoutInflater inflater;

	public MainMenuAdapter(Context mContext, MainMenuInfo[] data) {
		this.data = data;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public MainMenuInfo getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled entries, the title rows, cannot be clicked or selected.
		return getItem(position).isenable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainMenuInfo info = getItem(position);
		// convertView is ignored and a new row is inflated on every call. With two layouts and no
		// view type count, a recycled view could come from the other layout.
		if (info.isenable()) {

			convertView = inflater.inflate(R.layout.main_menu_item, null);
			((ImageView) convertView.findViewById(R.id.imageview)).setImageResource(info.getIconId());
			((TextView) convertView.findViewById(R.id.textview)).setText(info.getTitle());
		} else {
			convertView = inflater.inflate(R.layout.main_menu_titletem, null);
			((TextView) convertView.findViewById(R.id.textview)).setText(info.getTitle());
		}
		return convertView;
	}

}
