package com.tordalia.app.vehicle;

import static com.tordalia.app.AppDriver.find;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps the vehicle tests share: sign in and tap what shows. */
class Steps {

	static AppDriver signIn(String user, String password) {
		AppDriver app = new AppDriver();
		app.signIn(user, password);
		return app;
	}

	/** Taps the row or button showing text: in the newest open dialog that has it, else on the screen. */
	static void tap(AppDriver app, String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
				tapIn(app, dialogs.get(i).getWindow().getDecorView(), text);
				return;
			}
		}
		tapIn(app, app.current.getWindow().getDecorView(), text);
	}

	static void tapIn(AppDriver app, View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("No \"" + text + "\" on\n" + app.screen());
		}
		while (!(v.getParent() instanceof AdapterView) && !v.isClickable()) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		app.settle();
	}
}
