/*
 * Backs a sticky-header list of advisers. Rows and headers both come from the list returned by
 * getData: getView draws one adviser and its picture, and getHeaderId groups rows by adviserType,
 * with getHeaderView titling each group from the row's adviserTypeName. Callers fill or change
 * that list and then call notifyDataSetChanged.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

/**
 * The dealer's advisers with picture, name and a dialable phone, under a sticky header per
 * department. Entries of one department must be adjacent and share adviserType.
 */
public class Advisers4sAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * One adviser row; adviserType is the header id and adviserTypeName its title, while userId
	 * and station are not read by this adapter.
	 */
	public static class Advisers4s {
		public String userId;
		public String name;
		public String station;
		public String phone;
		public String picUrl;
		public int adviserType;
		public String adviserTypeName;
	}

	private final ArrayList<Advisers4s> data = new ArrayList<Advisers4s>();
	private final LayoutInflater inflater;

	public Advisers4sAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** The backing list itself; call notifyDataSetChanged after changing it. */
	public ArrayList<Advisers4s> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Advisers4s getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_adviser4s, parent, false);
		}
		Advisers4s adviser = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(adviser.name);
		((TextView) convertView.findViewById(R.id.phoneText)).setText(adviser.phone);
		ImageView picture = (ImageView) convertView.findViewById(R.id.img_icon);
		// A recycled view may still be loading the previous row's picture; cancelling that load
		// and resetting to the default head icon stops it from showing on this row, and a null or
		// empty picUrl keeps the icon.
		ImageLoader.getInstance().cancelDisplayTask(picture);
		picture.setImageResource(R.drawable.ic_head_icon);
		if (adviser.picUrl != null && adviser.picUrl.length() > 0) {
			ImageLoader.getInstance().displayImage(adviser.picUrl, picture);
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, parent, false);
		}
		((TextView) convertView.findViewById(R.id.headtext)).setText(getItem(position).adviserTypeName);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Adjacent rows with equal ids share one header: types 1,1,2 give two headers, while 1,2,1
		// gives three.
		return getItem(position).adviserType;
	}
}
