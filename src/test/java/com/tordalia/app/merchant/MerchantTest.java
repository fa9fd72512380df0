/*
 * Covers the merchant side of the app after signIn() stores shop01's credentials and launches to
 * MerchantMainTabActivity, keeping that activity in tabs for later. Tests move through screens
 * with the AppDriver, reading screen text and asserting on toasts. They check the server's orders,
 * users and messages with the order(), user() and messages() helpers, which parse the server's
 * current JSON on every call. tab() switches the bottom tab bar and orders() finds an order list
 * by its status argument. The QR test drives the scanner through Robolectric's camera shadow with
 * a frame it builds itself.
 */
package com.tordalia.app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tordalia.app.AppDriver.find;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.utils.Utils;
import com.tordalia.merchant.ui.activity.MerchantChangePassActivity;
import com.tordalia.merchant.ui.activity.MerchantInPutCodeActivity;
import com.tordalia.merchant.ui.activity.MerchantMainTabActivity;
import com.tordalia.merchant.ui.activity.MerchantOrderActivity;
import com.tordalia.merchant.ui.activity.MerchantOrderDetailActivity;
import com.tordalia.merchant.ui.activity.MerchantQrCodeActivity;
import com.tordalia.merchant.ui.activity.ScanCodeResultActivity;
import com.tordalia.oxygen.widget.Tab.QMUITabSegment;
import com.tordalia.vdrive.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The merchant admin: home, orders, voucher codes, messages and profile. */
@RunWith(ServerTestRunner.class)
public class MerchantTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void homeOpensTheOrdersAndAnOrderDialsItsCustomer() {
		signIn();
		app.click(R.id.cam_paigns);
		app.follow();
		assertTrue(app.current instanceof MerchantOrderActivity);
		String all = app.screen();
		// (?s) lets . match newlines, so the pattern spans the whole screen dump: an undone order
		// at 100 Points, then a done one.
		assertTrue(all, all.matches("(?s).*Car wash voucher\ntext: 100 Points\n.*UNDONE\n.*Car wash voucher\n.*DONE\n.*"));
		// With the refresh header as row 0, a count of 3 means two orders in the all-orders list,
		// and 2 means one order.
		assertEquals(3, orders("").getCount());
		((TabLayout) app.view(R.id.tabLayout)).getTabAt(2).select();
		app.settle();
		assertEquals(2, orders("200").getCount());
		ListView undone = orders("101");
		assertEquals(2, undone.getCount());
		// Position 1 is the first order, as row 0 is the header.
		shadowOf(undone).performItemClick(1);
		app.follow();
		assertTrue(app.current instanceof MerchantOrderDetailActivity);
		String detail = app.screen();
		assertTrue(detail, detail.contains("NAME: Lee\ntext: PHONE NUMBER: 13800000001\n") && detail.contains("100 Points\ntext: UNDONE\n"));
		// Registers a dialer for ACTION_DIAL with the tel scheme so the app's dial intent resolves
		// and is recorded.
		app.install(new ComponentName("com.android.dialer", "Dialer"), Intent.ACTION_DIAL, "tel");
		app.click(R.id.phone);
		Intent dial = shadowOf(app.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}

	@Test
	public void anAfternoonOrderShowsItsTimeOnTheTwentyFourHourClock() {
		ServerTestRunner.server.set("orders", "orderId", "o1", "createdAt", "2024-06-02 14:30:00");
		signIn();
		app.click(R.id.cam_paigns);
		app.follow();
		// 14:30:00 stays 14:30 on the 24-hour clock in both the list and the detail screen, not
		// 02:30.
		assertTrue(app.screen(), app.screen().contains("02 Jun 2024 14:30:00"));
		shadowOf(orders("101")).performItemClick(1);
		app.follow();
		assertTrue(app.current instanceof MerchantOrderDetailActivity);
		assertTrue(app.screen(), app.screen().contains("02 Jun 2024 14:30:00"));
	}

	@Test
	public void aTypedVoucherCodeIsVerified() {
		signIn();
		app.click(R.id.qr_scan);
		app.follow();
		app.click(R.id.actionbar_rigth_btn);
		app.follow();
		assertTrue(app.current instanceof MerchantInPutCodeActivity);
		// Submitting with an empty field only toasts and stays on the input screen.
		app.click(R.id.submit);
		assertEquals("Please input code", ShadowToast.getTextOfLatestToast());
		app.type(R.id.input, "73920155");
		app.click(R.id.submit);
		app.follow();
		assertTrue(app.current instanceof ScanCodeResultActivity);
		String result = app.screen();
		assertTrue(result, result.contains("Verification succeeded\ntext: Car wash voucher\ntext: Lee  13800000001\n"));
		// A verified code changes order o1's status on the server to "200".
		assertEquals("200", order("o1").get("status").getAsString());
	}

	@Test
	public void aScannedVoucherThatWasUsedIsRejected() throws Exception {
		signIn();
		app.click(R.id.qr_scan);
		app.follow();
		assertTrue(app.current instanceof MerchantQrCodeActivity);
		SurfaceView preview = app.view(R.id.preview_view);
		// Robolectric does not create the preview surface, so each registered callback is told by
		// hand that it exists at 320×240.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
			c.surfaceChanged(preview.getHolder(), 0, 320, 240);
		}
		Field field = MerchantQrCodeActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		// The activity's private camera is read back so its shadow can deliver a frame.
		Camera camera = (Camera) field.get(app.current);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The 200×200 code is centred in the preview; for a 320×240 preview x0 = 60 and y0 = 20.
		int w = size.width, h = size.height, x0 = (w - 200) / 2, y0 = (h - 200) / 2;
		// a camera frame (luminance first) that holds the QR code of order o3's voucher, used already
		BitMatrix qr = new QRCodeWriter().encode("11223344", BarcodeFormat.QR_CODE, 200, 200);
		// YUV 4:2:0 size: w·h luminance bytes followed by w·h/2 chroma bytes, which stay zero;
		// 320×240 gives 115200 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels inside the code square that are set in the matrix become black (0); every
				// other luminance byte becomes white (255).
				frame[y * w + x] = (byte) (x >= x0 && x < x0 + 200 && y >= y0 && y < y0 + 200 && qr.get(x - x0, y - y0) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		app.settle();
		app.follow();
		assertTrue(app.current instanceof ScanCodeResultActivity);
		assertEquals("Code 11223344 was already used or cancelled", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), app.screen().contains("Verification failed"));
		// A rejected scan leaves order o3's status at "200" on the server.
		assertEquals("200", order("o3").get("status").getAsString());
		app.click(R.id.btn_continue);
		// Continue finishes the result screen, and following returns to the scanner.
		assertTrue(app.current.isFinishing());
		app.follow();
		assertTrue(app.current instanceof MerchantQrCodeActivity);
	}

	@Test
	public void messagesAreReadDeletedAndCleared() {
		signIn();
		tab(1);
		ListView list = app.view(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(app.screen(), app.screen().contains("Order o2 was paid with points"));
		// The long-click listener is called directly on row 0, and button1 confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		app.click(com.tordalia.oxygen.R.id.button1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		// Deletion is checked both in the list and on the server.
		assertEquals(1, messages());
		// The action-bar button clears every message in the list and on the server.
		app.click(R.id.actionbar_rigth_btn);
		assertEquals("All cleared", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, messages());
	}

	@Test
	public void theNextPageOfMessagesIsAddedBelowTheFirst() {
		// one message a page: the merchant's two messages come on two pages
		ServerTestRunner.server.set("config", "", "", "pageSize", "1");
		signIn();
		tab(1);
		ListView list = app.view(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// Both messages showing means the second page was fetched and added to the list.
		assertTrue(app.screen(), app.screen().contains("Order o2 was paid with points") && app.screen().contains("Voucher 11223344 was used"));
	}

	@Test
	public void theMerchantChangesItsPasswordAndLogsOut() {
		signIn();
		tab(2);
		assertTrue(app.screen(), app.screen().contains("Merchant: Green Wash"));
		app.click(R.id.change_pass_rl);
		app.follow();
		assertTrue(app.current instanceof MerchantChangePassActivity);
		app.click(R.id.alterPassButton);
		assertEquals("Please enter the old password", ShadowToast.getTextOfLatestToast());
		app.type(R.id.oldPassEdit, "123456");
		app.type(R.id.newPassEdit, "654321");
		app.type(R.id.rePassEdit, "654321");
		app.click(R.id.alterPassButton);
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// The server stores the new password as its MD5 hash, the same form signIn() saves.
		assertEquals(Utils.md5("654321"), user().get("password").getAsString());
		app.current.finish();
		// The change-password screen is finished and current goes back to the tab activity kept by
		// signIn(), where the logout button lives.
		app.current = tabs;
		app.click(R.id.log_out);
		assertTrue(tabs.isFinishing());
		// Logging out removes the saved username, so a relaunch would not sign in again.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app.app).contains("username"));
		app.follow();
		assertTrue(app.current instanceof NewLoginActivity);
	}

	/**
	 * Set by signIn(); holds the main tab activity for tests that leave it and come back.
	 */
	private FragmentActivity tabs;

	private void signIn() {
		// Stores the account the way the app keeps one after a sign-in, so launch goes straight to
		// the merchant tabs.
		PreferenceManager.getDefaultSharedPreferences(app.app).edit().putString("username", "shop01").putString("password", Utils.md5("123456")).commit();
		app.launch();
		tabs = (FragmentActivity) app.followUntil(MerchantMainTabActivity.class);
		assertTrue(app.current instanceof MerchantMainTabActivity);
	}

	private void tab(int i) {
		// Finds the tab bar anywhere in the window's view tree; child i is tab i, counted from 0.
		ViewGroup bar = (ViewGroup) find(app.current.getWindow().getDecorView(), QMUITabSegment.class);
		bar.getChildAt(i).performClick();
		app.settle();
	}

	/** The order list of the tab that shows orders of this status. */
	/** The order list of a tab; its first row is the list's refresh header, so getCount() is one over the orders. */
	private ListView orders(String status) {
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			// The all-orders tab's status argument is the empty string.
			if (status.equals(f.getArguments().getString("status"))) {
				return find(f.getView(), ListView.class);
			}
		}
		throw new AssertionError("no tab for " + status);
	}

	/**
	 * Returns null when no order has this orderId.
	 */
	private static JsonObject order(String id) {
		for (JsonElement e : new JsonParser().parse(ServerTestRunner.server.data("orders")).getAsJsonArray()) {
			if (id.equals(e.getAsJsonObject().get("orderId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Returns null when shop01 is missing from the server's users.
	 */
	private static JsonObject user() {
		for (JsonElement e : new JsonParser().parse(ServerTestRunner.server.data("users")).getAsJsonArray()) {
			if ("shop01".equals(e.getAsJsonObject().get("userName").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static int messages() {
		int n = 0;
		for (JsonElement e : new JsonParser().parse(ServerTestRunner.server.data("messages")).getAsJsonArray()) {
			// Counts only messages whose userId is "u2"; the two tests above expect this count to
			// follow the merchant's list.
			n += "u2".equals(e.getAsJsonObject().get("userId").getAsString()) ? 1 : 0;
		}
		return n;
	}
}
