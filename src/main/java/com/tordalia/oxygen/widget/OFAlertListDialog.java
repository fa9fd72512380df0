/*
 * Turns OFAlertDialog into a single-choice list. The constructor sets all three button texts to
 * empty. setAdapterData hides the message panel and puts a ListView of the first column into the
 * custom panel. A click collects that row from every column, passes it to the listener if one is
 * set, and dismisses the dialog.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tordalia.oxygen.R;

/**
 * OFAlertDialog showing a list instead of a message. The data is given as columns: row i shows
 * data[0][i], and a click hands {data[0][i], data[1][i], ...} to the listener and closes the
 * dialog.
 */
public class OFAlertListDialog extends OFAlertDialog {

	public interface OnListItemClickListener {
		void onItemClick(String[] item);
	}

	/**
	 * Empty until setAdapterData; columns may differ in length.
	 */
	private String[][] mData = new String[0][];
	private OnListItemClickListener mListener;

	public OFAlertListDialog(Context context) {
		super(context);
		setPositiveButton("");
		setNegativeButton("");
		setNeutralButton("");
	}

	public void setAdapterData(String[][] data) {
		mData = data;
		ListView list = new ListView(getContext());
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
				data.length > 0 ? data[0] : new String[0]));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] item = new String[mData.length];
				for (int i = 0; i < mData.length; i++) {
					// A column too short for the row gives null. Example: data {{"A","B"},{"1"}}
					// and a click on row 1 give {"B", null}.
					item[i] = position < mData[i].length ? mData[i][position] : null;
				}
				if (mListener != null) {
					mListener.onItemClick(item);
				}
				// Dismisses whether or not a listener is set.
				dismiss();
			}
		});
		findViewById(R.id.contentPanel).setVisibility(View.GONE);
		FrameLayout panel = (FrameLayout) getCustomView();
		// Cleared first, so a second call replaces the list.
		panel.removeAllViews();
		panel.addView(list);
		panel.setVisibility(View.VISIBLE);
	}

	public void setOnListItemClickListener(OnListItemClickListener listener) {
		mListener = listener;
	}
}
