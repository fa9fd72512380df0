/*
 * Backs a sticky-header list of notification categories, each row showing an icon, a title and an
 * on/off toggle. Tapping the toggle area flips the switch flag on the enum constant itself and
 * then reports the row position to the registered SwitchClickListener. Positions 0 to 8 share one
 * header and later positions share another; getHeaderView and getHeaderId must keep the same
 * boundary.
 */
package com.tordalia.app.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

import java.util.List;

public class MessageNotifyAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private LayoutInflater mInflater;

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
	
	/**
	 * Optional; while it is null, taps on a row's toggle area change nothing.
	 */
	private SwitchClickListener mSwitchClickListener;
	private List<DNAMessageType> dnaMessageTypes;
	/**
	 * Keeps the caller's list reference, so later changes to that list show up after the list view
	 * refreshes.
	 */
	public MessageNotifyAdapter(Context c, List<DNAMessageType> dnaMessageTypes) {
		mInflater = LayoutInflater.from(c);
		this.dnaMessageTypes = dnaMessageTypes;
	}

	/**
	 * 注册回调事件
	 * @param l
	 */
	public void setOnSwitchClickListener(SwitchClickListener l) {
		this.mSwitchClickListener = l;
	}
	
	/**
	 * 开关切换接口
	 * 
	 */
	public interface SwitchClickListener {
		public void onSwitch(int position);
	}

	@Override
	public int getCount() {
		// Both branches return the list size.
		return dnaMessageTypes.size() == 0 ? 0 : dnaMessageTypes.size();
	}

	@Override
	public DNAMessageType getItem(int position) {
		// Returns null only for an empty list; otherwise it indexes straight into the list.
		return dnaMessageTypes.size() == 0 ? null : dnaMessageTypes.get(position);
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
			convertView = mInflater.inflate(R.layout.item_message_notify, null);
			holder.imageicon=(ImageView) convertView.findViewById(R.id.imageicon);
			holder.txt_title = (TextView) convertView.findViewById(R.id.msgtype_title);
			holder.tb_toggle = (ToggleButton) convertView.findViewById(R.id.my_toogle);
			holder.llToggle = (LinearLayout) convertView.findViewById(R.id.ll_toggle);
			// The click listener is built once per inflated row, and the anonymous class needs a
			// final reference to that row's holder.
			final ViewHolder finalHolder = holder;
			holder.llToggle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( mSwitchClickListener != null) {
						// Reads the position stored on the toggle in getView rather than the one
						// at inflation. A recycled row therefore acts on the item it currently
						// shows.
						int pos = (Integer) finalHolder.tb_toggle.getTag();
						
						DNAMessageType dm = getItem(pos);
						// The new flag is the opposite of the displayed state: a checked toggle
						// stores "0" and an unchecked one stores "1". The ToggleButton is not
						// re-checked here, so the change shows only once getView runs again.
						if (finalHolder.tb_toggle.isChecked()) {
							if (dm != null) {
								dm.setSwitchflag("0");
							}
						} else {
							if (dm != null) {
								dm.setSwitchflag("1");
							}
						}
						
						// Called after the flag is stored, so the listener already sees the new
						// value on the constant.
						mSwitchClickListener.onSwitch(pos);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Assumes a non-null item; with a non-empty list, getItem never returns null.
		DNAMessageType dm = getItem(position);
		holder.imageicon.setImageResource(dm.getDrawId());
		holder.txt_title.setText(dm.getStringId());
		// Only the exact string "1" counts as on.
		boolean flag = "1".equals(dm.getSwitchflag());
		// The position must be tagged on every bind, because the click handler reads it back from
		// here.
		holder.tb_toggle.setTag(position);
		holder.tb_toggle.setChecked(flag);

		return convertView;
	}
	
	private class ViewHolder {
		public ImageView imageicon;
		public TextView txt_title;
		public ToggleButton tb_toggle;
		public LinearLayout llToggle;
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
