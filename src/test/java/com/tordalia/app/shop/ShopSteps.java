package com.tordalia.app.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps the shop tests share: sign in, tap what shows, hand a result back, read the server. */
class ShopSteps {

	static AppDriver signIn(String user, String password) {
		AppDriver app = new AppDriver();
		app.launch();
		app.followUntil(NewLoginActivity.class);
		app.type(R.id.et_account, user);
		app.type(R.id.et_account_pass, password);
		if (!((CheckBox) app.view(R.id.cb_agree)).isChecked()) {
			app.click(R.id.cb_agree);
		}
		app.click(R.id.tv_login);
		app.followUntil(MainTabActivity.class);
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

	/** The first shown view under v whose text is text. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the screen the app started last and returns how it was started. */
	static Intent open(AppDriver app) {
		Intent started = shadowOf(app.app).peekNextStartedActivity();
		app.follow();
		return started;
	}

	/** Hands the result of the finished current screen back to caller, which had started it. */
	static void back(AppDriver app, Activity caller, Intent started) {
		shadowOf(caller).receiveResult(started, shadowOf(app.current).getResultCode(), shadowOf(app.current).getResultIntent());
		app.current = caller;
		app.settle();
	}

	/** The record of the server's collection whose key is value, or null. */
	static JSONObject record(String collection, String key, String value) throws JSONException {
		JSONArray all = new JSONArray(ServerTestRunner.server.data(collection));
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(key))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}
}
