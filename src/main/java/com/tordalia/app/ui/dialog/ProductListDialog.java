/*
 * ListDialog of ProductInfo rows labelled by productName. A tap closes it and passes the whole
 * row, including its displacementList string, to the listener.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import java.util.List;

/** Pick list of vehicle series (products) of a brand. */
public class ProductListDialog extends ListDialog<ProductListDialog.ProductInfo> {

	public static class ProductInfo {
		public String productId;
		public String productName;
		/** Preset displacements joined by "、". */
		public String displacementList;
	}

	public interface onItemOnclickListener {
		void onItemClick(ProductInfo productInfo);
	}

	private onItemOnclickListener itemListener;

	public ProductListDialog(Context context, String title, List<ProductInfo> products) {
		super(context, title);
		setItems(products);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(ProductInfo item) {
		return item.productName;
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
