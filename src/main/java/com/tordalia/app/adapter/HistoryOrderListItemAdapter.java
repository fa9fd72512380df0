/*
 * Shows completed payment orders in a plain ListView. The caller fills the list returned by
 * getData and then notifies the adapter. getView reuses row views through a ViewHolder kept in the
 * view's tag. Each row shows the subject, fee, licence plate and creation time from one
 * OrderPaymentInfo.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.OrderPaymentListBean.OrderPaymentInfo;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class HistoryOrderListItemAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
	/**
	 * Starts empty and is never replaced, so the list returned by getData stays the one the
	 * adapter reads.
	 */
	ArrayList<OrderPaymentInfo> mFeeds=new ArrayList<OrderPaymentInfo>();
	public HistoryOrderListItemAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }
	/**
	 * Returns the live backing list, not a copy. Callers must call notifyDataSetChanged after they
	 * change it.
	 */
	public ArrayList<OrderPaymentInfo> getData() {
    	return mFeeds;
    }
	@Override
	public int getCount() {
		return mFeeds.size();
	}

	@Override
	public Object getItem(int position) {
		return mFeeds.get(position);
	}
	
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	OrderPaymentInfo item = mFeeds.get(position);

        ViewHolder holder;
        // A new row is inflated and its views are looked up once. After that, the holder stored in
        // the tag is reused for recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.historyorder_listitem, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.tv_process = (TextView) convertView.findViewById(R.id.tv_process);
            holder.tv_lpno = (TextView) convertView.findViewById(R.id.tv_lpno);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(item.subject);
        holder.tv_fee.setText(item.fee);
        // The status column always shows the completed string, whatever the item holds.
        holder.tv_process.setText(R.string.completed);
        holder.tv_lpno.setText(item.lpno);
        holder.tv_time.setText(item.createTime);
        
        return convertView;
    }


    /**
     * Caches the row's TextViews so a recycled row skips findViewById.
     */
    class ViewHolder {
    	TextView tv_title;
    	TextView tv_fee;
    	TextView tv_process;
    	TextView tv_lpno;
    	TextView tv_time;
	}
}
