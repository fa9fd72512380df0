/*
 * Drives the shop's order screens under ServerTestRunner and checks both what they show and the
 * order records the server stores. Each test signs in as a seeded driver, starts a screen through
 * the shared AppDriver, clicks views by id or taps visible text, then reads the server's "orders"
 * collection to check the status string. The statuses seen are "100" after submitting and after a
 * failed payment, "201" after cancelling, "102" with a reason after a refund request and "200"
 * after confirming receipt. A deleted order has no record at all.
 */
package com.tordalia.app.shop;

import static com.tordalia.app.AppDriver.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.ManageAddressActivity;
import com.tordalia.app.ui.activity.MyOrderActivity;
import com.tordalia.app.ui.activity.OrderInformationActivity;
import com.tordalia.app.ui.activity.SubmitOrderActivity;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Goods orders: placed for a chosen address and left unpaid; from my orders paid, cancelled, refunded, received and deleted. */
@RunWith(ServerTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderTest {

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own driver and
	 * app.current starts fresh.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void anOrderGoesToTheChosenAddressAndWaitsForPaymentUntilCancelled() throws Exception {
		app.signIn("driver01", "123456");
		// The submit screen is kept so the test can come back to it after picking an address.
		Activity submit = app.start(phoneHolder());
		assertTrue(app.screen(), app.screen().contains("Quick Fix\ntext: Phone holder\ntext: ¥39.9\n") && app.screen().contains("Beijing Dongcheng5 Andingmen St"));
		app.click(R.id.goods_receipt_ll);
		Intent pick = app.open();
		// The default of -1 makes the assertion fail if the picker is opened without the
		// addressflag extra.
		assertEquals(0, pick.getIntExtra("addressflag", -1));
		assertTrue(app.current instanceof ManageAddressActivity);
		app.tap("20 Guanghua Rd, office");
		// The chosen row only shows up once the submit screen is current again.
		app.returnTo(submit);
		assertTrue(app.screen(), app.screen().contains("text: Beijing Chaoyang20 Guanghua Rd, office"));
		app.type(R.id.et_forget, "Call before delivery");
		app.click(R.id.tv_commit);

		// The new order is the last element of the collection. Compare the stored 49.90 with the
		// 39.9 price passed in by phoneHolder.
		JSONObject order = newest();
		// All eight fields are joined with single spaces so that one assertion covers them and its
		// message shows them all.
		assertEquals("g103 1 Lee Wei 13800000001 Beijing Chaoyang20 Guanghua Rd, office Call before delivery 49.90 100", order.getString("goodsId") + " "
				+ order.getString("deliveryMethod") + " " + order.getString("recipientsName") + " " + order.getString("recipientsPhone") + " "
				+ order.getString("deliveryAddress") + " " + order.getString("memo") + " " + order.getString("orderMoney") + " " + order.getString("status"));
		// The submit screen shows a "Payment failed" toast and finishes, but the order is already
		// stored.
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isFinishing());
		app.followUntil(OrderInformationActivity.class);
		// The details screen shows the full-width ￥ sign, while the submit screen showed ¥.
		assertTrue(app.screen(), app.screen().contains("Awaiting payment\ntext: Quick Fix\ntext: Phone holder\ntext: ￥49.90\n"));
		assertTrue(app.screen(), app.screen().contains("Beijing Chaoyang20 Guanghua Rd, office"));

		// Clears the earlier "Payment failed" toast, so the next assertion can only pass on a new
		// one.
		ShadowToast.reset();
		app.click(R.id.payment);
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		assertEquals("100", record("orders", "orderId", order.getString("orderId")).getString("status"));
		app.click(R.id.cancel_order);
		// The cancel only takes effect after this confirming click; the status then becomes 201.
		app.click(R.id.button1);
		assertEquals("201", record("orders", "orderId", order.getString("orderId")).getString("status"));
		assertTrue(app.screen(), app.screen().contains("text: Cancelled\n"));
		// A cancelled order offers no actions, so the whole operation bar is gone.
		assertEquals(View.GONE, app.view(R.id.operation_order).getVisibility());
	}

	@Test
	public void aDeliveryNeedsAnAddress() throws Exception {
		app.signIn("driver02", "888888");
		app.start(phoneHolder());
		app.click(R.id.tv_commit);
		assertEquals("Please choose a delivery address", ShadowToast.getTextOfLatestToast());
		// Searches the raw JSON text, so it matches only when userId u4 is directly followed by
		// goodsId g103.
		assertFalse(ServerTestRunner.server.data("orders").contains("\"userId\":\"u4\",\"goodsId\":\"g103\""));
	}

	@Test
	public void myOrdersArePaidCancelledRefundedReceivedAndDeleted() throws Exception {
		// Puts o4 back to unpaid (100) so the "To pay" tab has an order to pay and cancel,
		// whatever status it held before.
		ServerTestRunner.server.set("orders", "orderId", "o4", "status", "100");
		app.signIn("driver01", "123456");
		MyOrderActivity orders = (MyOrderActivity) app.start(new Intent(app.app, MyOrderActivity.class));
		app.tap("To pay");
		// Tab indexes used here: 0 All, 1 To pay, 2 To use, 5 Refunds.
		View unpaid = page(1);
		assertTrue(app.screen(), AppDriver.find(unpaid, "Awaiting payment") != null && AppDriver.find(unpaid, "Shipped") == null);
		// findViewById on the page returns the first matching button in that page, so the first
		// listed order is the one paid and cancelled.
		unpaid.findViewById(R.id.payment).performClick();
		app.settle();
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		assertEquals("100", record("orders", "orderId", "o4").getString("status"));
		unpaid.findViewById(R.id.cancel_of_order).performClick();
		app.click(R.id.button1);
		assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals("201", record("orders", "orderId", "o4").getString("status"));
		// The page is looked up again after the cancel, so the check sees the list as reloaded.
		assertNull(AppDriver.find(page(1), "Awaiting payment"));

		app.tap("To use");
		row(page(2), "Car wash voucher").findViewById(R.id.refund).performClick();
		app.follow();
		app.tap("Ordered by mistake");
		app.click(R.id.btn_submit);
		assertEquals("102 Ordered by mistake", record("orders", "orderId", "o1").getString("status") + " " + record("orders", "orderId", "o1").getString("refundReason"));
		// After the refund screen, the driver is pointed back at my orders by hand so that the
		// next tab tap reaches its tabs.
		app.current = orders;
		app.tap("Refunds");
		// The refund request (status 102) shows up under the Refunds tab as "Refund pending".
		assertTrue(app.screen(), AppDriver.find(row(page(5), "Car wash voucher"), "Refund pending") != null);

		app.tap("To confirm");
		app.tap("Shipped");
		app.follow();
		// The carrier and the tracking number are separated by two spaces.
		assertTrue(app.screen(), app.screen().contains("Shipped\ntext: SF Express  SF100200300\n"));
		assertTrue(app.screen(), app.screen().contains("Leave at door"));
		app.click(R.id.to_be_confirmed_confirm_receipt);
		app.tap("OK");
		assertEquals("200", record("orders", "orderId", "o2").getString("status"));
		assertTrue(app.screen(), app.screen().contains("text: Completed\n"));
		app.current.onBackPressed();
		app.returnTo(orders);

		app.tap("All");
		// The delete button is taken from the completed order's own row, so only o2 is removed.
		row(page(0), "Completed").findViewById(R.id.delete_order_completed).performClick();
		app.click(R.id.button1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertNull(record("orders", "orderId", "o2"));
		assertNull(AppDriver.find(page(0), "Completed"));
	}

	/** The screen a goods page would open to order the phone holder, sent by mail. */
	private Intent phoneHolder() {
		// Every extra, including the price, is passed as a string.
		return new Intent(app.app, SubmitOrderActivity.class).putExtra("merchantName", "Quick Fix").putExtra("serviceName", "Phone holder")
				.putExtra("servicePrice", "39.9").putExtra("serviceId", "g103").putExtra("merchantID", "m2").putExtra("goodsType", "1")
				.putExtra("isPickUp", "1").putExtra("isSupportAutoRefund", "0");
	}

	/** The order list of tab i of my orders. */
	private View page(int i) {
		ViewPager pager = app.view(R.id.pager);
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// pages. A page not yet created has no fragment under that tag.
		return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
	}

	/** The row of list page that shows text. */
	private static View row(View page, String text) {
		// Climbs from the matched text up to the view whose parent is the list; that view is the
		// whole row.
		View v = AppDriver.find(page, text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static JSONObject newest() throws Exception {
		JSONArray all = new JSONArray(ServerTestRunner.server.data("orders"));
		// Takes the last element, i.e. the record appended most recently.
		return all.getJSONObject(all.length() - 1);
	}
}
