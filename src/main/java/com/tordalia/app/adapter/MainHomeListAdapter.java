/*
 * Shows home page columns as rows, each with a wide banner image and a title. The data list is
 * passed in, read-only, and may be null, in which case the list is empty. getView reuses rows
 * through a ViewHolder and applies the same aspect ratio and crop each time before loading the
 * picture.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;
import com.tordalia.app.ui.widget.AspectRatioImageView;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MainHomeListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	private List<ColumnDataBean> datas;
    
	/**
	 * Static, so all instances share one set of options. Empty URIs and loading show
	 * default_big_car, images are cached in memory and on disk, and a corner radius of 0 gives
	 * square corners.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_big_car)
			.showImageForEmptyUri(R.drawable.default_big_car).cacheInMemory().cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(0)).build();
	
	public MainHomeListAdapter(Context context, List<ColumnDataBean> datas) {
		super();
		this.mContext = context;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView does not run in that case.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnDataBean item = datas.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_main_home, parent, false);
			holder.img = (AspectRatioImageView) convertView.findViewById(R.id.img_main_home);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_title);
			// A 2.29 ratio and centre crop keep every banner the same shape whatever the source
			// image size.
			holder.img.setAspectRatio(2.29f);
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The same settings are applied again on reuse, so a recycled row never keeps other
			// values.
			holder.img.setAspectRatio(2.29f);
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		// Null entries leave the old image and title on a recycled row.
		if (item != null) {
			ImageLoader.getInstance().displayImage(item.pictureUrl, holder.img, options);
			holder.tvTitle.setText(item.name);
		}
		return convertView;
	}

	class ViewHolder {
		AspectRatioImageView img;
		TextView tvTitle;
	}

}
