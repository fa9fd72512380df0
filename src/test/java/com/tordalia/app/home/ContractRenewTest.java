/*
 * Backdates car v1's contract end date on the server held by ServerTestRunner, makes v2 the user's
 * default car, then signs in and switches to v1. The expiry notice must appear only after the
 * switch, and confirming it must open the package list for v1 showing every package in the
 * server's packages collection.
 */
package com.tordalia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.PaymentPackageListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

/** Switching to a car whose service contract has run out offers to renew it. */
@RunWith(ServerTestRunner.class)
public class ContractRenewTest {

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
	public void choosingACarWithAnExpiredContractOffersTheServicePackages() {
		// Yesterday's date in ISO form, so the contract has run out by one day on whatever day the
		// test runs.
		ServerTestRunner.server.set("vehicles", "objId", "v1", "contract.contractEndDate", LocalDate.now().minusDays(1).toString());
		// Starting on v2 keeps the notice off the first screen, so the check below shows that
		// picking the car raises it, not sign-in.
		ServerTestRunner.server.set("users", "userId", "u1", "defaultPrivObjId", "v2");
		MainTabActivity main = Home.signIn(app, "driver01", "123456");
		assertFalse(app.screen().contains("Your service contract has expired"));

		Home.pickCar(app, Home.page(main), "Blue Aurora");
		// The screen dump is the failure message, so a missing dialog shows the whole screen.
		assertTrue(app.screen(), app.screen().contains("-- dialog\ntext: Notice\ntext: Your service contract has expired"));
		app.click(com.tordalia.oxygen.R.id.button1);
		assertTrue(app.follow());
		assertTrue(app.current instanceof PaymentPackageListActivity);
		assertEquals("v1", app.current.getIntent().getStringExtra("vehicleId"));
		for (JsonElement p : Home.data("packages")) {
			assertTrue(app.screen(), app.screen().contains(p.getAsJsonObject().get("packageName").getAsString()));
		}
	}
}
