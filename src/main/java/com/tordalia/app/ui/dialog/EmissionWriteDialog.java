package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tordalia.vdrive.R;

/**
 * Free displacement input (dialog_emission_write): et_input, unit check box, unitname and the
 * alert_dialog_CancelBtn / alert_dialog_OkBtn buttons, which the caller wires.
 */
public class EmissionWriteDialog extends Dialog {

	public EmissionWriteDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.dialog_emission_write);
		setCanceledOnTouchOutside(true);
	}
}
