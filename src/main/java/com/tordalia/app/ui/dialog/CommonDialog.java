/*
 * Wraps AlertDialog.Builder so that each setter returns the builder for chaining, and create hands
 * back the built dialog. The button texts come from R.string.ok and R.string.cancel.
 */
package com.tordalia.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tordalia.vdrive.R;

/** Dialogs with a custom content view and OK / Cancel buttons; either button closes them. */
public class CommonDialog {

	public static class Builder {
		private final AlertDialog.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new AlertDialog.Builder(context);
		}

		public Builder setContentView(View view) {
			mBuilder.setView(view);
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			mBuilder.setPositiveButton(R.string.ok, listener);
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			mBuilder.setNegativeButton(R.string.cancel, listener);
			return this;
		}

		/**
		 * Returns the dialog without showing it; the caller calls show.
		 */
		public Dialog create() {
			return mBuilder.create();
		}
	}
}
