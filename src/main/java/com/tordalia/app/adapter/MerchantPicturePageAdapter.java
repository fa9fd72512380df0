/*
 * Feeds a ViewPager with one page per image URL in data, loading each image through the shared
 * ImageLoader singleton with cached, square-cornered options. instantiateItem inflates a page,
 * starts its image load, copies the whole URL list into urls and sets a click that opens
 * ShowPicturesActivity at that page's position with every URL. setData swaps the list and
 * refreshes. Because getItemPosition returns POSITION_NONE, that refresh drops and rebuilds each
 * live page instead of keeping pages bound to the old list.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.ui.activity.ShowPicturesActivity;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class MerchantPicturePageAdapter extends PagerAdapter {
	/**
	 * Static, so one options object serves every page of every instance of this adapter.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.banner_holder) // 图片加载好前显示的图片
			.showImageForEmptyUri(R.drawable.banner_holder)// 设置图片 URI
															// (即图片的网络地址)为空时要显示的图片
			.cacheInMemory() // 允许缓存在内存的图片
			.cacheOnDisc() // 允许存储图片到磁盘
			.displayer(new RoundedBitmapDisplayer(0)) // 圆角为0
			.build();
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 until setData is called; setData keeps the caller's list
	 * itself, not a copy.
	 */
	ArrayList<String> data = new ArrayList<String>();
	/**
	 * Rebuilt on each instantiateItem; every page's click listener reads this one field, so a
	 * click sends the array built by the most recent instantiation.
	 */
	private String[] urls;
	private Context mContext;

	public ArrayList<String> getData() {
		return this.data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public MerchantPicturePageAdapter(Context mContext) {
		this.inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	public class ViewHolder {
		ImageView imageview;
		TextView title;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, since instantiateItem returns the inflated view as
		// the page object.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		String string = data.get(position);
		View view = inflater.inflate(R.layout.secondcarpager, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.pagerimage);
		TextView title = (TextView) view.findViewById(R.id.pagertitle);
		ImageLoader.getInstance().displayImage(string, imageview, options);
		// Copied into a String array so it can travel as one intent extra alongside the clicked
		// position.
		urls = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			urls[i] = data.get(i);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ShowPicturesActivity.class);
				// position is the final parameter captured per page, so each page opens the viewer
				// at its own index.
				intent.putExtra(ShowPicturesActivity.SHOW_POSITION, position);
				intent.putExtra(ShowPicturesActivity.SHOW_IMAGES, urls);
				mContext.startActivity(intent);
			}
		});

		((ViewPager) container).addView(view, 0);
		return view;

	}

	@Override
	public int getItemPosition(Object object) {// 当数据发生变化的时候,更新页面条目
		// Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
		// page, so no page keeps showing an image from the replaced list.
		return POSITION_NONE;
	}
}
