package com.tordalia.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.vdrive.R;

/**
 * A text field that opens a list of key/value entries when tapped and shows the value of the
 * selected entry. A new adapter selects the entry whose value is already shown, else its first.
 */
public class DropDownBox extends TextView implements View.OnClickListener {

	/** Keys and their display values, in parallel arrays. */
	public class DropDownListAdapter extends BaseAdapter {
		private final String[] keys;
		private final String[] values;

		public DropDownListAdapter(String[] keys, String[] values) {
			this.keys = keys;
			this.values = values;
		}

		@Override
		public int getCount() {
			return Math.min(keys.length, values.length);
		}

		@Override
		public String getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_listitem, parent, false);
			}
			((TextView) convertView.findViewById(R.id.txt_name)).setText(values[position]);
			return convertView;
		}
	}

	public interface DropItemClickListener2 {
		void onClick(DropDownBox dropDownBox, int position, String value, String key);
	}

	private DropDownListAdapter mAdapter;
	private DropItemClickListener2 mListener;
	private int mSelected = -1;

	public DropDownBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setDropDownListAdapter(DropDownListAdapter adapter) {
		mAdapter = adapter;
		int position = adapter.getCount() > 0 ? 0 : -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.values[i].equals(getText().toString())) {
				position = i;
				break;
			}
		}
		choose(position);
	}

	public void setDropItemClickListener2(DropItemClickListener2 listener) {
		mListener = listener;
	}

	private void choose(int position) {
		mSelected = position;
		if (position >= 0) {
			setText(mAdapter.values[position]);
		}
	}

	/** Selects the entry with this key; false when there is none. */
	public boolean select(String key) {
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			if (mAdapter.keys[i].equals(key)) {
				choose(i);
				return true;
			}
		}
		return false;
	}

	/** Key of the selected entry, "" when none is selected. */
	public String getKey() {
		return mSelected < 0 ? "" : mAdapter.keys[mSelected];
	}

	/** Value of the selected entry, "" when none is selected. */
	public String getValue() {
		return mSelected < 0 ? "" : mAdapter.values[mSelected];
	}

	@Override
	public void onClick(View v) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		new AlertDialog.Builder(getContext()).setAdapter(mAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				choose(which);
				if (mListener != null) {
					mListener.onClick(DropDownBox.this, which, mAdapter.values[which], mAdapter.keys[which]);
				}
			}
		}).show();
	}
}
