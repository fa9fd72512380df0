/*
 * Lists refund reasons, each row showing a description and a checkbox set from the bean's
 * isChecked flag. getView only mirrors the beans: a tap on the row layout passes the bean and its
 * position to the registered onCheckListener. Toggling a reason is therefore done by changing the
 * bean and redrawing the list.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.bean.RefundReasonBean;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class RefundItemAdapter extends BaseAdapter {
	private List<RefundReasonBean> reasons = new ArrayList<RefundReasonBean>();
	private LayoutInflater inflater;

	public RefundItemAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}
	private onCheckListener listener;

	public void setOnCheckListener(onCheckListener listener) {
		this.listener = listener;
	}
	public interface onCheckListener{
		public void checkListener(RefundReasonBean refundReasonBean,int position);
	}
	/**
	 * Returns the live list, not a copy; callers add reasons to it directly.
	 */
	public List<RefundReasonBean> getData() {
		return reasons;
	}
	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public RefundReasonBean getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflating with parent and false gives the row the parent's layout params without
			// attaching it, leaving attachment to the list.
			convertView = inflater.inflate(R.layout.item_refund_reason, parent, false);
			vh = new ViewHolder();
			vh.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			vh.rl_reason = (RelativeLayout) convertView.findViewById(R.id.rl_reason);
			vh.cb_reason = (CheckBox) convertView.findViewById(R.id.cb_reason);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final RefundReasonBean info = getItem(position);
		// A null entry skips binding entirely, so the row keeps the text, check state and tap
		// handler it showed before.
		if (info != null) {
			vh.tv_reason.setText(info.desc);
			vh.cb_reason.setChecked(info.isChecked);
			vh.rl_reason.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps are ignored until a listener is set through setOnCheckListener.
					if (listener != null)
						listener.checkListener(info, position);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_reason;
		RelativeLayout rl_reason;
		CheckBox cb_reason;
	}
}
