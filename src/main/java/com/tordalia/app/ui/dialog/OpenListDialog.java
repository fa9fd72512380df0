/*
 * Concrete ListDialog over id/name rows labelled by name. Subclasses such as the transmission and
 * fuel type lists only build the pairs and pass them up through this constructor.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import java.util.List;

/**
 * Pick list of id/name pairs; the chosen pair goes to the listener.
 */
public class OpenListDialog extends ListDialog<OpenListDialog.ListInfo> {

	public static class ListInfo {
		public String id;
		public String name;

		public ListInfo(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public interface onItemOnclickListener {
		void onItemClick(ListInfo listInfo);
	}

	private onItemOnclickListener itemListener;

	public OpenListDialog(Context context, String title, List<ListInfo> items) {
		super(context, title);
		setItems(items);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(ListInfo item) {
		return item.name;
	}

	/**
	 * With no listener set, a tap only closes the dialog.
	 */
	@Override
	void onPick(ListInfo item) {
		if (itemListener != null) {
			itemListener.onItemClick(item);
		}
	}
}
