package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Radio items of a RadioFrame. Each item is a map with "itemText" and "itemRadioImg" (the drawable
 * shown left of the text), so the frame can swap the image of the checked item.
 */
public class GridAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<HashMap<String, Object>> mItems = new ArrayList<HashMap<String, Object>>();

	public GridAdapter(Context context) {
		mContext = context;
	}

	public void setDataSource(int imgResId, String[] texts) {
		mItems.clear();
		for (String text : texts) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemText", text);
			item.put("itemRadioImg", imgResId);
			mItems.add(item);
		}
		notifyDataSetChanged();
	}

	/** Redraws after the item at position changed. */
	public void notify(int position) {
		if (position >= 0 && position < mItems.size()) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setCompoundDrawablePadding(8);
			view.setPadding(8, 16, 8, 16);
		}
		HashMap<String, Object> item = getItem(position);
		view.setText((String) item.get("itemText"));
		view.setCompoundDrawablesWithIntrinsicBounds((Integer) item.get("itemRadioImg"), 0, 0, 0);
		return view;
	}
}
