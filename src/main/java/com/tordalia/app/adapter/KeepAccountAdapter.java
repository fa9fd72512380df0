/*
 * Shows expense records in a StickyListHeadersListView grouped by day. getHeaderId turns each
 * record's handleDate into a time value, so rows on the same date share one header. getHeaderView
 * labels that header with the day of month and the weekday. getView shows the cost as a negative
 * amount, and setData maps the record type to an icon and a name through parallel resource arrays.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.ui.activity.KeepAccountsActivity;
import com.tordalia.app.utils.TimeUtil;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class KeepAccountAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Returned by getData as the live list. Callers change it and then notify the adapter, or use
	 * removeItem.
	 */
	private ArrayList<KeepAccountsActivity.KeepAccountsInfo> data = new ArrayList<KeepAccountsActivity.KeepAccountsInfo>();
	private SimpleDateFormat mFormater;

	public KeepAccountAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		// The pattern must match handleDate, which getHeaderId parses and getHeaderView splits on
		// "-".
		mFormater = new SimpleDateFormat("yyyy-MM-dd");
	}

	public ArrayList<KeepAccountsActivity.KeepAccountsInfo> getData() {
		return data;
	}

	/**
	 * Removes the row at that index and refreshes the list at once.
	 */
	public void removeItem(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public KeepAccountsActivity.KeepAccountsInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeepAccountsActivity.KeepAccountsInfo mKeepAccountinfo = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.keep_account_content, null);
			holder.keep_item = (TextView) convertView.findViewById(R.id.keep_typeName);
			holder.iv_account = (ImageView) convertView.findViewById(R.id.iv_account);
			holder.keep_cost = (TextView) convertView.findViewById(R.id.keep_cost);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Costs are shown as spending, so a cost of "12.5" displays "-12.5".
		holder.keep_cost.setText("-" + mKeepAccountinfo.cost);
		setData(mKeepAccountinfo.type, holder.iv_account, holder.keep_item);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.header_listitem, null);
			text = (TextView) convertView.findViewById(R.id.maintainguide_name);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		KeepAccountsActivity.KeepAccountsInfo mKeepAccountinfo = getItem(position);
		// Takes the third part of the date split on "-", which is the day of month for
		// "yyyy-MM-dd", then adds "--" and the weekday name.
		text.setText(mKeepAccountinfo.handleDate.split("-")[2] + "--"
				+ TimeUtil.getDayOfWeekByDate(mKeepAccountinfo.handleDate));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		KeepAccountsActivity.KeepAccountsInfo mKeepAccountinfo = getItem(position);
		long time = 0;
		try {
			// Parses to the start of that day in milliseconds, so every record with the same date
			// string gets the same header id.
			time = mFormater.parse(mKeepAccountinfo.handleDate).getTime();
		} catch (ParseException e) {
			// If the date cannot be parsed, the id stays 0, so all such rows are grouped under one
			// header.
			e.printStackTrace();
		}
		return time;
	}

	class ViewHolder {
		TextView keep_item;
		ImageView iv_account;
		TextView keep_cost;
		LinearLayout maintain_content;
	}

	/**
	 * accountId, account_drawableId and accountName must be parallel arrays: index i gives the id,
	 * icon and name of one type. If the type matches no id, both views are left unchanged.
	 */
	public void setData(String type, ImageView imageview, TextView textview) {
		String[] ids = mContext.getResources().getStringArray(R.array.accountId);
		for (int i = 0; i < ids.length; i++) {
			if (type.equals(ids[i])) {
				TypedArray ar = mContext.getResources().obtainTypedArray(R.array.account_drawableId);
				imageview.setBackgroundResource(ar.getResourceId(i, 0));
				// The TypedArray is recycled as soon as the one resource id has been read.
				ar.recycle();
				textview.setText(mContext.getResources().getStringArray(R.array.accountName)[i]);
			}
		}
	}
}
