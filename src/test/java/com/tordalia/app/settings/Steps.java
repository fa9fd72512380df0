package com.tordalia.app.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.fragment.PersonCenterFragment;

import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The settings tests' driver: signs in, opens the settings, taps what shows and hands results back. */
class Steps extends AppDriver {

	/** Signs in and taps the gear of the Me tab. */
	Activity openSettings(String user, String password) {
		signIn(user, password);
		return settings();
	}

	/** From the main tabs, taps the gear of the Me tab. */
	Activity settings() {
		tap("Me");
		for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonCenterFragment) {
				((PersonCenterFragment) f).mActionBar.getRightBtn().performClick();
			}
		}
		return open(SettingActivity.class);
	}

	/** Opens the screen the current one started, which must be of the given class. */
	Activity open(Class<?> type) {
		Intent started = shadowOf(app).peekNextStartedActivity();
		assertTrue(String.valueOf(started), follow() && type.isInstance(current));
		return current;
	}

	/** Hands the result of the finished current screen back to caller, which started it. */
	void back(Activity caller) {
		assertTrue(current.isFinishing());
		returnTo(caller);
	}

	/** Taps the text: in the newest open dialog that shows it, else on the screen. */
	void tap(String text) {
		View v = null;
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
			v = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
		}
		v = v != null ? v : find(current.getWindow().getDecorView(), text);
		assertTrue("No \"" + text + "\" on\n" + screen(), v != null);
		while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			list.performItemClick(v, list.getPositionForView(v), 0);
		} else {
			v.performClick();
		}
		settle();
	}

	/** Taps the link showing text on the current screen's web page: runs its call to the app's script bridge. */
	void tapLink(String text) throws Exception {
		String page = page();
		Matcher link = Pattern.compile("cpsmobile\\.(\\w+)\\('([^']*)'\\)\">" + Pattern.quote(text)).matcher(page);
		assertTrue(page, link.find());
		Object bridge = shadowOf(find(current.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("cpsmobile");
		bridge.getClass().getMethod(link.group(1), String.class).invoke(bridge, link.group(2));
		settle();
	}

	/** The web page the current screen shows, as the server sends it. */
	String page() throws Exception {
		WebView web = find(current.getWindow().getDecorView(), WebView.class);
		try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

}
