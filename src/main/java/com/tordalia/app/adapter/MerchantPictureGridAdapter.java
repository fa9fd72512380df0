/*
 * Feeds a grid of up to five square picture cells from a list of image URLs, adding an add-picture
 * cell while there are fewer than five URLs. Cell size comes from the screen width. Images load
 * through the shared ImageLoader with a placeholder, and setDataSourece swaps in a new URL list
 * and refreshes.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MerchantPictureGridAdapter extends BaseAdapter {

	public List<String> urlList;

	private Context mContext;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private int w_item;
	private int h_item;
	/**
	 * Cached size of urlList, kept in step by the constructor and setDataSourece; getCount and
	 * getView read it instead of the list.
	 */
	private int urlListSize ;
	public MerchantPictureGridAdapter(List<String> ulist, Context context) {
		urlList = ulist;			
		if (urlList!=null) {
			urlListSize = urlList.size() ;
		} else {
			urlListSize = 0;
		}
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.imagedefault)
				.showImageForEmptyUri(R.drawable.imagedefault)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// Each cell is a fifth of the screen width minus 80 pixels; for example, a 1080-pixel
		// screen gives (1080-80)/5 = 200, and the height equals the width so cells are square.
		w_item = (MyApplication.screenWidth-80)/5;
		h_item = w_item ;
	}

	// at most 5 cells; below that one extra cell holds the add button
	@Override
	public int getCount() {
		// For example, 3 URLs give 4 cells, three pictures plus the add cell, while 5 or more URLs
		// give exactly 5 picture cells.
		if (urlListSize>=5) {
			return 5;
		}
		return urlListSize+1;

	}

	/**
	 * Cells are addressed only by position, so no item object or stable id is provided.
	 */
	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("JORDAN:"+position);
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_icon_grid, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.user_icon_item_image);
			holder.imageViewAdd = (ImageView) convertView.findViewById(R.id.user_icon_item_add_image);
			// Only the picture view gets the computed square size, and it is set once when the
			// cell is inflated.
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(w_item, h_item));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A position at or past the URL count becomes the add cell; for example, with 3 URLs,
		// position 3 hides the picture and shows the add image.
		if (position>=urlListSize && urlListSize != 5) {
			holder.imageView.setVisibility(View.GONE);
			holder.imageViewAdd.setVisibility(View.VISIBLE);
			holder.imageViewAdd.setImageResource(R.drawable.btn_add_picture);
		} else if (urlList.get(position) != null) {
			String urlPath = urlList.get(position);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageViewAdd.setVisibility(View.GONE);
			// Uses the options built in the constructor: a placeholder for stub and empty URIs,
			// plus memory and disk caching.
			imageLoader.displayImage(urlPath, holder.imageView, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		} 

		return convertView;
	}

	/**
	 * A null list is ignored and the current URLs stay. Otherwise the size is recomputed before
	 * the refresh, so getCount sees the new number.
	 */
	public void setDataSourece(List<String> dataSourece) {
		if (dataSourece!=null) {
		this.urlList = dataSourece ;
		this.urlListSize = urlList.size() ;
		notifyDataSetChanged();
		}
	}

	/**
	 * Holds the picture view and the add-button view; getView shows exactly one of them per cell.
	 */
	class Holder {
		ImageView imageView;
		ImageView imageViewAdd;
	}
}
