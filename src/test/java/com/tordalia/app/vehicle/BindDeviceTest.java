/*
 * Walks one car, driver01's second car v2, through binding a device, exchanging it for another,
 * and deleting the car. The main screen is kept, and app.current is pointed back to it after each
 * device screen finishes itself. After every step the test checks the vehicles and devices records
 * on the server, and finally the refreshed car list.
 */
package com.tordalia.app.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Me > vehicle > bind: a device is bound to the unbound car, exchanged for another, then the car is deleted. */
@RunWith(ServerTestRunner.class)
public class BindDeviceTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void bindsADeviceExchangesItThenDeletesTheCar() throws Exception {
		app.signIn("driver01", "123456");
		// Each CarSetNoActivity finishes itself, so later steps restart from this kept main
		// screen.
		Activity main = app.current;
		// bind_btn is only clicked after moving to the second car.
		app.click(R.id.next_car_btn);
		app.click(R.id.bind_btn);
		assertTrue(app.followUntil(CarSetNoActivity.class) instanceof CarSetNoActivity);
		assertTrue(app.screen(), app.screen().contains("text: Family Brava"));
		// Binding with an empty device ID is refused with a toast.
		app.click(R.id.bindButton);
		assertEquals("Please enter the device ID", ShadowToast.getTextOfLatestToast());
		app.type(R.id.equipIdEdit, "DEV0002");
		app.click(R.id.bindButton);
		assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current.isFinishing());
		assertEquals("DEV0002", AppDriver.record("vehicles", "objId", "v2").getString("deviceCode"));

		app.current = main;
		app.click(R.id.bind_btn);
		app.followUntil(CarSetNoActivity.class);
		String period = app.screen();
		// Once bound, the screen shows a 12-month period and today's date in ISO form.
		assertTrue(period, period.contains("text: 12 months") && period.contains("text: " + java.time.LocalDate.now()));
		app.type(R.id.equipIdEdit, "DEV0005");
		app.click(R.id.bindButton);
		// Binding another code over a bound one asks for confirmation, and OK accepts it.
		app.tap("OK");
		assertTrue(app.current.isFinishing());
		assertEquals("DEV0005", AppDriver.record("vehicles", "objId", "v2").getString("deviceCode"));
		// The replaced device keeps its record, but its objId is cleared to an empty string.
		assertEquals("", AppDriver.record("devices", "deviceCode", "DEV0002").getString("objId"));

		app.current = main;
		app.click(R.id.bind_btn);
		app.followUntil(CarSetNoActivity.class);
		app.click(R.id.delEquip);
		app.tap("OK");
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.record("vehicles", "objId", "v2"));
		// Deleting the car removes its vehicle record and clears the link on its device in the
		// same way.
		assertEquals("", AppDriver.record("devices", "deviceCode", "DEV0005").getString("objId"));
		app.current = main;
		app.pass(5000);
		// After the refresh only one of the user's cars remains.
		assertEquals(1, MyApplication.getPref().privateCars.size());
	}
}
