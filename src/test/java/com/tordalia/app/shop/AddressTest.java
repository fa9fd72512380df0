/*
 * Walks the delivery-address screens from the Me tab: adds an address, makes it the default, edits
 * another and deletes the old default. The server's addresses records and the rendered list are
 * compared after each step. The tall h1200dp screen matters because row() searches only the list's
 * laid-out children, so every address must fit on screen.
 */
package com.tordalia.app.shop;

import static com.tordalia.app.AppDriver.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.AddAddressActivity;
import com.tordalia.app.ui.activity.ManageAddressActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.fragment.PersonCenterFragment;
import com.tordalia.vdrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings › delivery addresses: add one, make it the default, edit another, delete the old default. */
@RunWith(ServerTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AddressTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void addressesAreAddedMadeDefaultEditedAndDeleted() throws Exception {
		app.signIn("driver01", "123456");
		// The tab strip is the second child of the pager's parent. Clicking its fourth child must
		// bring up PersonCenterFragment, whose action bar button opens the settings.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) app.view(R.id.pager).getParent()).getChildAt(1);
		tabs.getChildAt(3).performClick();
		app.settle();
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonCenterFragment) {
				f.getView().findViewById(R.id.actionbar_right_ibtn).performClick();
			}
		}
		app.followUntil(SettingActivity.class);
		app.click(R.id.address_management_ll);
		Activity manage = app.followUntil(ManageAddressActivity.class);
		// The seeded address is listed with its default mark.
		assertTrue(app.screen(), app.screen().contains("Lee Wei\ntext: 13800000001\ntext: Beijing Dongcheng\ntext: 5 Andingmen St\ntext: Default address"));

		app.click(R.id.add_address);
		app.follow();
		assertTrue(app.current instanceof AddAddressActivity);
		app.type(R.id.address_person_et, "Wang Fang");
		app.click(R.id.actionbar_rigth_btn);
		// Saving with only a name fails on the missing phone number.
		assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
		app.type(R.id.address_phone_et, "13912345678");
		app.click(R.id.address_area_tv);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		app.type(R.id.address_detail_et, "9 Xinjiekou St");
		app.click(R.id.actionbar_rigth_btn);
		assertTrue(app.current.isFinishing());
		JSONObject added = record("addresses", "recipientsName", "Wang Fang");
		// Joining the fields into one string gives a single comparison. The new address is not the
		// default, so its flag is 0.
		assertEquals("13912345678 Beijing Beijing 9 Xinjiekou St 0", added.getString("recipientsPhone") + " " + added.getString("locationArea") + " "
				+ added.getString("detailAddress") + " " + added.getString("isDefaultAddress"));
		app.returnTo(manage);
		assertTrue(app.screen(), app.screen().contains("Wang Fang\ntext: 13912345678\ntext: Beijing Beijing\ntext: 9 Xinjiekou St"));

		row("Wang Fang").findViewById(R.id.default_address_ll).performClick();
		app.settle();
		assertEquals("Set as default", ShadowToast.getTextOfLatestToast());
		assertEquals("1", record("addresses", "recipientsName", "Wang Fang").getString("isDefaultAddress"));
		assertEquals("0", record("addresses", "recId", "a1").getString("isDefaultAddress"));
		// The new default clears the flag on a1 and moves the row above the old default.
		assertTrue(app.screen(), app.screen().indexOf("Wang Fang") < app.screen().indexOf("Lee Wei"));

		row("20 Guanghua Rd, office").findViewById(R.id.manage_edit).performClick();
		app.settle();
		// The edit screen opens with the stored detail already in its field.
		app.follow();
		assertTrue(app.screen(), app.screen().contains("field: 20 Guanghua Rd, office"));
		app.type(R.id.address_detail_et, "22 Guanghua Rd, floor 3");
		app.click(R.id.actionbar_rigth_btn);
		assertEquals("22 Guanghua Rd, floor 3", record("addresses", "recId", "a2").getString("detailAddress"));
		app.returnTo(manage);
		assertTrue(app.screen(), app.screen().contains("22 Guanghua Rd, floor 3"));

		row("5 Andingmen St").findViewById(R.id.mamage_delete).performClick();
		// Confirms the delete dialog; the record then disappears from the server and from the
		// list.
		app.click(R.id.button1);
		assertNull(record("addresses", "recId", "a1"));
		assertFalse(app.screen(), app.screen().contains("5 Andingmen St"));
	}

	/** The shown address row that holds text. */
	private View row(String text) {
		// Only child views that are laid out are searched, and the first row whose views show the
		// text wins. A miss throws AssertionError with the whole screen dump.
		ListView list = app.view(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("No row with " + text + " on\n" + app.screen());
	}
}
