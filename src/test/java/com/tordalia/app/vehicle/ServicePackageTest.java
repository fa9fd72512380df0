/*
 * Renews an expired service contract. The test seeds car v2 with a bound device and a contract
 * that ended three days ago, picks the car from the home popup, takes Renew, and chooses the
 * 12-month package. It pays twice: first with IAppPay's static answer left as it was, which fails
 * the order, then with PAY_SUCCESS. Between the two it checks the pay order, the contract end date
 * and the screen shown.
 */
package com.tordalia.app.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iapppay.sdk.main.IAppPay;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.OrderDetailActivity;
import com.tordalia.app.ui.activity.OrderPayActivity;
import com.tordalia.app.ui.activity.PaymentPackageListActivity;
import com.tordalia.vdrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

/** Home: choosing a car whose service contract has expired offers a renewal; the package is paid through the pay service. */
@RunWith(ServerTestRunner.class)
public class ServicePackageTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		// IAppPay.answer is static, so it is reset to PAY_CANCEL here, before the driver closes,
		// to keep a success set in this test from carrying into later tests.
		IAppPay.answer = IAppPay.PAY_CANCEL;
		app.close();
	}

	@Test
	public void renewsAnExpiredContractOnceThePaymentGoesThrough() throws Exception {
		String expired = LocalDate.now().minusDays(3).toString();
		// Both sides of the link are set, the vehicle's deviceCode and the device's objId, so v2
		// reads as bound.
		ServerTestRunner.server.set("vehicles", "objId", "v2", "deviceCode", "DEV0002");
		ServerTestRunner.server.set("devices", "deviceCode", "DEV0002", "objId", "v2");
		ServerTestRunner.server.set("vehicles", "objId", "v2", "contract.contractStartDate", LocalDate.now().minusYears(1).toString());
		// The contract started a year ago and ended three days ago.
		ServerTestRunner.server.set("vehicles", "objId", "v2", "contract.contractEndDate", expired);
		app.signIn("driver01", "123456");
		app.click(R.id.actionbar_car_btn);
		app.tapIn(shadowOf(app.app).getLatestPopupWindow().getContentView(), "Family Brava");
		app.tap("Renew");
		assertTrue(app.followUntil(PaymentPackageListActivity.class) instanceof PaymentPackageListActivity);
		assertTrue(app.screen(), app.screen().contains("Choose a service package for BJ-B5678:"));
		app.tap("12 months service");
		assertTrue(app.followUntil(OrderPayActivity.class) instanceof OrderPayActivity);
		String order = app.screen();
		// The order shows the price and a new end date of today plus 12 months.
		assertTrue(order, order.contains("text: 199.00") && order.contains("text: " + LocalDate.now().plusMonths(12)));
		String orderId = ((android.widget.TextView) app.view(R.id.tv_orderId)).getText().toString();

		app.click(R.id.btn_pay);
		JSONObject pay = AppDriver.record("payOrders", "orderId", orderId);
		// A failed payment still records the order, with status 2, the fee and the vehicle, while
		// the contract end date stays unchanged.
		assertEquals("2 199.00 v2", pay.getString("paymentStatus") + " " + pay.getString("fee") + " " + pay.getString("vehicleId"));
		assertEquals(expired, AppDriver.record("vehicles", "objId", "v2").getJSONObject("contract").getString("contractEndDate"));
		assertTrue(app.current instanceof OrderPayActivity);

		// With PAY_SUCCESS, the same order moves to status 1, the contract is extended to today
		// plus 12 months, and the order detail screen shows it as Paid.
		IAppPay.answer = IAppPay.PAY_SUCCESS;
		app.click(R.id.btn_pay);
		assertEquals("1", AppDriver.record("payOrders", "orderId", orderId).getString("paymentStatus"));
		assertEquals(LocalDate.now().plusMonths(12).toString(), AppDriver.record("vehicles", "objId", "v2").getJSONObject("contract").getString("contractEndDate"));
		assertTrue(app.followUntil(OrderDetailActivity.class) instanceof OrderDetailActivity);
		assertTrue(app.screen(), app.screen().contains("text: " + orderId) && app.screen().contains("text: 12 months service"));
		assertTrue(app.screen(), app.screen().contains("text: Status\ntext: Paid\n"));
	}
}
