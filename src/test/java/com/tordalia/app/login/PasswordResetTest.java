/*
 * Walks the forgotten-password paths from the login screen, then signs in with the new password
 * through signInWith. The same ids, such as tv_next, are used on each step, so typeShown and
 * clickShown go through Steps.shown to find the one on screen. Codes and new passwords are read
 * from the server with lastCode, for the phone number or e-mail address they were sent to. Before
 * each test the shared ForgetPasswordCountDown stack is emptied, since its timers outlive their
 * screens.
 */
package com.tordalia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.EmailPassActivity;
import com.tordalia.app.ui.activity.FindPassActivity;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.vdrive.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password is reset with a code sent to the account's phone or e-mail address. */
@RunWith(ServerTestRunner.class)
public class PasswordResetTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/** A code sent in an earlier test still counts down (the countdown outlives its screens). */
	@Before
	public void noCodeCountingDown() {
		// Pops and cancels each timer, so none from an earlier test is still running when this one
		// starts.
		while (!ForgetPasswordCountDown.getInstance().empty()) {
			ForgetPasswordCountDown.getInstance().pop().cancel();
		}
	}

	void typeShown(int id, String text) {
		((EditText) Steps.shown(app, id)).setText(text);
	}

	void clickShown(int id) {
		Steps.shown(app, id).performClick();
		app.settle();
	}

	void signInWith(Activity login, String user, String password) {
		// Goes back to the login screen kept from the start, since app.current has moved on to the
		// reset screens.
		app.current = login;
		app.logIn(user, password);
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
	}

	@Test
	public void byPhone() {
		Activity login = Steps.toLogin(app);
		app.click(R.id.tv_forget_pass);
		app.follow();
		assertTrue(app.current instanceof ForgetPassActivity);
		typeShown(R.id.et_account, "driver01");
		clickShown(R.id.tv_next);
		typeShown(R.id.et_code, ServerTestRunner.server.lastCode("13800000001"));
		clickShown(R.id.tv_next);
		typeShown(R.id.et_account_pass, "secret77");
		typeShown(R.id.et_double_pass, "secret78");
		clickShown(R.id.tv_next);
		// A second password that differs is refused with a toast, and the retry below uses the
		// same step.
		assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
		typeShown(R.id.et_double_pass, "secret77");
		clickShown(R.id.tv_next);
		assertTrue(app.current.isFinishing());
		// The server must now hold the new password's MD5, as computed by Steps.md5.
		assertEquals(Steps.md5("secret77"), Steps.user("driver01").get("password").getAsString());
		signInWith(login, "driver01", "secret77");
	}

	@Test
	public void theResetScreenGoesOnAfterTheScreenTurns() {
		// Built directly with Robolectric and recreated, as when the screen turns, before the
		// first step is used.
		ActivityController<ForgetPassActivity> screen = Robolectric.buildActivity(ForgetPassActivity.class).setup();
		screen.recreate();
		app.current = screen.get();
		typeShown(R.id.et_account, "driver01");
		clickShown(R.id.tv_next);
		assertTrue(app.screen(), Steps.shown(app, R.id.et_code) != null);
		// Taken down by hand, since the controller was built outside AppDriver.
		screen.pause().stop().destroy();
	}

	@Test
	public void anUnknownAccountGetsTheHotline() {
		Steps.toLogin(app);
		app.click(R.id.tv_forget_pass);
		app.follow();
		typeShown(R.id.et_account, "nobody");
		clickShown(R.id.tv_next);
		// After an unknown account the field keeps its text, and a second tap on next must start a
		// dial intent to the hotline number.
		assertEquals("nobody", ((TextView) Steps.shown(app, R.id.et_account)).getText().toString());
		clickShown(R.id.tv_next);
		Intent dial = shadowOf(app.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-000-0000", dial.getDataString());
	}

	@Test
	public void anUnverifiedPhoneGetsANewPasswordByTextMessage() {
		// With mobileVerified set to 0, driver02 must be sent to FindPassActivity instead of the
		// code steps.
		ServerTestRunner.server.set("users", "userName", "driver02", "mobileVerified", "0");
		Activity login = Steps.toLogin(app);
		app.click(R.id.tv_forget_pass);
		app.follow();
		typeShown(R.id.et_account, "driver02");
		clickShown(R.id.tv_next);
		assertEquals(FindPassActivity.class, app.followUntil(FindPassActivity.class).getClass());
		app.type(R.id.et_loginName, "driver02");
		app.type(R.id.et_phoneNum, "13800000004");
		app.click(R.id.btn_sendPsw);
		assertTrue(app.screen(), app.screen().contains("A new password was sent to 13800000004"));
		// The new password is whatever the server last sent to that phone.
		signInWith(login, "driver02", ServerTestRunner.server.lastCode("13800000004"));
	}

	@Test
	public void byEmail() {
		Activity login = Steps.toLogin(app);
		app.click(R.id.forget_pass);
		Steps.forResult(app, () -> {
			assertTrue(app.current instanceof EmailPassActivity);
			app.type(R.id.email, "driver01@example.com");
			app.click(R.id.bt_VerifyCode);
			assertEquals("Verification code sent successfully!", ShadowToast.getTextOfLatestToast());
			app.type(R.id.text_verifycode, ServerTestRunner.server.lastCode("driver01@example.com"));
			app.type(R.id.password, "newpass12");
			app.click(R.id.email_sign_in_button);
			assertEquals("Password change successfully!", ShadowToast.getTextOfLatestToast());
			assertTrue(app.current.isFinishing());
		});
		signInWith(login, "driver01", "newpass12");
	}
}
