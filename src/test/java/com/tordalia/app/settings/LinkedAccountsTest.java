/*
 * Links a Facebook account from the linked-accounts screen, then reopens that screen to unlink the
 * account. The toast, the server's users record and the app preferences are checked after each
 * step. The facebook.account system property is set first, and the test expects the id it names,
 * fb2001, to be stored.
 */
package com.tordalia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.ManageThirdActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Settings > Linked accounts: links a Facebook account, finds it linked again, and unlinks it. */
@RunWith(ServerTestRunner.class)
public class LinkedAccountsTest {

	final Steps app = new Steps();

	@After
	public void close() {
		app.close();
		// System properties outlive a test in the same JVM, so the account id is cleared before
		// the next test runs.
		System.clearProperty("facebook.account");
	}

	@Test
	public void linksAndUnlinksFacebook() throws Exception {
		System.setProperty("facebook.account", "fb2001");
		Activity settings = app.openSettings("driver01", "123456");
		app.tap("Linked accounts");
		app.open(ManageThirdActivity.class);
		assertTrue(app.screen(), app.screen().contains("Connect Facebook"));
		app.click(R.id.fb_img);
		assertEquals("Facebook connected", ShadowToast.getTextOfLatestToast());
		assertEquals("fb2001", Steps.record("users", "userName", "driver01").getString("facebookId"));
		assertEquals("fb2001", MyApplication.getPref().facebookId);

		// opened again, the screen asks the server which accounts are linked
		app.current.finish();
		// Back on the settings screen, so the tap below opens a new linked-accounts screen.
		app.current = settings;
		app.tap("Linked accounts");
		app.open(ManageThirdActivity.class);
		assertTrue(app.screen(), app.screen().contains("Facebook connected\ntext: fb2001"));
		app.click(R.id.fb_img);
		// Clicking a linked account asks for confirmation. Yes unlinks it, and afterwards both
		// stores hold an empty id.
		app.tap("Yes");
		assertEquals("Facebook unlinked", ShadowToast.getTextOfLatestToast());
		assertEquals("", Steps.record("users", "userName", "driver01").getString("facebookId"));
		assertEquals("", MyApplication.getPref().facebookId);
		assertTrue(app.screen(), app.screen().contains("Connect Facebook"));
	}
}
