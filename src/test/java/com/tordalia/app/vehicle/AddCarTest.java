/*
 * Adds cars through the add form and checks the vehicle record the server stores. One test chooses
 * the brand, series and style from pickers, overrides displacement, transmission and fuel, and
 * saves. Another fills the model from a VIN handed back as a scan result. A third reaches the form
 * directly at a first sign-in. Every save ends on CarSetNoActivity, which the tests reach with
 * followUntil.
 */
package com.tordalia.app.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSelectActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.ScanActivity;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.vdrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Me > vehicle > add: the model comes from the picker or from a scanned VIN, then the device screen opens. */
@RunWith(ServerTestRunner.class)
public class AddCarTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void addsACarPickedFromTheModelListsThenOffersToBindItsDevice() throws Exception {
		app.signIn("driver01", "123456");
		app.click(R.id.add_btn);
		// followUntil returns the reached activity. It is kept so returnTo can come back to the
		// form after each picker or scanner screen.
		Activity add = app.followUntil(CarAddActivity.class);
		// Saving with no plate is refused before anything else is checked.
		app.tap("Save");
		assertEquals("Please enter the plate number", ShadowToast.getTextOfLatestToast());

		app.click(R.id.tv_brand);
		app.follow();
		assertTrue(app.current instanceof CarSelectActivity);
		// The brand row of CarSelectActivity holds two entries.
		assertEquals(2, ((AdapterView<?>) app.view(R.id.horizontallistview)).getAdapter().getCount());
		app.tap("Aurora");
		app.tap("Aurora S");
		// Picking brand, series and style in turn fills the displacement, transmission and fuel
		// fields from the chosen style.
		app.tap("1.6L AT 2018");
		app.returnTo(add);
		assertEquals("1.6L", ((TextView) app.view(R.id.et_displacement)).getText().toString());
		assertEquals("AT", ((TextView) app.view(R.id.et_transmission)).getText().toString());
		assertEquals("92#", ((TextView) app.view(R.id.fueltype)).getText().toString());

		app.click(R.id.tv_brand);
		app.follow();
		app.tap("Corsa");
		app.tap("Corsa One");
		app.returnTo(add);
		// With only a brand and series picked, the label becomes "Corsa- One" and the displacement
		// is left empty.
		assertEquals("Corsa- One", ((TextView) app.view(R.id.tv_brand)).getText().toString());
		assertEquals("", ((TextView) app.view(R.id.et_displacement)).getText().toString());
		app.click(R.id.et_displacement);
		((MyEditText) app.view(R.id.et_input)).setText("1.2");
		// Clicking unit before OK turns the typed 1.2 into 1.2T, as the combined check below
		// shows.
		app.click(R.id.unit);
		app.tap("OK");
		app.click(R.id.et_transmission);
		app.tap("MT");
		app.click(R.id.fueltype);
		app.tap("95#");
		assertEquals("1.2T MT", ((TextView) app.view(R.id.et_displacement)).getText() + " " + ((TextView) app.view(R.id.et_transmission)).getText());

		// app.type is used for these fields, whereas the displacement input was set through
		// MyEditText.setText.
		app.type(R.id.et_lpno, "BJ-Z9999");
		app.type(R.id.et_idName, "Weekend car");
		app.tap("Save");
		assertTrue(app.followUntil(CarSetNoActivity.class) instanceof CarSetNoActivity);
		assertTrue(app.screen(), app.screen().contains("text: Weekend car"));

		JSONObject car = AppDriver.record("vehicles", "lpno", "BJ-Z9999");
		assertEquals("u1", car.getString("userId"));
		JSONObject basic = car.getJSONObject("basic");
		// The record keeps codes rather than labels: MT is stored as transmissionType 1 and 95# as
		// fuelType 2. productId p4 and brandId b3 come from the picked series and brand.
		assertEquals("p4 b3 1.2T 1 2", basic.getString("productId") + " " + basic.getString("brandId") + " " + basic.getString("engineDisplacement") + " "
				+ basic.getString("transmissionType") + " " + basic.getString("fuelType"));
		// After five seconds the driver's car list holds three cars: the two seeded ones plus this
		// new one.
		app.pass(5000);
		assertEquals(3, MyApplication.getPref().privateCars.size());
	}

	@Test
	public void aCarAddedAtTheFirstSignInWithoutPointsCanSkipTheDevice() {
		// With signins at 0 and the addVehicle task limit at 0, signing in leads straight to the
		// add form without clicking add_btn.
		ServerTestRunner.server.set("users", "userName", "driver02", "signins", "0");
		ServerTestRunner.server.set("tasks", "key", "addVehicle", "limit", "0");
		app.signIn("driver02", "888888");
		Activity add = app.followUntil(CarAddActivity.class);
		app.click(R.id.img_ide);
		app.follow();
		// The scan screen's result is set by hand and the screen finished, so the form receives
		// the VIN as if it had been scanned.
		app.current.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LAU2X8B20L0007777"));
		app.current.finish();
		app.returnTo(add);
		app.type(R.id.et_lpno, "BJ-X2021");
		app.tap("Save");
		assertTrue(app.followUntil(CarSetNoActivity.class) instanceof CarSetNoActivity);
		// The test name calls this the option to skip the device; here the check is that
		// actionbar_rigth_btn is visible.
		assertEquals(View.VISIBLE, app.view(R.id.actionbar_rigth_btn).getVisibility());
	}

	@Test
	public void addsACarFoundByItsScannedVin() throws Exception {
		app.signIn("driver01", "123456");
		app.click(R.id.add_btn);
		Activity add = app.followUntil(CarAddActivity.class);
		app.click(R.id.img_ide);
		app.follow();
		assertTrue(app.current instanceof ScanActivity);
		app.current.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LAU2X8B20L0007777"));
		app.current.finish();
		app.returnTo(add);
		// The brand label joins brand, series and style with no separator.
		assertEquals("AuroraAurora X1.8T AT 2020", ((TextView) app.view(R.id.tv_brand)).getText().toString());
		assertEquals("1.8T", ((TextView) app.view(R.id.et_displacement)).getText().toString());

		app.type(R.id.et_lpno, "BJ-X2020");
		app.tap("Save");
		assertTrue(app.followUntil(CarSetNoActivity.class) instanceof CarSetNoActivity);
		JSONObject basic = AppDriver.record("vehicles", "lpno", "BJ-X2020").getJSONObject("basic");
		// The scanned model is stored by its styleId s4, and its AT transmission is stored as code
		// 0.
		assertEquals("LAU2X8B20L0007777 s4 1.8T 0 2", basic.getString("vin") + " " + basic.getString("styleId") + " " + basic.getString("engineDisplacement") + " "
				+ basic.getString("transmissionType") + " " + basic.getString("fuelType"));
	}
}
