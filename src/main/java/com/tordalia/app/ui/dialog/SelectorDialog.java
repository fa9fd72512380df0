package com.tordalia.app.ui.dialog;

import android.app.Activity;

import java.util.List;

/**
 * Pick list of SelectorInfo rows. Rows show the value, or the key after setShowKey(true). Set the
 * title with setTitle.
 */
public class SelectorDialog extends ListDialog<SelectorInfo> {

	public interface onItemOnclickListener {
		void onItemClick(SelectorInfo info);
	}

	private onItemOnclickListener itemListener;
	private boolean showKey;

	public SelectorDialog(Activity activity) {
		super(activity, "");
	}

	public void setData(List<SelectorInfo> data) {
		setItems(data);
	}

	public void setShowKey(boolean showKey) {
		this.showKey = showKey;
		mAdapter.notifyDataSetChanged();
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(SelectorInfo item) {
		return showKey ? item.key : item.value;
	}

	@Override
	void onPick(SelectorInfo item) {
		if (itemListener != null) {
			itemListener.onItemClick(item);
		}
	}
}
