package com.tordalia.app.login;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.NewLoginActivity;

/** Steps the login tests share: a saved account, the login form, and what the server holds. */
class Steps {

	/** Saves the account as the app does after a sign-in. */
	static void saveAccount(AppDriver app, String user, String password) {
		PreferenceManager.getDefaultSharedPreferences(app.app).edit().putString("username", user).putString("password", md5(password)).commit();
	}

	/** Starts the app with no saved account and stops on the login screen. */
	static Activity toLogin(AppDriver app) {
		app.launch();
		return app.followUntil(NewLoginActivity.class);
	}

	/** Opens the screen the current one starts for a result, runs it with the given steps, and hands its result back. */
	static void forResult(AppDriver app, Runnable steps) {
		Activity caller = app.current;
		app.follow();
		steps.run();
		app.returnTo(caller);
	}

	/** The view with this id in the fragment of the current screen that shows. */
	static <T extends View> T shown(AppDriver app, int id) {
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return (T) f.getView().findViewById(id);
			}
		}
		throw new AssertionError("no fragment shows");
	}

	static JsonObject user(String name) {
		for (JsonElement e : new JsonParser().parse(ServerTestRunner.server.data("users")).getAsJsonArray()) {
			if (name.equals(e.getAsJsonObject().get("userName").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String md5(String s) {
		return com.tordalia.app.utils.Utils.md5(s);
	}
}
