/*
 * Shows one image per string in a list as pages of a ViewPager. Each page inflates its own layout
 * and hands the string to Universal Image Loader with display options shared by all pages.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every
 * page; setData followed by that call therefore shows a new list.
 */
package com.tordalia.app.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ScanImagePagerAdapter extends PagerAdapter
{

	private ArrayList<String>	mFiles;
	private LayoutInflater		mLayoutInflater;
	DisplayImageOptions			options;

	public ScanImagePagerAdapter(Context context, ArrayList<String> files)
	{
		mFiles = files;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An empty URI shows a transparent color, and the old bitmap is cleared before loading.
		// IN_SAMPLE_INT downsamples by an integer factor, RGB_565 uses two bytes per pixel, and
		// each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.transparent).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	/**
	 * Only swaps the list reference; pages change only after the caller runs notifyDataSetChanged.
	 */
	public void setData(ArrayList<String> mFiles){
		this.mFiles = mFiles;
	}

	@Override
	public int getCount()
	{
		return mFiles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page key is the inflated view itself, as returned by instantiateItem.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = mLayoutInflater.inflate(R.layout.image_scanpager, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		String file = mFiles.get(position);
		ImageLoader.getInstance().displayImage(file, imageView, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The object is the view returned by instantiateItem, so the cast holds.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}
