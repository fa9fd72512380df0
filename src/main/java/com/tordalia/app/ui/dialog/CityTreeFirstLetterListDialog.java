/*
 * Shows a ListDialog of city entries labelled by cityName. A tap closes the list and passes the
 * tapped entry, with its cityId and provinceId, to the listener set by setItemClickListener.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import java.util.List;

/** Pick list of cities. */
public class CityTreeFirstLetterListDialog extends ListDialog<CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo> {

	/**
	 * Plain holder filled by the caller; only cityName appears in the list.
	 */
	public static class CityTreeFirstLetterInfo {
		public String cityId;
		public String cityName;
		public String provinceId;
	}

	public interface onItemOnclickListener {
		void onItemClick(CityTreeFirstLetterInfo cityInfo);
	}

	private onItemOnclickListener itemListener;

	public CityTreeFirstLetterListDialog(Context context, String title, List<CityTreeFirstLetterInfo> cities) {
		super(context, title);
		setItems(cities);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(CityTreeFirstLetterInfo item) {
		return item.cityName;
	}

	/**
	 * Without a listener the pick is dropped, though the dialog has already closed.
	 */
	@Override
	void onPick(CityTreeFirstLetterInfo item) {
		if (itemListener != null) {
			itemListener.onItemClick(item);
		}
	}
}
