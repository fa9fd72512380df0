/*
 * List adapter for payment packages: each row shows a package's name and its price followed by the
 * coin unit from the app preferences. Rows are recycled through a ViewHolder kept in the view tag.
 * There is no setter, so callers fill mFeeds through getData and then call notifyDataSetChanged.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.OrderPaymentPackageListBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PaymentPackageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Mutated in place by callers via getData; getCount and getItem read it directly.
	 */
	ArrayList<OrderPaymentPackageListBean.PackageInfo> mFeeds = new ArrayList<OrderPaymentPackageListBean.PackageInfo>();
	private Context mContext;

	public ArrayList<OrderPaymentPackageListBean.PackageInfo> getData() {
		return mFeeds;
	}

	public PaymentPackageAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mFeeds.size();

	}

	@Override
	public OrderPaymentPackageListBean.PackageInfo getItem(int i) {
		return mFeeds.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; otherwise the holder comes back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pay_listitem, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.txt_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderPaymentPackageListBean.PackageInfo model = getItem(position);
		viewHolder.name.setText(model.packageName);
		// The coin unit is appended straight after the price with no space, so a price of "30"
		// with unit "X" shows as "30X"; the unit is read on every bind.
		viewHolder.price.setText(model.price + MyApplication.getPref().coinUnit);

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView price;
	}

}
