package com.tordalia.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.vdrive.R;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Shared steps of the home tests: sign in from the launcher, find the home page, read and change the server's data. */
class Home {

	static MainTabActivity signIn(AppDriver app, String user, String password) {
		return (MainTabActivity) app.signIn(user, password);
	}

	static View page(MainTabActivity main) {
		return tab(main, MainHomeFragment.class);
	}

	/** Taps tab i of the main screen's tab bar (the bar below the pages; pages hold their own "indicator"s). */
	static void openTab(AppDriver app, MainTabActivity main, int i) {
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager).getParent()).getChildAt(1)).getChildAt(i).performClick();
		app.settle();
	}

	static View tab(MainTabActivity main, Class<? extends Fragment> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the car button in the bar of a tab's page and then the car of the given name in the picker. */
	static void pickCar(AppDriver app, View tab, String name) {
		tab.findViewById(R.id.actionbar_car_btn).performClick();
		app.settle();
		PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
		ViewGroup list = popup.getContentView().findViewById(R.id.horizontallistview);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.lpno))) {
				((android.widget.AdapterView<?>) list).performItemClick(list.getChildAt(i), i, i);
				app.settle();
				return;
			}
		}
		throw new AssertionError("no car " + name + " in the picker");
	}

	static JsonArray data(String collection) {
		return new JsonParser().parse(ServerTestRunner.server.data(collection)).getAsJsonArray();
	}

	/** Today's sharp moves of car objId on the server, by behaviour type 1 to 4 (acceleration, deceleration, turn, braking). */
	static int[] moves(String objId) {
		int[] moves = new int[5];
		for (JsonElement e : data("events")) {
			JsonObject x = e.getAsJsonObject();
			if (x.get("objId").getAsString().equals(objId) && x.get("startTime").getAsString().startsWith(LocalDate.now().toString())) {
				moves[x.get("behaviorType").getAsInt()]++;
			}
		}
		return moves;
	}

	static void assertMoves(String objId, View home) {
		int[] moves = moves(objId);
		assertEquals(String.valueOf(moves[1]), text(home, R.id.accelerationText));
		assertEquals(String.valueOf(moves[2]), text(home, R.id.decelerationText));
		assertEquals(String.valueOf(moves[3]), text(home, R.id.turningText));
		assertEquals(String.valueOf(moves[4]), text(home, R.id.brakesText));
	}

	static JsonObject find(JsonArray records, String key, String value) {
		for (JsonElement e : records) {
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The server's answer to a form post, as another client would get it. */
	static JsonObject ask(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerTestRunner.server.port() + "/saasapi").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("detail");
		}
	}
}
