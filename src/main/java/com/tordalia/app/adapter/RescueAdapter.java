/*
 * Lists rescue items by name, using one text field per row. The list given to the constructor is
 * held by reference, so changes the caller makes to it appear after a redraw. A null list gives
 * zero rows.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.RescueItemBean.DetailBean.ListBean;
import com.tordalia.vdrive.R;

import java.util.List;

public class RescueAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<ListBean> datas;

	public RescueAdapter(Context context, List<ListBean> datas) {
		mContext = context;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view never asks for rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ListBean getItem(int position) {
		// Returns null only when there is no list; an out-of-range position still throws from
		// List.get.
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_for_information_dialog, parent, false);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Reached only for positions below getCount, so the list is non-null here.
		ListBean bean = datas.get(position);
		vh.tvName.setText(bean.itemName);
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
	}

}
