/*
 * Feeds a list view with one row per DataBean, each showing a real name, a plate field and a
 * button. Callers fill the list returned by getData in place. getView reuses rows through a
 * ViewHolder stored in the view's tag and rebinds the text and the button handler on every call. A
 * button tap sends that row's userId and vehicleId to the ListItemClickListener set most recently,
 * if there is one.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.app.bean.SearchUserOrVehBean;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class PickedMeViewAdapter extends BaseAdapter {
	private ArrayList<SearchUserOrVehBean.DataBean> mFeeds = new ArrayList<SearchUserOrVehBean.DataBean>();
	private LayoutInflater inflater;

	public PickedMeViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Returns the live backing list, not a copy, so additions show once the adapter redraws.
	 */
	public ArrayList<SearchUserOrVehBean.DataBean> getData() {
		return mFeeds;
	}
	@Override
	public int getCount() {
		return mFeeds == null?0:mFeeds.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Declared final so the click handler below captures this position's entry, not an entry a
		// recycled row shows later.
		final SearchUserOrVehBean.DataBean feed = mFeeds.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.pickedme_item, null);
			vh.tv_name=(TextView) convertView.findViewById(R.id.username);
			vh.tv_lpno=(TextView) convertView.findViewById(R.id.lpno);
			vh.pickedmebtn=(Button) convertView.findViewById(R.id.pickedmebtn);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_name.setText(feed.realName);
		vh.tv_lpno.setText(feed.lpno);
		// A fresh handler is set on every bind, so a reused row never reports the ids of the entry
		// it showed before.
		vh.pickedmebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listItemClickListener!=null){
					listItemClickListener.onClick(feed.userId,feed.vehicleId);
				}
			}
		});
		return convertView;
	}
	/**
	 * Stays null until setListItemClickListener is called; taps are ignored while it is null.
	 */
	private ListItemClickListener listItemClickListener;

	public void setListItemClickListener(ListItemClickListener listener){
		this.listItemClickListener=listener;
	}
	public interface ListItemClickListener{
		void onClick(String userId,String vehicleId);
	}
	class ViewHolder {
		Button pickedmebtn;
		TextView tv_name;
		TextView tv_lpno;
	}
}
