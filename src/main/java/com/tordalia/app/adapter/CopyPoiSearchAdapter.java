/*
 * Shows points of interest as rows with name, distance in metres, address, telephone and a logo
 * loaded from logoPic. poiList is filled from outside through the live list that getData returns,
 * and clear empties it. Neither call notifies observers, so the caller refreshes the list after
 * changing it. Display options are static and shared by all instances.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.PoiSearchDistanceBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CopyPoiSearchAdapter extends BaseAdapter {
    List<PoiSearchDistanceBean.PoiData> poiList = new ArrayList<PoiSearchDistanceBean.PoiData>();
    private LayoutInflater inflater;
    /**
     * The default image is the placeholder while loading and for empty URLs. Corners stay square,
     * and images are cached in memory and on disk.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault).showImageForEmptyUri(R.drawable.imagedefault)
    .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    public CopyPoiSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Only empties the list; a bound view keeps its old rows until notified.
     */
    public void clear() {
        poiList.clear();
    }

    /**
     * Returns the backing list itself, so added items appear once the adapter is notified.
     */
    public List<PoiSearchDistanceBean.PoiData> getData() {
        return poiList;
    }
    
    @Override
    public int getCount() {
        return poiList.size();
    }
    
    @Override
    public Object getItem(int paramInt) {
        return poiList.get(paramInt);
    }
    
    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }
    
    @Override
    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Read before the holder setup so every field below comes from the same entry.
        final PoiSearchDistanceBean.PoiData entity = poiList.get(paramInt);
        ViewHolder holder;
        if (paramView == null) {
            paramView = inflater.inflate(R.layout.shop_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) paramView.findViewById(R.id.name);
            holder.text1 = (TextView) paramView.findViewById(R.id.text1);
            holder.text2 = (TextView) paramView.findViewById(com.facebook.R.id.text2);
            holder.text3 = (TextView) paramView.findViewById(R.id.text3);
            holder.icon = (ImageView) paramView.findViewById(com.facebook.R.id.icon);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }
        holder.name.setText(entity.name);
        // Appends a metre suffix to the raw distance, so "350" shows as "350m".
        holder.text1.setText(entity.distance + "m");
        holder.text2.setText(entity.address);
        holder.text3.setText(entity.telephone);
        // Rebinds the recycled icon to this row's logoPic using the shared options.
        ImageLoader.getInstance().displayImage(entity.logoPic, holder.icon, options);
        return paramView;
    }
    
    class ViewHolder {
        TextView name;
        TextView text1;
        TextView text2;
        TextView text3;
        ImageView icon;
    }
    
}
