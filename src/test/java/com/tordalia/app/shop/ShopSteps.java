package com.tordalia.app.shop;

import static com.tordalia.app.AppDriver.find;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps the shop tests share: sign in and tap what shows. */
class ShopSteps {

	static AppDriver signIn(String user, String password) {
		AppDriver app = new AppDriver();
		app.signIn(user, password);
		return app;
	}

	/** Taps the view or list row showing text: in the newest open dialog that has it, else on the screen. */
	static void tap(AppDriver app, String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		View root = app.current.getWindow().getDecorView();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
				root = dialogs.get(i).getWindow().getDecorView();
				break;
			}
		}
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("No \"" + text + "\" on\n" + app.screen());
		}
		while (!(v.getParent() instanceof AdapterView) && !v.isClickable()) {
			v = (View) v.getParent();
		}
		if (!v.isClickable() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		app.settle();
	}
}
