/*
 * Lays out home-screen tool entries as grid cells, each with a local image resource and a title,
 * from a list passed to the constructor. getView sizes every cell from the parent's current
 * dimensions so that, with the dimen_8 margin taken off, two cells fit across and two down. The
 * adapter keeps the caller's list reference and treats null as empty in getCount and getItem.
 */
package com.tordalia.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommonToolListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    
    private DisplayImageOptions mSectionOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> datas;
    
    public CommonToolListAdapter(Context context, List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> datas) {
        this.mContext = context;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }
    
    @Override
    public DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean getItem(int position) {
        // Returns null for a missing list instead of throwing; a position past the end still
        // throws.
        return datas == null ? null : datas.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @TargetApi(16) @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: a parent of 1000 by 600 pixels with a 16 pixel margin gives cells of 492 by
        // 292.
        float margin = mContext.getResources().getDimension(R.dimen.dimen_8);
        // each cell takes half of the parent's width and height
        int height = (int) ((parent.getHeight() - margin) / 2);
        int width = (int) ((parent.getWidth() - margin) / 2);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and false applies the layout's own params without adding
            // the view to the parent.
            convertView = inflater.inflate(R.layout.item_home_common_tool, parent, false);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_common_tool);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_common_tool_title);
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Layout params are set again on reuse because the parent size may have changed since
            // the view was created.
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
        DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean bean = datas.get(position);
        // A null entry leaves the recycled cell showing its previous image and title.
        if (bean != null) {
            viewHolder.img.setImageResource(bean.drawableId);
            viewHolder.tvTitle.setText(bean.name);
        }
        return convertView;
    }
    
    class ViewHolder {
        ImageView img;
        TextView tvTitle;
    }
}
