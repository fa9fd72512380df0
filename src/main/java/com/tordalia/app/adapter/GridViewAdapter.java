/*
 * Builds each grid cell in code as a CheckableView with an icon above a name. Icons, names and ids
 * are parallel arrays read by position. The count comes from names, so icons and ids need at least
 * as many entries. getItem returns the id string for a position, not the name.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.utils.CheckableView;
import com.tordalia.vdrive.R;

/**
 * Grid of account types: icon over name, ids alongside. Cells are CheckableViews, highlighted
 * while the grid's choice mode checks them.
 */
public class GridViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final TypedArray mIcons;
	private final String[] mNames;
	private final String[] mIds;

	public GridViewAdapter(Context context, TypedArray icons, String[] names, String[] ids) {
		mContext = context;
		mIcons = icons;
		mNames = names;
		mIds = ids;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public String getItem(int position) {
		return mIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view having been created by this method.
		CheckableView cell = (CheckableView) convertView;
		if (cell == null) {
			cell = new CheckableView(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(8, 16, 8, 16);
			// The first state set that matches wins: checked cells draw the selected drawable, and
			// the empty set matches every other state with a transparent colour, so it must be
			// added last.
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, mContext.getResources().getDrawable(R.drawable.selected));
			background.addState(new int[0], new ColorDrawable(0));
			cell.setBackgroundDrawable(background);
			// The image is added as child 0 and the name as child 1, the indexes read below for
			// recycled cells too.
			cell.addView(new ImageView(mContext));
			TextView name = new TextView(mContext);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		((ImageView) cell.getChildAt(0)).setImageDrawable(mIcons.getDrawable(position));
		((TextView) cell.getChildAt(1)).setText(mNames[position]);
		return cell;
	}
}
