/*
 * Robolectric tests of the traffic violation query: a helper signs in and opens the results screen
 * with a stored car's VIN, an engine number and a city code. The tests check that every violation
 * held by the stub server is shown, that a matching query is recorded in peccRecords, that a
 * mismatch is refused and not stored, and that a violation's map button centres the map on its
 * place.
 */
package com.tordalia.app.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.PeccPositionMapActivity;
import com.tordalia.app.ui.activity.PeccResultsActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/** Traffic violations of a car: the server's records, the query kept on the server, a violation's place on the map. */
@RunWith(ServerTestRunner.class)
public class PeccancyTest {

	final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * A null engineNo takes the car's stored engine number; any other value is sent in its place,
	 * so a wrong one can be tried.
	 */
	private void query(String objId, String engineNo) {
		Orphans.signIn(app);
		JsonObject car = Orphans.find("vehicles", "objId", objId).getAsJsonObject("basic");
		Orphans.open(app, PeccResultsActivity.class, new Intent().putExtra("brandId", "Aurora").putExtra("vinNo", car.get("vin").getAsString())
				.putExtra("engineNo", engineNo == null ? car.get("engineNumber").getAsString() : engineNo).putExtra("city", "1101"));
	}

	@Test
	public void theCarsViolationsShowAndOneOpensOnTheMap() {
		query("v1", null);
		JsonArray violations = Orphans.data("violations");
		String screen = app.screen();
		// Each violation record on the server must appear on screen with its number, fine, points,
		// address and detail in that order.
		for (int i = 0; i < violations.size(); i++) {
			JsonObject v = violations.get(i).getAsJsonObject();
			assertTrue(screen, screen.contains("text: Number: " + v.get("num").getAsString() + "\ntext: Fine: " + v.get("money").getAsString() + "\ntext: Points: "
					+ v.get("point").getAsString() + "\ntext: " + v.get("address").getAsString() + "\ntext: " + v.get("detail").getAsString() + "\n"));
		}
		JsonObject record = Orphans.data("peccRecords").get(0).getAsJsonObject();
		// The first stored query records user, device, VIN and city as they were sent.
		assertEquals("u1 v1 LAU1S6A18J0012345 1101", record.get("userId").getAsString() + " " + record.get("deviceId").getAsString() + " "
				+ record.get("vin").getAsString() + " " + record.get("cityId").getAsString());

		JsonObject gulou = Orphans.find("violations", "address", "Gulou St");
		// The found text view's parent is taken as the row holding the map button.
		View row = (View) AppDriver.find(app.current.findViewById(R.id.pecc_list), "Gulou St").getParent();
		row.findViewById(R.id.peccMap).performClick();
		app.settle();
		assertTrue(app.follow());
		assertTrue(app.current instanceof PeccPositionMapActivity);
		// Two seconds of main looper time let the map finish moving to the violation's place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LatLng centre = ((BaseAMapActivity) app.current).aMap.getCameraPosition().target;
		// A tolerance of 1e-4 degrees allows for the map's own rounding of the centre.
		assertEquals(gulou.get("latitude").getAsDouble(), centre.latitude, 1e-4);
		assertEquals(gulou.get("longitude").getAsDouble(), centre.longitude, 1e-4);
	}

	@Test
	public void aWrongEngineNumberShowsTheServersAnswer() {
		query("v1", "E000");
		assertTrue(app.screen(), app.screen().contains("text: The VIN and engine number do not match any of your cars"));
		// A mismatch shows the server's message and leaves peccRecords empty.
		assertEquals(0, Orphans.data("peccRecords").size());
	}

	@Test
	public void aCarWithoutViolationsSaysSo() {
		// v2 has no violations, so the screen says so instead of listing rows.
		query("v2", null);
		assertTrue(app.screen(), app.screen().contains("text: No violations found\n"));
	}
}
