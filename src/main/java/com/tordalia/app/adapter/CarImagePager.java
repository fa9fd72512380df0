/*
 * Pages through car images, one page per image URL in data. Callers fill the list returned by
 * getData and then call notifyDataSetChanged. Because getItemPosition always answers
 * POSITION_NONE, every page is then removed and rebuilt from the current list. Each page view
 * serves as its own key object in the pager.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CarImagePager extends PagerAdapter {

    /**
     * Static, so every pager shares one set of display options. default_big_car shows while an
     * image loads and for empty URLs.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_big_car).showImageForEmptyUri(R.drawable.default_big_car).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
    private LayoutInflater inflater;

    ArrayList<String> data = new ArrayList<String>();

    public CarImagePager(Context context) {
        inflater = LayoutInflater.from(context);

    }

    public ArrayList<String> getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public class ViewHolder {
        ImageView imageview;
        TextView title;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String dbean = data.get(position);
        // A fresh view is inflated for every page and destroyItem removes it again, so no views
        // are reused.
        View view = inflater.inflate(R.layout.secondcarpager, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.pagerimage);
        TextView textView = (TextView) view.findViewById(R.id.pagertitle);
        // Loading runs asynchronously, so the page is added to the container before its image
        // arrives.
        ImageLoader.getInstance().displayImage(dbean, imageView, options);
        ((ViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
