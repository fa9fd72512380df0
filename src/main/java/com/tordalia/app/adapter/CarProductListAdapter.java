/*
 * Shows vehicle series as rows of a logo image and a name, loading each logo from its imageUrl
 * through the shared ImageLoader. Data enters only through setDataSource, which replaces the
 * adapter's own list contents and notifies the list to redraw. getView then reads that list by
 * position. The display options built once in the constructor are reused for every row.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CarProductListAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView logo;
        TextView name;
    }
    
    private LayoutInflater inflater;
    private List<VehicleProductInfoV2Bean.SeriesInfo> mData = new ArrayList<VehicleProductInfoV2Bean.SeriesInfo>();
    protected DisplayImageOptions options;
    
    public CarProductListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Uses the default logo both as the placeholder while loading and for an empty URL. Images
        // are cached in memory and on disk, and a corner radius of 0 leaves them square.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }
    
    @Override
    public int getCount() {
        return mData.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_product_item, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mData.get(position).name);
        // The ImageLoader singleton must be configured before the first row is drawn. Each call
        // rebinds the recycled ImageView to this row's URL.
        ImageLoader.getInstance().displayImage(mData.get(position).imageUrl, holder.logo, options);
        return convertView;
    }
    
    /**
     * Copies the elements into mData instead of keeping the caller's list, so later changes to
     * that list do not reach the adapter. Null clears all rows. notifyDataSetChanged makes the
     * bound list redraw with the new count.
     */
    public void setDataSource(List<VehicleProductInfoV2Bean.SeriesInfo> data) {
        if (data == null) {
            data = new ArrayList<VehicleProductInfoV2Bean.SeriesInfo>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
