/*
 * Signs in from the login screen with a password, with Facebook or as a guest, and checks the
 * screen reached and what the server and local stores hold afterwards. The Facebook account used
 * is set by the facebook.account system property, which is cleared after each test. savedUser
 * reads the first row of the local login table, which must be the user just signed in.
 */
package com.tordalia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.fragment.BindPhoneFragment;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Signing in on the login screen: with a password, with Facebook, or as a guest. */
@RunWith(ServerTestRunner.class)
public class SignInTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
		System.clearProperty("facebook.account");
	}

	/**
	 * Opens and closes the helper around this one read, so each call stands on its own.
	 */
	String savedUser() {
		LoginUserDBHelper db = new LoginUserDBHelper();
		db.open(app.app);
		String user = db.getAllUsers().get(0).getUsername();
		db.close();
		return user;
	}

	@Test
	public void accountAndPasswordOpenTheHomeScreen() {
		Steps.toLogin(app);
		app.logIn("driver01", "123456");
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		assertEquals(13, Steps.user("driver01").get("signins").getAsInt());
		assertEquals("driver01", MyApplication.getPref().username);
		assertEquals("driver01", savedUser());
		// The default shared preferences must hold the password's MD5, not the password itself.
		assertEquals(Steps.md5("123456"), PreferenceManager.getDefaultSharedPreferences(app.app).getString("password", ""));
	}

	@Test
	public void mistakesAreShownAndBackTwiceExits() {
		Steps.toLogin(app);
		app.type(R.id.et_account, "driver01");
		app.type(R.id.et_account_pass, "123456");
		app.click(R.id.tv_login);
		// Filling the fields and tapping login directly, without agreeing to the terms, must be
		// refused.
		assertEquals("Please agree to the Terms of Use", ShadowToast.getTextOfLatestToast());
		app.logIn("driver01", "654321");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current instanceof NewLoginActivity);
		// The first press must only show the toast; the second must finish the login screen.
		app.current.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		app.current.onBackPressed();
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void aFirstSignInAsksForACar() {
		// With zero sign-ins, driver02's sign-in counts as a first one and must lead to the
		// add-car screen.
		ServerTestRunner.server.set("users", "userName", "driver02", "signins", "0");
		Steps.toLogin(app);
		app.logIn("driver02", "888888");
		assertEquals(CarAddActivity.class, app.followUntil(CarAddActivity.class).getClass());
	}

	@Test
	public void anUnlinkedFacebookAccountIsLinkedToTheAccountGiven() {
		// fb2001 is not linked to any account, so the app must ask which account to bind it to.
		System.setProperty("facebook.account", "fb2001");
		Steps.toLogin(app);
		app.click(R.id.facebook_login_button);
		assertEquals(BindAccountActivity.class, app.followUntil(BindAccountActivity.class).getClass());
		app.type(R.id.et_account, "driver01");
		app.type(R.id.et_account_pass, "123456");
		app.click(R.id.tv_login);
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		assertEquals("fb2001", Steps.user("driver01").get("facebookId").getAsString());
	}

	@Test
	public void anUnlinkedFacebookAccountIsLinkedToThePhoneGiven() {
		System.setProperty("facebook.account", "fb2001");
		Steps.toLogin(app);
		app.click(R.id.facebook_login_button);
		// The phone page has no caller in the app: it is put on the account page, as its host.
		BindPhoneFragment phone = new BindPhoneFragment();
		Bundle args = new Bundle();
		args.putString("thirdPlatform", "facebook");
		// Reuses the user id and token of the Facebook session opened by the button click above.
		args.putString("openid", AccessToken.getCurrentAccessToken().getUserId());
		args.putString("access_token", AccessToken.getCurrentAccessToken().getToken());
		phone.setArguments(args);
		((FragmentActivity) app.followUntil(BindAccountActivity.class)).getSupportFragmentManager().beginTransaction().add(android.R.id.content, phone).commitNow();
		app.type(R.id.et_phone, "13800000001");
		app.click(R.id.svb_code);
		// The code sent to the phone number is read back from the server.
		app.type(R.id.et_code, ServerTestRunner.server.lastCode("13800000001"));
		app.click(R.id.btn_login);
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		// 13800000001 is driver01's phone, as in the phone reset test, so the link must land on
		// driver01.
		assertEquals("fb2001", Steps.user("driver01").get("facebookId").getAsString());
	}

	@Test
	public void aLinkedFacebookAccountSignsIn() {
		// fb1004 is already linked to driver02, so no binding step should appear.
		System.setProperty("facebook.account", "fb1004");
		Steps.toLogin(app);
		app.click(R.id.facebook_login_button);
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		assertEquals("driver02", MyApplication.getPref().username);
	}

	@Test
	public void aGuestIsAskedToSignInBeforeUsingFriends() {
		Steps.toLogin(app);
		app.click(R.id.tv_guest);
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		assertEquals("demo", MyApplication.getPref().username);
		app.click(R.id.ll_friend);
		// A guest tapping the friends tile must get a sign-in prompt whose button leads back to
		// the login screen.
		assertTrue(app.screen(), app.screen().contains("Sign in"));
		app.click(com.tordalia.oxygen.R.id.button1);
		assertEquals(NewLoginActivity.class, app.followUntil(NewLoginActivity.class).getClass());
	}
}
