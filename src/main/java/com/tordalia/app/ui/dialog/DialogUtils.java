package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.vdrive.R;

/**
 * Builds two-button dialogs around a content view. The dialogs are returned unshown; a button runs
 * its listener (with BUTTON_NEGATIVE for the left one, BUTTON_POSITIVE for the right one) and
 * leaves closing to it.
 */
public class DialogUtils {

	/**
	 * @param orientation LinearLayout.HORIZONTAL puts the buttons side by side, VERTICAL stacks them
	 * @param title shown above the content; null for none
	 */
	public static Dialog showCustomDialogContent(Context context, View content, String leftText, DialogInterface.OnClickListener leftListener,
			String rightText, DialogInterface.OnClickListener rightListener, int orientation, boolean canceledOnTouchOutside, CharSequence title) {
		Dialog dialog = new Dialog(context, R.style.OF_AlertDialog);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.color.white);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setPadding(32, 32, 32, 0);
			root.addView(titleView);
		}
		root.addView(content);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(orientation);
		int width = orientation == LinearLayout.HORIZONTAL ? 0 : -1;
		buttons.addView(button(dialog, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(width, -2, 1));
		buttons.addView(button(dialog, rightText, rightListener, DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(width, -2, 1));
		root.addView(buttons);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	public static Dialog showHorizontalCustomDialog(Context context, String message, String leftText, DialogInterface.OnClickListener leftListener,
			String rightText, DialogInterface.OnClickListener rightListener) {
		TextView content = new TextView(context);
		content.setText(message);
		content.setPadding(32, 32, 32, 32);
		return showCustomDialogContent(context, content, leftText, leftListener, rightText, rightListener, LinearLayout.HORIZONTAL, false, null);
	}

	private static Button button(final Dialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = new Button(dialog.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
		return button;
	}
}
