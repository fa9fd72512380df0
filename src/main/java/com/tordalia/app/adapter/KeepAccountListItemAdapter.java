/*
 * Lists expense records as plain rows without date headers. It is an ArrayAdapter over the
 * caller's list, and each row shows the cost and the icon and name for the record's type. setData
 * finds the type's index in the accountId array and uses that same index in the drawable and name
 * arrays.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.ui.activity.KeepAccountsActivity;
import com.tordalia.vdrive.R;

import java.util.List;

public class KeepAccountListItemAdapter extends ArrayAdapter<KeepAccountsActivity.KeepAccountsInfo> {
	protected LayoutInflater mInflater;
	private static final int mLayout = R.layout.keep_account_content;
	private Context mContext;
	/**
	 * Same list object that was passed to ArrayAdapter, so getView and the base class read the
	 * same entries.
	 */
	private List<KeepAccountsActivity.KeepAccountsInfo> items;
	String headerName = "";

	public KeepAccountListItemAdapter(Context context, List<KeepAccountsActivity.KeepAccountsInfo> objects) {
		super(context, mLayout, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		items = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final KeepAccountsActivity.KeepAccountsInfo mKeepAccountinfo = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is inflated with no parent. The holder stored in the tag lets recycled
			// rows skip the view lookups.
			convertView = mInflater.inflate(mLayout, null);
			holder.keep_item = (TextView) convertView.findViewById(R.id.keep_typeName);
			holder.iv_account = (ImageView) convertView.findViewById(R.id.iv_account);
			holder.keep_cost = (TextView) convertView.findViewById(R.id.keep_cost);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike KeepAccountAdapter, the cost is shown as stored, with no "-" added.
		holder.keep_cost.setText(mKeepAccountinfo.cost);
		setData(mKeepAccountinfo.type, holder.iv_account, holder.keep_item);

		return convertView;
	}

	class ViewHolder {
		TextView keep_item;
		ImageView iv_account;
		TextView keep_cost;
		LinearLayout maintain_content;
	}

	/**
	 * Scans every id and does not stop at the first match. An unknown type leaves the icon and
	 * name from the view's earlier use.
	 */
	public void setData(String type, ImageView imageview, TextView textview) {
		String[] ids = mContext.getResources().getStringArray(R.array.accountId);
		for (int i = 0; i < ids.length; i++) {
			if (type.equals(ids[i])) {
				TypedArray ar = mContext.getResources().obtainTypedArray(R.array.account_drawableId);
				imageview.setBackgroundResource(ar.getResourceId(i, 0));
				ar.recycle();
				textview.setText(mContext.getResources().getStringArray(R.array.accountName)[i]);
			}
		}
	}
}
