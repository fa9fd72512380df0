/*
 * Checks that each header button and tile on driver01's home page opens its own activity, and that
 * a user with no car is asked to add one. The private tap helper clicks a view, settles the app
 * and follows the started activity. It then puts the main screen back as app.current, so each tap
 * starts from home and not from the screen just opened. Values the opened screens must carry are
 * read with Home.ask, as another client would read them.
 */
package com.tordalia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.FriendsListActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.RewardGridActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home page's buttons and tiles open their features; without a car they ask to add one. */
@RunWith(ServerTestRunner.class)
public class HomeJumpsTest {

	private AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
	}

	@After
	public void close() {
		app.close();
	}

	@Test
	public void eachHomeButtonOpensItsFeature() throws Exception {
		MainTabActivity main = Home.signIn(app, "driver01", "123456");
		View home = Home.page(main);
		assertEquals(SosPositionListActivity.class, tap(main, home.findViewById(R.id.actionbar_left_btn)).getClass());
		assertEquals(MessageTypeActivity.class, tap(main, home.findViewById(R.id.actionbar_right_ibtn)).getClass());
		assertEquals(CarHabitActivity.class, tap(main, home.findViewById(R.id.main_home_car_ubi)).getClass());
		Activity check = tap(main, home.findViewById(R.id.main_home_car_vhr));
		assertEquals(DetectionActivity.class, check.getClass());
		// The score handed to the check screen must equal the one the server reports for u1 and v1
		// through a separate request.
		assertEquals(Home.ask("action=getLastVehicleExamV1&userId=u1&vehicleId=v1").get("examScore").getAsString(), check.getIntent().getStringExtra("scoreValue"));
		assertEquals(MyPointsActivity.class, tap(main, home.findViewById(R.id.main_home_shake_navi)).getClass());
		assertEquals(CarHistoryListActivity.class, tap(main, home.findViewById(R.id.ll_trips)).getClass());
		assertEquals(RewardGridActivity.class, tap(main, home.findViewById(R.id.ll_rewards)).getClass());
		Activity wifi = tap(main, home.findViewById(R.id.ll_wifi));
		assertEquals(WifiManageActivity.class, wifi.getClass());
		// The Wi-Fi screen must be opened for the default car, v1.
		assertEquals("v1", wifi.getIntent().getStringExtra("vehicleId"));
		assertEquals(FriendsListActivity.class, tap(main, home.findViewById(R.id.ll_friend)).getClass());
	}

	@Test
	public void withoutACarTheTripsTileAsksToAddOne() {
		// Gives the vehicles with userId u4 to another owner; the test relies on this leaving
		// driver02 without a car.
		ServerTestRunner.server.set("vehicles", "userId", "u4", "userId", "nobody");
		MainTabActivity main = Home.signIn(app, "driver02", "888888");
		Home.page(main).findViewById(R.id.ll_trips).performClick();
		assertTrue(app.screen(), app.screen().contains("-- dialog\ntext: Notice\ntext: Please add a vehicle first"));
		app.click(com.tordalia.oxygen.R.id.button1);
		assertTrue(app.follow());
		assertTrue(app.current instanceof CarAddActivity);
	}

	/**
	 * Returns the activity the click opened and fails if nothing was started. Resetting
	 * app.current to main means the next follow starts from the main screen.
	 */
	private Activity tap(MainTabActivity main, View button) {
		button.performClick();
		app.settle();
		assertTrue(app.follow());
		Activity opened = app.current;
		app.current = main;
		return opened;
	}
}
