package com.tordalia.app.ui.dialog;

import android.app.Activity;

/** SelectorDialog for choosing a service package. */
public class PackageSelectorDialog extends SelectorDialog {

	public PackageSelectorDialog(Activity activity) {
		super(activity);
	}
}
