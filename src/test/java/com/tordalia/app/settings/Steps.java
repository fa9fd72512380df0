package com.tordalia.app.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.fragment.PersonCenterFragment;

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

	/** Taps the link showing text on the current screen's web page: runs its call to the app's script bridge. */
	void tapLink(String text) throws Exception {
		String page = page();
		Matcher link = Pattern.compile("cpsmobile\\.(\\w+)\\('([^']*)'\\)\">" + Pattern.quote(text)).matcher(page);
		assertTrue(page, link.find());
		Object bridge = shadowOf(find(current.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("cpsmobile");
		bridge.getClass().getMethod(link.group(1), String.class).invoke(bridge, link.group(2));
		settle();
	}

}
