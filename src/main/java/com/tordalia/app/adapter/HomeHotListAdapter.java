/*
 * Shows the home page "hot" images in a ListView. Each row is one ImageView sized to a width and
 * height fixed when the adapter is created, and the picture is loaded from each item's pictureUrl.
 * Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.tordalia.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeHotListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private int width, height;

	/**
	 * Caches images in memory and on disk, so scrolling back to a row does not fetch the image
	 * again.
	 */
	private DisplayImageOptions mSectionOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.build();

	private List<ColumnDataBean> datas;

	public HomeHotListAdapter(Context context, List<ColumnDataBean> datas, int width, int height) {
		super();
		this.mContext = context;
		this.datas = datas;
		this.width = width;
		this.height = height;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ColumnDataBean getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnDataBean item = datas.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_hot_list, parent, false);
			holder.imgHot = (ImageView) convertView.findViewById(R.id.img_hot);
			// Uses RelativeLayout.LayoutParams, so img_hot is expected to sit inside a
			// RelativeLayout in the row layout.
			holder.imgHot.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The size is applied again on reuse, so a recycled view always has this adapter's
			// width and height.
			holder.imgHot.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}

		// Null entries in the list leave the image as it was, which on a recycled row may be the
		// previous picture.
		if (item != null) {
			ImageLoader.getInstance().displayImage(item.pictureUrl, holder.imgHot, mSectionOptions);

		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgHot;
	}

}
