/*
 * Opens four settings rows in turn and checks that each one leads to its screen showing a known
 * text. The arrays are parallel, so row i, screen class i and text i belong together.
 */
package com.tordalia.app.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.HelpServiceActivity;
import com.tordalia.app.ui.activity.ManageAddressActivity;
import com.tordalia.app.ui.activity.MessageSwitchSettingActivity;
import com.tordalia.app.ui.activity.SafeAlertActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The settings' entries into other areas: safety alerts, notifications, addresses and the service terms. */
@RunWith(ServerTestRunner.class)
public class SettingsEntriesTest {

	final Steps app = new Steps();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void opensTheOtherSettings() throws Exception {
		Activity settings = app.openSettings("driver01", "123456");
		String[] rows = {"Safety alerts", "Notification settings", "Delivery addresses", "Help"};
		Class<?>[] screens = {SafeAlertActivity.class, MessageSwitchSettingActivity.class, ManageAddressActivity.class, HelpServiceActivity.class};
		String[] shows = {"Speeding alert", "Ignition alert", "5 Andingmen St", "Service terms"};
		for (int i = 0; i < rows.length; i++) {
			// open() leaves the new screen current, so each round starts again from the settings
			// screen.
			app.current = settings;
			app.tap(rows[i]);
			app.open(screens[i]);
			assertTrue(app.screen(), app.screen().contains(shows[i]));
		}
		// Help is the last screen opened, and its web page must hold the service terms text.
		assertTrue(app.page(), app.page().contains("Service terms: the service shows your car's position"));
	}
}
