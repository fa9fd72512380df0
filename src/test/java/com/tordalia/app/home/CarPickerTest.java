/*
 * Signs in as driver01, picks the second car in the home page's picker and checks the choice on
 * the device, in the server's user record and on the home page. With that car chosen, the home
 * vehicle check button leads through a notice to CarSetNoActivity. The first car is then picked
 * back from the car data tab, and the home page returns to its first values.
 */
package com.tordalia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** Choosing the current car in the home bar's picker: saved on the device and on the server, and the home page follows it. */
@RunWith(ServerTestRunner.class)
public class CarPickerTest {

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
	public void pickingTheSecondCarMakesItTheDefaultAndReloadsHome() throws Exception {
		MainTabActivity main = Home.signIn(app, "driver01", "123456");
		View home = Home.page(main);
		Home.assertMoves("v1", home);
		// The two cars' moves differ, so the later assertMoves calls can tell which car the home
		// page shows.
		assertFalse(Arrays.equals(Home.moves("v1"), Home.moves("v2")));

		// The first car's score, compared again after it is picked back.
		String score = Home.text(home, R.id.ubi_score);
		Home.pickCar(app, home, "Family Brava");

		assertEquals("v2", MyApplication.getPref().defaultPrivObjId);
		assertEquals("v2", MyApplication.getDefaultCar().objId);
		assertEquals("v2", Home.find(Home.data("users"), "userId", "u1").get("defaultPrivObjId").getAsString());
		Home.assertMoves("v2", home);
		// The score on the page must equal the server's answer for user u1 and car v2.
		assertEquals(Home.ask("action=getVehicleUBIScore&userId=u1&vehicleId=v2").get("exactScore").getAsString(), Home.text(home, R.id.ubi_score));

		home.findViewById(R.id.main_home_car_vhr).performClick();
		assertTrue(app.screen(), app.screen().contains("-- dialog\ntext: Notice\ntext: Please bind a device to your vehicle first"));
		// Confirming the notice leads to CarSetNoActivity, which names the chosen car.
		app.click(com.tordalia.oxygen.R.id.button1);
		assertTrue(app.follow());
		assertTrue(app.current instanceof CarSetNoActivity);
		assertTrue(app.screen().contains("Family Brava"));

		// Tab index 2 holds the CarDataFragment, whose own picker switches back to Blue Aurora.
		Home.openTab(app, main, 2);
		Home.pickCar(app, Home.tab(main, CarDataFragment.class), "Blue Aurora");
		assertEquals("v1", Home.find(Home.data("users"), "userId", "u1").get("defaultPrivObjId").getAsString());
		assertEquals(score, Home.text(home, R.id.ubi_score));
		Home.assertMoves("v1", home);
	}
}
