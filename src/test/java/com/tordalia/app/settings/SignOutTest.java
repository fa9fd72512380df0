/*
 * Checks signing out and switching accounts from the settings. The first test posts straight to
 * the server's /saasapi with the session token, to show the token works before sign-out and not
 * after. The second test adds an account, switches to the other one and deletes one. It then
 * checks the list, the preferences and the app's local user database.
 */
package com.tordalia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.LogoutActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Signing out from the settings, and switching between the accounts signed in on this phone. */
@RunWith(ServerTestRunner.class)
public class SignOutTest {

	final Steps app = new Steps();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void signsOutAndEndsTheSession() throws Exception {
		app.openSettings("driver01", "123456");
		String token = MyApplication.getPref().login_token;
		// Result 0 shows that the server accepts the token while the user is signed in.
		assertTrue(post("action=getUserInfo4YTL&token=" + token).contains("\"result\":0"));
		app.tap("Log out");
		app.open(NewLoginActivity.class);
		assertTrue(UserPrefenrence.getSharedPreferences(app.app).getAll().isEmpty());
		// Sign-out empties every stored preference, and the same token then gets result 799
		// instead of 0.
		assertTrue(post("action=getUserInfo4YTL&token=" + token).contains("\"result\":799"));
	}

	@Test
	public void addsAnAccountSwitchesToTheOtherAndDeletesOne() throws Exception {
		app.openSettings("driver02", "888888");
		app.tap("Account management");
		app.open(LogoutActivity.class);
		((BaseActivtiy) app.current).mActionBar.getRightButton().performClick();
		app.settle();
		app.open(NewLoginActivity.class);
		app.logIn("driver01", "123456");
		assertEquals("driver01", MyApplication.getPref().username);

		app.settings();
		app.tap("Account management");
		app.open(LogoutActivity.class);
		ListView users = app.view(R.id.userlist);
		assertEquals(2, users.getCount());
		app.tap("driver02");
		app.open(MainTabActivity.class);
		assertEquals("driver02", MyApplication.getPref().username);
		assertEquals(7, Steps.record("users", "userName", "driver02").getInt("signins"));

		// a long press deletes the other account from the phone
		app.settings();
		app.tap("Account management");
		app.open(LogoutActivity.class);
		users = app.view(R.id.userlist);
		// The row is the parent of the text view that shows the account name.
		View driver01 = (View) Steps.find(users, "driver01").getParent();
		assertTrue(!((CheckBox) driver01.findViewById(R.id.currentuser)).isChecked());
		// Calls the list's long-click listener directly with the row and its position, as a long
		// press would.
		users.getOnItemLongClickListener().onItemLongClick(users, driver01, users.getPositionForView(driver01), 0);
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Delete this account?"));
		app.click(com.tordalia.oxygen.R.id.button1);
		assertEquals(1, users.getCount());
		LoginUserDBHelper db = new LoginUserDBHelper();
		db.open(app.app);
		assertEquals("driver02", db.getAllUsers().get(0).getUsername());
		assertEquals(1, db.getAllUsers().size());
		db.close();
		// Deleting an account that is not the current one leaves the user on this screen.
		assertTrue(app.current instanceof LogoutActivity && !app.current.isFinishing());
	}

	private static String post(String form) throws Exception {
		// The server address comes from the vdrive.server system property.
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("vdrive.server") + "/saasapi").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes("UTF-8"));
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// response body.
		return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
