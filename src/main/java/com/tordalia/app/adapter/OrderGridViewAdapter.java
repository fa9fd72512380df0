/*
 * Grid adapter for order types: each cell shows an OrderType's image resource and name from
 * item_for_order, and recycled cells reuse a ViewHolder kept in the view tag. setData replaces the
 * list and refreshes the grid.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.OrderType;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单类型adapter
 */
public class OrderGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount is 0; setData keeps the caller's list reference rather than copying
     * it.
     */
    List<OrderType> datas = new ArrayList<>();

    public OrderGridViewAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<OrderType> mFeeds) {
        this.datas = mFeeds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderType getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = mInflater.inflate(R.layout.item_for_order, null);

            vh.item_iamge = (ImageView) convertView.findViewById(R.id.item_iamge);
            vh.item_name = (TextView) convertView.findViewById(R.id.item_name);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        OrderType item = getItem(position);
        // A null entry skips binding, so a recycled cell keeps whatever image and name it last
        // showed.
        if (item != null) {
            vh.item_iamge.setImageResource(item.orderTypeImg);
            vh.item_name.setText(item.orderName);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView item_iamge;
        TextView item_name;
    }

}
