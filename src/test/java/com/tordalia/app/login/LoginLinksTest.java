/*
 * Exercises two ways out of the login screen. The agreement test clicks the first clickable span
 * in the terms text and reads the URL the web view last loaded. The server-switch test starts a
 * second server and offers its address through the vdrive.server.dev property. It then taps the
 * logo ten times, picks the first address and confirms. The app's URLs must then point at that
 * server, the saved logins must be gone, and the next sign-in must be counted there.
 */
package com.tordalia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.ui.activity.AddressSettingActivity;
import com.tordalia.app.ui.activity.HelpServiceActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.StubServer;

/** The login screen's other ways out: the terms of use, and the hidden server switch. */
@RunWith(ServerTestRunner.class)
public class LoginLinksTest {

	private final AppDriver app = new AppDriver();

	private StubServer dev;

	@After
	public void close() {
		app.close();
		// Cleared after each test, together with stopping the extra server, so the address does
		// not reach later tests.
		System.clearProperty("vdrive.server.dev");
		if (dev != null) {
			dev.stop();
		}
	}

	@Test
	public void theAgreementLinkShowsTheTermsOfUse() throws Exception {
		Steps.toLogin(app);
		TextView agreement = app.view(R.id.tv_agreement);
		((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
		app.follow();
		assertTrue(app.current instanceof HelpServiceActivity);
		assertTrue(app.screen(), app.screen().contains("Service terms"));
		String url = shadowOf((WebView) app.view(R.id.weblayout)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(url, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Service terms: the service shows"));
		}
	}

	@Test
	public void tenTapsOnTheLogoSwitchTheServer() {
		dev = StubServer.start(0);
		// The port is read back from dev.port() rather than fixed.
		String devUrl = "http://127.0.0.1:" + dev.port();
		System.setProperty("vdrive.server.dev", devUrl);
		Activity login = Steps.toLogin(app);
		LoginUserDBHelper logins = new LoginUserDBHelper();
		logins.open(app.app);
		// A saved login is added first, so the empty list after the switch shows that the switch
		// cleared it.
		logins.insertOrUpdateUser(new LoginUserInfo("driver02", "888888", "", "", "", "", ""));
		for (int i = 0; i < 10; i++) {
			app.view(R.id.img_launcher).performClick();
			// Runs the main looper after each tap, so work a tap posted has run before the next
			// tap.
			shadowOf(Looper.getMainLooper()).idle();
		}
		app.followUntil(AddressSettingActivity.class);
		ListView list = app.view(R.id.listview);
		// The address list is filled later, so the app is settled up to 20 times until the adapter
		// is set.
		for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
			app.settle();
		}
		assertTrue(app.screen(), app.screen().contains(devUrl));
		list.performItemClick(null, 0, 0);
		app.click(android.R.id.button1);
		assertTrue(app.current.isFinishing());
		assertEquals(devUrl + "/saasapi", MyApplication.APP_URL);
		assertEquals(devUrl + "/img/vehicle/", MyApplication.getInitPref().vehicle_picUrl);
		assertEquals(0, logins.getAllUsers().size());
		logins.close();
		app.current = login;
		app.logIn("driver01", "123456");
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		// driver01's count on the first server stays at 12 while the new server's reaches 13, so
		// the sign-in went to the new address.
		assertEquals(12, Steps.user("driver01").get("signins").getAsInt());
		assertTrue(dev.data("users").contains("\"signins\":13"));
	}
}
