/*
 * Backs a list of condition rows kept as RealCondition records with left, center and right text.
 * Row 0 is styled as a header: the right text is visible, all text is black, the middle column is
 * centred and the button is hidden. Every other row hides the right text, shows a button, uses
 * purple and gray text and aligns the middle column to the right. The setItem*Text methods change
 * a record in place and ignore out-of-range positions; the view picks up the change on its next
 * redraw. A button press passes the record and its position minus one to the registered
 * SubViewClick.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class RealConditionAdapter extends BaseAdapter {
	/**
	 * lefts starts as an empty string, which getView relies on when it calls contains on it;
	 * center starts null.
	 */
	public class RealCondition {
		public int headId;
		public String titles;
		public String lefts = "";
		public String center;
		public String right = "";
	}

	private ArrayList<RealCondition> data = new ArrayList<RealCondition>();
	private LayoutInflater inflater;
	private Context mContext;
	public RealConditionAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		mContext = c;
	}
	public void setmSubViewClick(SubViewClick mSubViewClick) {
		this.mSubViewClick = mSubViewClick;
	}
	public interface SubViewClick {
		void onSubViewClick(RealCondition info, int position);
	};

	private SubViewClick mSubViewClick;

	public ArrayList<RealCondition> getData() {
		return data;
	}
	/**
	 * Negative positions and positions at or past getCount are ignored without error, e.g. with 3
	 * rows position 3 does nothing; the same check guards the center and right setters.
	 */
	public void setItemLeftText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		RealCondition c = getItem(position);
		c.lefts = text;
	}
	public void setItemCenterText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		RealCondition c = getItem(position);
		c.center = text;
	}

	public void setItemRightText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		RealCondition c = getItem(position);
		c.right = text;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RealCondition getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row reports itself disabled, so the list does not treat rows as selectable, and
	 * interaction goes through each row's button.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.realconditiondetail, null);
			vh.lefttxt = (TextView) convertView.findViewById(R.id.cell_left_text);
			vh.centertxt = (TextView) convertView.findViewById(R.id.cell_center_text);
			vh.righttxt = (TextView) convertView.findViewById(R.id.cell_right_text);
			vh.rightbtn = convertView.findViewById(R.id.cell_right_button);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility, text color and middle-column gravity and padding, so a
		// recycled view carries no header or body styling into another position.
		if (position == 0) {
			vh.righttxt.setVisibility(View.VISIBLE);
			vh.righttxt.setPadding(0, 0, 10, 0);
			vh.righttxt.setTextColor(mContext.getResources().getColor(R.color.ytl_text_black));
			vh.lefttxt.setTextColor(mContext.getResources().getColor(R.color.ytl_text_black));
			vh.centertxt.setTextColor(mContext.getResources().getColor(R.color.ytl_text_black));
			vh.centertxt.setGravity(Gravity.CENTER);
			vh.centertxt.setPadding(0, 0, 0, 0);
			vh.rightbtn.setVisibility(View.GONE);
		}
		else {
			vh.righttxt.setVisibility(View.GONE);
			vh.rightbtn.setVisibility(View.VISIBLE);
			vh.lefttxt.setTextColor(mContext.getResources().getColor(R.color.ytl_text_purple));
			vh.centertxt.setTextColor(mContext.getResources().getColor(R.color.ytl_text_gray2));
			vh.centertxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			
			vh.centertxt.setPadding(0, 0, 10, 0);
		}
		final RealCondition info = getItem(position);
		// When the left text contains a particular marker string, all-caps is turned off and that
		// text is shown as stored; any other text is upper-cased.
		if (info.lefts.contains("¡æ"))
			vh.lefttxt.setAllCaps(false);
		else
			vh.lefttxt.setAllCaps(true);
		vh.lefttxt.setText(info.lefts);
		vh.centertxt.setText(info.center);
		vh.righttxt.setText(info.right);
		vh.rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtracts one to skip the header row, so the first body row, at position 1,
				// reports 0.
				showDownDialog(position - 1, info);
			}
		});
		return convertView;
	}

	/**
	 * Does nothing when no SubViewClick has been registered.
	 */
	private void showDownDialog(int position, RealCondition info) {
		if (mSubViewClick != null)
			mSubViewClick.onSubViewClick(info, position);
	}

	private class ViewHolder {
		TextView lefttxt;
		TextView centertxt;
		TextView righttxt;
		View rightbtn;
	}
}
