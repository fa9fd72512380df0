/*
 * Opens the second-hand car detail screen for two cars and checks what it shows. For the first
 * car, the expected texts are read from the test server's "secondhand" record and from the "depts"
 * record it points to. The checks cover the name, displacement, colour, price, the seller's
 * description, the dealer's name, address, phone and note, and one picture page per picture URL.
 * The second car's values are written out in full, so a wrong record lookup cannot hide a wrong
 * screen.
 */
package com.tordalia.app.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.SecondHandCarDetailActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A second-hand car for sale: its pictures, its details, the seller's description and the dealer. */
@RunWith(ServerTestRunner.class)
public class SecondHandCarTest {

	final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void theCarsDetailsAndItsDealerShow() {
		Orphans.signIn(app);
		Orphans.open(app, SecondHandCarDetailActivity.class, new Intent().putExtra("recUid", "sh1"));
		// The dealer is looked up through the car's own deptId, so the dealer checks follow
		// whichever dealer the car record names.
		JsonObject car = Orphans.find("secondhand", "recUid", "sh1"), dept = Orphans.find("depts", "deptId", car.get("deptId").getAsString());
		String screen = app.screen();
		// screen() puts each text on its own "text: " line, so joining the values with newlines
		// asserts that they are adjacent and in this order, not merely present.
		assertTrue(screen, screen.contains("text: " + car.get("productName").getAsString() + "\ntext: " + car.get("displacement").getAsString() + "\ntext: "
				+ car.get("color").getAsString() + "\n"));
		// The pager's adapter count must equal the length of the car's picUrl array, for example
		// three URLs giving three pages.
		assertEquals(car.getAsJsonArray("picUrl").size(), ((ViewPager) app.view(R.id.secondcarpager)).getAdapter().getCount());
		assertTrue(screen, screen.contains("text: Price\ntext: " + car.get("price").getAsString() + " RM\n"));
		assertTrue(screen, screen.contains("text: " + car.get("vehicleDesc").getAsString() + "\ntext: " + dept.get("deptName").getAsString() + "\n"));
		assertTrue(screen, screen.contains("text: Address\ntext: " + dept.get("address").getAsString() + "\ntext: Phone\ntext: " + dept.get("contactPhone").getAsString()
				+ "\ntext: " + dept.get("note").getAsString() + "\n"));

		// a second car is for sale (each answer lists the other car): its screen fills its three tabs too
		Orphans.open(app, SecondHandCarDetailActivity.class, new Intent().putExtra("recUid", "sh2"));
		// The screen text is read again because the first string belongs to the first car's
		// screen.
		screen = app.screen();
		assertTrue(screen, screen.contains("text: Brava 3 1.5L MT\ntext: 1.5L\ntext: White\n") && screen.contains("text: Price\ntext: 4.5 RM\n")
				&& screen.contains("text: Dealer checked, new tyres\ntext: Pudong Motors\n") && screen.contains("text: Address\ntext: 18 Century Ave\n"));
	}
}
