/*
 * Launches the app with an account saved by Steps.saveAccount and follows the started activities
 * until the expected screen opens. Most cases also check the end screen and, through Steps.user,
 * the server's signins count. A saved driver reaches the main tabs and a saved merchant the
 * merchant home. A wrong saved password leads to the login screen, and with the server stopped an
 * error's button finishes the splash screen. The guide is started directly and closed from its
 * fourth page.
 */
package com.tordalia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.GuideActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SplashActivity;
import com.tordalia.merchant.ui.activity.MerchantMainTabActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Opening the app with a saved account signs it in again and opens its home screen. */
@RunWith(ServerTestRunner.class)
public class OpenAppTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * Reads the signins field of the account's record on the server.
	 */
	static int signins(String user) {
		return Steps.user(user).get("signins").getAsInt();
	}

	@Test
	public void savedDriverOpensTheHomeScreen() {
		Steps.saveAccount(app, "driver01", "123456");
		app.launch();
		assertTrue(app.app.getSharedPreferences("imi", 0).contains("imei"));
		assertEquals(MyApplication.base_url + "/h5/terms", InitPrefenrence.getSharedPreferences(app.app).getString("ytlServiceItemsUrl", ""));
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		// driver01's count is 12 before any sign-in, as the server-switch test shows, so 13 means
		// this launch signed in once.
		assertEquals(13, signins("driver01"));
		assertEquals("Lee", MyApplication.getPref().nickName);
	}

	@Test
	public void savedMerchantOpensTheMerchantHome() {
		Steps.saveAccount(app, "shop01", "123456");
		app.launch();
		assertEquals(MerchantMainTabActivity.class, app.followUntil(MerchantMainTabActivity.class).getClass());
		assertEquals(31, signins("shop01"));
	}

	@Test
	public void aChangedPasswordLeadsToTheLoginScreen() {
		Steps.saveAccount(app, "driver01", "654321");
		app.launch();
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals(NewLoginActivity.class, app.followUntil(NewLoginActivity.class).getClass());
	}

	@Test
	public void noServerShowsAnErrorThatClosesTheApp() {
		// Stopping the shared server makes the launch fail to reach it.
		ServerTestRunner.server.stop();
		app.launch();
		assertTrue(app.screen(), app.screen().contains("Please check your internet connection"));
		app.click(com.tordalia.oxygen.R.id.button1);
		assertTrue(app.current instanceof SplashActivity);
		assertTrue(app.current.isFinishing());
		// Nothing else was started after the error was confirmed.
		assertFalse(app.follow());
	}

	@Test
	public void theFourPageGuideClosesFromItsLastPage() {
		app.start(new Intent(app.app, GuideActivity.class).putExtra("enter", "guider"));
		ViewPager pager = app.view(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to the last page, index 3, whose view tap must finish the guide.
		pager.setCurrentItem(3);
		app.settle();
		((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().performClick();
		assertTrue(app.current.isFinishing());
	}
}
