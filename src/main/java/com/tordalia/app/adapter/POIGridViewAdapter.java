/*
 * Grid adapter with one POI per cell: the name as text and a thumbnail loaded by URL through the
 * shared ImageLoader. Cells are recycled through a ViewHolder kept as the view's tag. There is no
 * setter, so callers fill mFeeds through getData and must call notifyDataSetChanged themselves.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.POIGridViewBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class POIGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Only disk caching is enabled and no placeholder drawables are set, unlike the other
     * adapters' options.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc() // 允許存儲圖片到磁盤
            .displayer(new RoundedBitmapDisplayer(0)) // 圓角爲0
            .build();
    /**
     * Static singleton shared by all instances; the empty-URL branch cancels its pending task for
     * the cell.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Filled in place by callers through getData; getCount and getView read it directly.
     */
    ArrayList<POIGridViewBean.PoiGridData> mFeeds = new ArrayList<POIGridViewBean.PoiGridData>();
    private Context mContext;

    public ArrayList<POIGridViewBean.PoiGridData> getData() {
        return mFeeds;
    }


    public POIGridViewAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mFeeds.size();

    }

    @Override
    public Object getItem(int i) {
        return mFeeds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fetched before the view is bound; an index past the list end throws here.
        POIGridViewBean.PoiGridData model = mFeeds.get(i);
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.poi_item, null);
            vh.iv_Thumbnail = (ImageView) view.findViewById(R.id.poi_image);
            vh.tv_name = (TextView) view.findViewById(R.id.poi_text);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        view.setTag(vh);
        vh.tv_name.setText(model.name);
        String url = model.imageURL;
        // A null or empty URL cancels any pending load and shows the fail drawable. This also replaces
        // whatever image a recycled cell held.
        if (url != null && !url.equals("")) {
            // The loader binds the request to this ImageView, so a later load into the same
            // recycled cell replaces this one.
            imageLoader.displayImage(url, vh.iv_Thumbnail, options);
        } else {
            imageLoader.cancelDisplayTask(vh.iv_Thumbnail);
            vh.iv_Thumbnail.setImageResource(R.drawable.fail);
        }
        return view;
    }

    class ViewHolder {
        ImageView iv_Thumbnail;
        TextView tv_name;
    }


}
