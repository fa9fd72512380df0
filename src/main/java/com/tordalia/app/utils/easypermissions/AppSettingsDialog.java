/*
 * A caller fills a Builder and calls show(), which takes the host's activity for the AlertDialog.
 * The positive button opens this app's page in system settings and starts it for a result from the
 * host itself, so a Fragment host gets the result in its own onActivityResult. The negative button
 * runs the caller's listener.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Tells the user that a permission was denied for good and offers the app's system settings page;
 * coming back from there arrives in the host's onActivityResult with the request code.
 */
public class AppSettingsDialog {

	private final Builder builder;

	private AppSettingsDialog(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		// A Fragment host must be attached, because its activity supplies both the dialog context
		// and the package name.
		final Activity activity = builder.host instanceof Fragment ? ((Fragment) builder.host).getActivity() : (Activity) builder.host;
		new AlertDialog.Builder(activity).setTitle(builder.title).setMessage(builder.rationale).setCancelable(false)
				.setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "package:" URI with this app's package name selects this app's
						// details page.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
						if (builder.host instanceof Fragment) {
							((Fragment) builder.host).startActivityForResult(intent, builder.requestCode);
						} else {
							activity.startActivityForResult(intent, builder.requestCode);
						}
					}
				}).setNegativeButton(builder.negativeButton, builder.negativeListener).show();
	}

	public static class Builder {
		private final Object host;
		private final String rationale;
		private String title;
		private String positiveButton;
		private String negativeButton;
		/**
		 * May be null; the negative button then just closes the dialog.
		 */
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Stays 0 unless setRequestCode is called; the host matches this code in onActivityResult.
		 */
		private int requestCode;

		/** host: an Activity or a support Fragment. */
		public Builder(Object host, String rationale) {
			this.host = host;
			this.rationale = rationale;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text) {
			positiveButton = text;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeButton = text;
			negativeListener = listener;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(this);
		}
	}
}
