/*
 * Lists every notification category in enum declaration order under sticky headers. Each row shows
 * an unread badge, and its icon switches to the highlighted one when unread messages exist. Unread
 * counts are read from the shared enum constants, so updating them and refreshing the list changes
 * the badges.
 */
package com.tordalia.app.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

public class MessageTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private DNAMessageType[] messages;
	private LayoutInflater mInflater;

	public MessageTypeAdapter(Context c) {
		// Takes all constants in declaration order, so positions 0 to 8 (DIANHUO to GEOFENCE) fall
		// under the first header.
		messages = DNAMessageType.values();
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if(convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.messageheader_listitem, null);
			holder.mtextView = (TextView) convertView.findViewById(R.id.maintainguide_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		if(position<=8){
			holder.mtextView.setText(R.string.vehicle_remind);	
		}else{
			holder.mtextView.setText(R.string.other_remind);	
		}			
		return convertView;
	}
	
	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public DNAMessageType getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.messagetypeitem, null);
			holder.imageicon=(ImageView) convertView.findViewById(R.id.imageicon);
			holder.txt_title = (TextView) convertView.findViewById(R.id.msgtype_title);
			holder.btn_unread = (TextView) convertView.findViewById(R.id.msgtype_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DNAMessageType dm = getItem(position);
		if (dm.getUnread() > 0) {
			holder.btn_unread.setVisibility(View.VISIBLE);
			// Caps the badge text: 150 unread shows "99+", while 5 shows "5".
			String num = dm.getUnread() > 99 ? "99+" : dm.getUnread() + "";
			holder.btn_unread.setText(num);
		} else {
			holder.btn_unread.setVisibility(View.GONE);
		}
		 // A positive unread count uses the highlighted icon; zero or less uses the normal one.
		 if(dm.getUnread()>0){
			 holder.imageicon.setImageResource(dm.getSelectDrawId());
		 }else{
			 holder.imageicon.setImageResource(dm.getDrawId());
		 }
		holder.txt_title.setText(dm.getStringId());

		return convertView;
	}
	
	private class ViewHolder {
		public ImageView imageicon;
		public TextView txt_title;
		public TextView btn_unread;
	}
	
	private class HeaderViewHolder {
		public TextView mtextView;
	}
	
	@Override
	public long getHeaderId(int position) {
		if(position<=8){
			return 20;
		}else{
			return 30;			
		}
	}
}
