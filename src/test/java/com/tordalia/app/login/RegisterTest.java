/*
 * Registers an e-mail account from the login screen, with the country chosen on a list screen run
 * inside Steps.forResult. A five-character password must be refused with a toast before a
 * nine-character one is accepted. The main screen then opens marked fromRegister and goes on to
 * the add-car screen. The server's record must hold the chosen country and the password's MD5.
 */
package com.tordalia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CountryListActivity;
import com.tordalia.app.ui.activity.EmailRigisterActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A new account is made with an e-mail address, a password and a country. */
@RunWith(ServerTestRunner.class)
public class RegisterTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void registerByEmailThenAddACar() {
		Steps.toLogin(app);
		app.click(R.id.register);
		app.follow();
		assertTrue(app.current instanceof EmailRigisterActivity);
		app.click(R.id.country_layout);
		Steps.forResult(app, () -> {
			assertTrue(app.current instanceof CountryListActivity);
			ListView list = ((IndexerHeadersListView) app.view(R.id.stickylistview)).getWrappedList();
			assertTrue(app.screen(), app.screen().contains("Thailand"));
			// Position 1 of the wrapped list is expected to be Malaysia, which the form must show
			// below.
			list.performItemClick(null, 1, 1);
		});
		assertTrue(app.screen(), app.screen().contains("Malaysia"));
		app.type(R.id.email, "new.driver@example.com");
		app.type(R.id.password, "short");
		app.click(R.id.email_sign_in_button);
		assertEquals("The password must have at least 8 characters", ShadowToast.getTextOfLatestToast());
		app.type(R.id.password, "longer123");
		app.click(R.id.email_sign_in_button);
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		// The main screen must carry the fromRegister extra, and the add-car screen must open
		// after it.
		assertTrue(app.current.getIntent().getBooleanExtra("fromRegister", false));
		assertEquals(CarAddActivity.class, app.followUntil(CarAddActivity.class).getClass());
		JsonObject user = Steps.user("new.driver@example.com");
		assertEquals("Malaysia", user.get("countryName").getAsString());
		assertEquals(Steps.md5("longer123"), user.get("password").getAsString());
		assertEquals("new.driver@example.com", MyApplication.getPref().username);
	}
}
