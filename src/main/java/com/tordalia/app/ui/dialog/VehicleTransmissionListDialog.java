/*
 * Builds the transmission pairs before the list exists, pairing each key with the name at the same
 * index, and passes them to OpenListDialog.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.tordalia.app.info.VehicleProperty;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the transmission types: ids from VehicleProperty.transmissionTypekeys, names from
 * R.array.transmissionTypesvalues.
 */
public class VehicleTransmissionListDialog extends OpenListDialog {

	public VehicleTransmissionListDialog(Context context, String title) {
		super(context, title, transmissions(context));
	}

	private static List<ListInfo> transmissions(Context context) {
		String[] names = context.getResources().getStringArray(R.array.transmissionTypesvalues);
		List<ListInfo> list = new ArrayList<ListInfo>();
		// Stops at the shorter of the two arrays: 4 names and 3 keys give 3 rows, and the
		// unmatched name is dropped.
		for (int i = 0; i < names.length && i < VehicleProperty.transmissionTypekeys.length; i++) {
			list.add(new ListInfo(VehicleProperty.transmissionTypekeys[i], names[i]));
		}
		return list;
	}
}
