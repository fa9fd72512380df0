/*
 * Edits the car's hotspot on the Wi-Fi management screen. It first trips both input checks, then
 * saves a valid name and password, and then restores the factory settings from a reopened screen.
 * After each change it compares the wifi object of vehicle v1 on the server with what the screen
 * shows.
 */
package com.tordalia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.vdrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Settings > Wi-Fi management: the car's hotspot name and password, and its factory settings. */
@RunWith(ServerTestRunner.class)
public class WifiTest {

	final Steps app = new Steps();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void renamesTheHotspotThenRestoresItsFactorySettings() throws Exception {
		Activity settings = app.openSettings("driver01", "123456");
		app.tap("Wi-Fi management");
		app.open(WifiManageActivity.class);
		assertEquals("CAR-DEV0001", text(R.id.vehicle_name));
		assertEquals("aurora2024", text(R.id.vehicle_password));
		assertEquals("431M(2048M)", text(R.id.use_gprs));
		// A name of only whitespace is refused.
		app.type(R.id.vehicle_name, " ");
		app.click(R.id.change_wifi);
		assertEquals("Please enter a Wi-Fi name", ShadowToast.getTextOfLatestToast());
		app.type(R.id.vehicle_name, "Aurora");
		// The space breaks the letters-or-digits rule even though the length is in range.
		app.type(R.id.vehicle_password, "road 2025");
		app.click(R.id.change_wifi);
		assertEquals("The Wi-Fi password must have 8 to 16 letters or digits", ShadowToast.getTextOfLatestToast());
		app.type(R.id.vehicle_password, "road2025");
		app.click(R.id.change_wifi);
		assertEquals("Change sent. Please wait for the device to restart.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current.isFinishing());
		JSONObject wifi = Steps.record("vehicles", "objId", "v1").getJSONObject("wifi");
		assertEquals("Aurora", wifi.getString("wifiSSID"));
		assertEquals("road2025", wifi.getString("wifiPassword"));

		app.current = settings;
		app.tap("Wi-Fi management");
		app.open(WifiManageActivity.class);
		assertEquals("Aurora", text(R.id.vehicle_name));
		app.click(R.id.restore_production_settings);
		// Confirms the factory-reset dialog.
		app.click(com.tordalia.oxygen.R.id.button1);
		assertEquals("Factory reset done. Please wait for the device to restart.", ShadowToast.getTextOfLatestToast());
		wifi = Steps.record("vehicles", "objId", "v1").getJSONObject("wifi");
		assertEquals("CAR-DEV0001", wifi.getString("wifiSSID"));
		assertEquals("CAR-DEV0001", text(R.id.vehicle_name));
		// The password after the reset is whatever the server restored, so the screen is compared
		// with the record rather than with a fixed value.
		assertEquals(wifi.getString("wifiPassword"), text(R.id.vehicle_password));
	}

	private String text(int id) {
		// Reads the text of the view with this id on the current screen.
		return ((TextView) app.view(id)).getText().toString();
	}
}
