/*
 * Fills a list with vehicle brand names, one text field per row, from the list passed to the
 * constructor. That list is held by reference and not copied, and a null list gives zero rows.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleBrandInfoBean.BrandInfo;
import com.tordalia.vdrive.R;

import java.util.List;

/**
 * @Description:车品牌选择adapter
 */
public class RescueBrandAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<BrandInfo> datas;

	public RescueBrandAdapter(Context context, List<BrandInfo> datas) {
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
	public BrandInfo getItem(int position) {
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
		// Reads the list directly; getView is only called for positions below getCount, so the
		// list is non-null here.
		BrandInfo bean = datas.get(position);
		vh.tvName.setText(bean.name);
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
	}

}
