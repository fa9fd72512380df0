/*
 * Lists vehicle styles as single text rows showing styleName, backed by an internal list that only
 * setDataSource fills. setDataSource replaces the contents and notifies observers. getView reuses
 * row views through the holder stored in each view's tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleStyleBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CarStyleListAdapter extends BaseAdapter {
    static class ViewHolder {
        TextView name;
    }
    
    private LayoutInflater inflater;
    private List<VehicleStyleBean.VehicleStyle> mData = new ArrayList<VehicleStyleBean.VehicleStyle>();
    protected DisplayImageOptions options;
    
    public CarStyleListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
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
    public long getItemId(int postion) {
        return postion;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating only when no view is recycled keeps the lookup of the name field to once per
        // row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_style_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mData.get(position).styleName);
        return convertView;
    }
    
    /**
     * Null input yields an empty list rather than an exception. The elements are copied, not the
     * list reference.
     */
    public void setDataSource(List<VehicleStyleBean.VehicleStyle> data) {
        if (data == null) {
            data = new ArrayList<VehicleStyleBean.VehicleStyle>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
