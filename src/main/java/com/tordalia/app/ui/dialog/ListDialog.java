/*
 * Base of the pick lists in this package. The constructor inflates dialog_list and binds its title
 * and ListView to one adapter over mData; row taps are routed to onPick. Subclasses call setItems
 * from their own constructor and supply getLabel and onPick. The adapter calls getLabel each time
 * a row is drawn, so a flag that getLabel reads takes effect after notifyDataSetChanged.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled pick list: one row per item, labelled by getLabel. A tap closes the dialog and hands the
 * item to onPick.
 */
abstract class ListDialog<T> extends Dialog {
	/**
	 * Holds its own copy of the items: setItems replaces the content rather than keeping the
	 * caller's list.
	 */
	protected final List<T> mData = new ArrayList<T>();
	protected final ListView mListView;
	private final TextView mTitle;
	protected final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public T getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: only a null convertView is inflated, and the label is set on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_listitem, parent, false);
			}
			((TextView) convertView.findViewById(R.id.txt_name)).setText(getLabel(getItem(position)));
			return convertView;
		}
	};

	ListDialog(Context context, CharSequence title) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(title);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Footer rows lie past the data.
				if (position < mData.size()) {
					// dismiss is called before onPick, so a listener that opens another dialog
					// does so after this one has been asked to close.
					dismiss();
					onPick(mData.get(position));
				}
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	/**
	 * A null list leaves the dialog empty.
	 */
	void setItems(List<? extends T> items) {
		mData.clear();
		if (items != null) {
			mData.addAll(items);
		}
		mAdapter.notifyDataSetChanged();
	}

	abstract CharSequence getLabel(T item);

	abstract void onPick(T item);
}
