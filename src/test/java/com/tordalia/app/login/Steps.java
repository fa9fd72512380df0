package com.tordalia.app.login;

import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.vdrive.R;

/** Steps the login tests share: a saved account, the login form, and what the server holds. */
class Steps {

	/** Saves the account as the app does after a sign-in. */
	static void saveAccount(AppDriver app, String user, String password) {
		PreferenceManager.getDefaultSharedPreferences(app.app).edit().putString("username", user).putString("password", password).commit();
	}

	/** Starts the app with no saved account and stops on the login screen. */
	static AppDriver toLogin() {
		AppDriver app = new AppDriver();
		app.launch();
		app.followUntil(NewLoginActivity.class);
		return app;
	}

	/** Fills the login form, agrees to the terms and taps sign in. */
	static void signIn(AppDriver app, String user, String password) {
		app.type(R.id.et_account, user);
		app.type(R.id.et_account_pass, password);
		app.click(R.id.cb_agree);
		app.click(R.id.tv_login);
	}

	static JsonObject user(String name) {
		return record("users", "userName", name);
	}

	static JsonObject record(String collection, String key, String value) {
		String json = ServerTestRunner.server.record(collection, key, value);
		return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
	}

	static String md5(String s) {
		return com.tordalia.app.utils.Utils.md5(s);
	}
}
