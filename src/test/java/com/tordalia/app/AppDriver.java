package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.oxygen.network.OkHttpNetWork;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Drives the app as a person would: starts it from its launcher, lets the main looper run while
 * the requests are answered, follows the screens it opens, reads what shows, types and clicks.
 */
public class AppDriver {

	public final Application app = RuntimeEnvironment.getApplication();
	public Activity current;
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	public AppDriver() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		// A fresh event bus, so that the screens of an earlier test in this sandbox get none of this test's events.
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		// FileProvider keeps the folders of the first test that used it; each test has its own.
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the app, signs in through its login screen and returns the screen it opens. */
	public Activity signIn(String user, String password) {
		launch();
		followUntil(NewLoginActivity.class);
		return logIn(user, password);
	}

	/** Fills the login screen, agrees to the terms, taps log in and follows to the screen the app opens. */
	public Activity logIn(String user, String password) {
		type(R.id.et_account, user);
		type(R.id.et_account_pass, password);
		if (!((CheckBox) view(R.id.cb_agree)).isChecked()) {
			click(R.id.cb_agree);
		}
		click(R.id.tv_login);
		return followUntil(MainTabActivity.class);
	}

	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			opened.add(screen);
			current = screen.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		settle();
		return current;
	}

	/** Closes the screens opened here, newest first, so that their timers and requests end with the test. */
	public void close() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		opened.clear();
	}

	/** Runs the main looper until no request is open and it stays idle for a while, so that answers from the server arrive. */
	public void settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (busy || !shadowOf(Looper.getMainLooper()).isIdle() || requests() > 0) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				return;
			}
			sleep(20);
		}
	}

	private static int requests() {
		return OkHttpNetWork.client == null ? 0 : OkHttpNetWork.client.dispatcher().runningCallsCount();
	}

	/** Opens the screen the app started last, if any; returns whether one was started. */
	public boolean follow() {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return false;
		}
		start(next);
		return true;
	}

	/** Lets ms pass on the app's clock, so delayed work runs, and settles. */
	public void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** Opens the screen the app started last and returns how it was started. */
	public Intent open() {
		Intent started = shadowOf(app).peekNextStartedActivity();
		follow();
		return started;
	}

	/** Goes back to an earlier screen: the current one closes, its result reaches the earlier one, which resumes. */
	public Activity returnTo(Activity to) {
		for (int i = opened.size() - 1; i >= 0; i--) {
			if (opened.get(i).get() == current) {
				opened.remove(i).pause().stop().destroy();
			}
		}
		for (ActivityController<? extends Activity> screen : opened) {
			if (screen.get() == to) {
				screen.pause();
				if (current.isFinishing() && (shadowOf(current).getResultCode() != Activity.RESULT_CANCELED || shadowOf(current).getResultIntent() != null)) {
					shadowOf(to).receiveResult(current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
				}
				screen.resume();
			}
		}
		current = to;
		settle();
		return to;
	}

	/** Follows started screens until the app opens no more, or one of the given class shows. */
	public Activity followUntil(Class<?> stop) {
		for (int i = 0; i < 20 && (stop == null || !stop.isInstance(current)) && follow(); i++) {
		}
		return current;
	}

	/** The dialog shown last among those still showing (a progress dialog shown and closed later does not hide it), or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	public <T extends View> T view(int id) {
		Dialog dialog = dialog();
		View v = dialog != null ? dialog.findViewById(id) : null;
		return (T) (v != null ? v : current.findViewById(id));
	}

	public void type(int id, String text) {
		EditText field = view(id);
		field.setText(text);
	}

	public void click(int id) {
		view(id).performClick();
		settle();
	}

	/** The screen as a person reads it: the activity, then each visible text, field and button. */
	public String screen() {
		StringBuilder out = new StringBuilder("== ").append(current.getClass().getSimpleName()).append('\n');
		texts(current.getWindow().getDecorView(), out);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("-- dialog\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String kind = v instanceof EditText ? "field" : v instanceof android.widget.Button ? "button" : "text";
			String text = t.getText().toString();
			if (text.isEmpty() && t.getHint() != null) {
				text = "(" + t.getHint() + ")";
			}
			if (!text.trim().isEmpty()) {
				out.append(kind).append(": ").append(text.trim().replace('\n', ' ')).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	/** The first shown view under v whose text is text, or null. */
	public static View find(View v, String text) {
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

	/** Taps the view or list row showing text: in the newest open dialog that has it, else on the screen. */
	public void tap(String text) {
		View root = current.getWindow().getDecorView();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
				root = dialogs.get(i).getWindow().getDecorView();
				break;
			}
		}
		tapIn(root, text);
	}

	/** Taps the view under root showing text: the clickable view that holds it, or else the list row that holds it. */
	public void tapIn(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("No \"" + text + "\" on\n" + screen());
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
		settle();
	}

	/** The web page the current screen shows, as the server sends it. */
	public String page() throws IOException {
		WebView web = find(current.getWindow().getDecorView(), WebView.class);
		try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** Installs an app whose screen handles action on URIs of scheme (a maps app, a dialer), as a device would have. */
	public void install(ComponentName screen, String action, String scheme) {
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
	}

	/** The first shown view under v of type c, or null. */
	public static <T extends View> T find(View v, Class<T> c) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), c);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The record of the server's collection whose key is value, or null. */
	public static JSONObject record(String collection, String key, String value) throws JSONException {
		JSONArray all = new JSONArray(ServerTestRunner.server.data(collection));
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(key))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** Saves a picture of the current screen as PNG. */
	public void picture(String file) throws IOException {
		View root = current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
