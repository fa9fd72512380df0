package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the preset displacements of a series, given joined by "、" (e.g. "1.5、1.8"), followed by
 * the "custom" entry that asks for free input. The chosen text goes to the listener.
 */
public class DisplacementListDialog extends ListDialog<String> {

	public interface onItemOnclickListener {
		void onItemClick(String name);
	}

	private onItemOnclickListener itemListener;

	public DisplacementListDialog(Context context, String displacementList) {
		super(context, context.getString(R.string.modifybasicpro_msg3));
		List<String> items = new ArrayList<String>(Arrays.asList(displacementList.split("、")));
		items.add(context.getString(R.string.custom));
		setItems(items);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(String item) {
		return item;
	}

	@Override
	void onPick(String item) {
		if (itemListener != null) {
			itemListener.onItemClick(item);
		}
	}
}
