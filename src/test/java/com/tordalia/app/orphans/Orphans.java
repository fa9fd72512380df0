package com.tordalia.app.orphans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/** Shared steps: sign in from the launcher, open a screen that nothing in the app opens, read the server's data. */
class Orphans {

	static void signIn(AppDriver app) {
		app.signIn("driver01", "123456");
	}

	/** Opens a screen the way its missing caller would, with the given extras. */
	static Activity open(AppDriver app, Class<? extends Activity> screen, Intent extras) {
		return app.start(extras.setClass(app.app, screen));
	}

	static JsonArray data(String collection) {
		return new JsonParser().parse(ServerTestRunner.server.data(collection)).getAsJsonArray();
	}

	static JsonObject find(String collection, String key, String value) {
		for (JsonElement e : data(collection)) {
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Taps the row of the list that shows the given text. */
	static void tapRow(AppDriver app, ListView l, String text) {
		View v = AppDriver.find(l, text);
		while (v.getParent() != l) {
			v = (View) v.getParent();
		}
		l.performItemClick(v, l.getPositionForView(v), 0);
		app.settle();
	}

	/** The text of a web page of the server, as a browser would get it. */
	static String page(String url) throws IOException {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}
}
