/*
 * Shows a used car's details as sectioned label and value rows that cannot be clicked. Callers
 * fill getData, may change values with setItemRightText, and then call notifyDataSetChanged. Each
 * row view is a header stacked over a cell, and getView shows the header only where headId differs
 * from the previous row.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Label / value table of a used car. Rows sharing a headId form a section; its first row carries
 * the section title above it.
 */
public class SecondCarDetailAdapter extends BaseAdapter {

	/**
	 * An inner, non-static class, so instances are made through an adapter (adapter.new
	 * SecondInfo()); lefts and right start empty.
	 */
	public class SecondInfo {
		public int headId;
		public String titles;
		public String lefts = "";
		public String right = "";
	}

	private final List<SecondInfo> data = new ArrayList<SecondInfo>();
	private final LayoutInflater inflater;

	public SecondCarDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public List<SecondInfo> getData() {
		return data;
	}

	/** Ignores positions out of range; call notifyDataSetChanged to redraw. */
	public void setItemRightText(int position, String text) {
		if (position >= 0 && position < data.size()) {
			data.get(position).right = text;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SecondInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so no row can be selected or clicked.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			// The header and cell are inflated once per new row, and recycled rows reuse both.
			row.addView(inflater.inflate(R.layout.dialog_stickylistheader, row, false));
			row.addView(inflater.inflate(R.layout.realconditiondetail, row, false));
			convertView = row;
		}
		SecondInfo info = getItem(position);
		TextView head = (TextView) convertView.findViewById(R.id.headtext);
		// With headIds 1,1,2, rows 0 and 2 show their header and row 1 hides it; titles is set
		// even when hidden, so only the first row of a section shows its title.
		head.setVisibility(position == 0 || getItem(position - 1).headId != info.headId ? View.VISIBLE : View.GONE);
		head.setText(info.titles);
		((TextView) convertView.findViewById(R.id.cell_left_text)).setText(info.lefts);
		((TextView) convertView.findViewById(R.id.cell_right_text)).setText(info.right);
		return convertView;
	}
}
