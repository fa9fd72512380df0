/*
 * ListDialog of style rows labelled by styleName. A tap closes it and hands the row, with its
 * displacement and transmissionType, to the listener.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import java.util.List;

/** Pick list of the styles of a vehicle series. */
public class VehicleStyleNewListDialog extends ListDialog<VehicleStyleNewListDialog.ProductInfo> {

	/**
	 * Filled by the caller; only styleName is shown in the list.
	 */
	public static class ProductInfo {
		public String styleId;
		public String styleName;
		public String displacement;
		public String transmissionType;
	}

	public interface onItemOnclickListener {
		void onItemClick(ProductInfo productInfo);
	}

	private onItemOnclickListener itemListener;

	public VehicleStyleNewListDialog(Context context, String title, List<ProductInfo> styles) {
		super(context, title);
		setItems(styles);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(ProductInfo item) {
		return item.styleName;
	}

	/**
	 * Without a listener set, a tap only closes the list.
	 */
	@Override
	void onPick(ProductInfo item) {
		if (itemListener != null) {
			itemListener.onItemClick(item);
		}
	}
}
