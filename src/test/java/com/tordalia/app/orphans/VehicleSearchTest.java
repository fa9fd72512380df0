/*
 * Checks the vehicle search screen opened with flag 0. For the query "bj" it must list exactly the
 * public cars whose plate starts with "BJ", and the send button must hand the chosen car back as
 * the activity's result. With flag 2 and the entry "138", the screen refuses the number with
 * toasts and sends nothing. Each search is a fresh activity, because sending finishes the screen.
 */
package com.tordalia.app.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity.VehicleListEntity;
import com.tordalia.app.ui.activity.SearchCarListActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Searching the shared cars by plate and handing the chosen one back to the caller; a phone number that is not one is refused. */
@RunWith(ServerTestRunner.class)
public class VehicleSearchTest {

	final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void theChosenCarOfThePlateSearchGoesBack() {
		Orphans.signIn(app);
		// The activity is kept so that its finishing state and result can be read through the
		// Robolectric shadow after it closes.
		Activity search = Orphans.open(app, SearchCarListActivity.class, new Intent().putExtra("flag", 0).putExtra("mobile", "bj"));
		String screen = app.screen();
		for (JsonElement e : Orphans.data("vehicles")) {
			JsonObject car = e.getAsJsonObject();
			// A car is expected in the list only when ispublic is 1 and its plate starts with
			// upper-case "BJ", although the query typed was "bj"; for example BJ-D0001 qualifies
			// if public.
			boolean found = car.get("ispublic").getAsInt() == 1 && car.get("lpno").getAsString().startsWith("BJ");
			// The plate line and its "Alias: " line must be adjacent, and the equality also fails
			// if a car outside the rule is listed.
			assertEquals(screen, found, screen.contains("text: " + car.get("lpno").getAsString() + "\ntext: Alias: " + car.get("idName").getAsString() + "\n"));
		}
		// the first car found is chosen until another row is tapped
		app.click(R.id.tv_send_object);
		// Sending finishes the screen with RESULT_OK and puts the chosen car in the "searchList"
		// serializable extra.
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		VehicleListEntity chosen = (VehicleListEntity) shadowOf(search).getResultIntent().getSerializableExtra("searchList");
		// Joining id and plate into one string gives a single message on failure, for example "v3
		// BJ-D0001".
		assertEquals("v3 BJ-D0001", chosen.vehicleId + " " + chosen.licensePlateNo);

		// the 2nd row's car goes back once that row is tapped
		search = Orphans.open(app, SearchCarListActivity.class, new Intent().putExtra("flag", 0).putExtra("mobile", "bj"));
		Orphans.tapRow(app, ((PullListVeiwContainer) app.view(R.id.pullContainer)).getListView(), "BJ-C2468");
		app.click(R.id.tv_send_object);
		chosen = (VehicleListEntity) shadowOf(search).getResultIntent().getSerializableExtra("searchList");
		assertEquals("BJ-C2468", chosen.licensePlateNo);
	}

	@Test
	public void aWrongPhoneNumberIsRefused() {
		Orphans.signIn(app);
		Orphans.open(app, SearchCarListActivity.class, new Intent().putExtra("flag", 2).putExtra("mobile", "138"));
		// The toast appears as soon as the screen opens with flag 2 and "138", before any tap.
		assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
		app.click(R.id.tv_send_object);
		// With no recipient chosen, sending shows a second toast instead of returning a result.
		assertEquals("Please choose a recipient", ShadowToast.getTextOfLatestToast());
	}
}
