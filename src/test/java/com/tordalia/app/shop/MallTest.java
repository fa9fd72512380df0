/*
 * Tests the car-service mall screens against the test server from a fixed GPS position.
 * BeijingGeocoder replaces Android's Geocoder, so every address lookup returns Beijing at the
 * queried point. findAddresses() runs the address-lookup services the app starts, because
 * Robolectric only records started services. The first test reaches the shop from the score pages
 * and follows a merchant to its pictures, dialer, goods and map navigation. The other tests start
 * screens directly to check a category list, a heading that opens nothing, and the more-services
 * expansion.
 */
package com.tordalia.app.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.manager.FetchAddressIntentService;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.activity.MerchantDetailActivity;
import com.tordalia.app.ui.activity.MerchantListActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.ShowPicturesActivity;
import com.tordalia.app.ui.activity.SpecialMerchantMapActivity;
import com.tordalia.app.ui.activity.ubi.ImporveDriverLevelActivity;
import com.tordalia.app.ui.activity.ubi.UbiChartActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The car-service mall: merchants near me, a merchant's pictures, phone, map and goods; a category's merchants. */
@RunWith(ServerTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = MallTest.BeijingGeocoder.class)
public class MallTest {

	/** Stands in for the geocoding service behind Android's Geocoder: every point lies in Beijing. */
	@Implements(Geocoder.class)
	public static class BeijingGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.US);
			a.setLatitude(lat);
			a.setLongitude(lng);
			a.setLocality("Beijing");
			return Collections.singletonList(a);
		}
	}

	private final AppDriver app = new AppDriver();

	@Before
	public void freshLocation() throws Exception {
		// LocManager is a process-wide singleton: each test's application gets its own.
		java.lang.reflect.Field instance = LocManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the static instance field, so no manager bound to an earlier test's application
		// is left in it.
		instance.set(null, null);
	}

	@After
	public void close() {
		app.close();
	}

	@Test
	public void theMallListsMerchantsNearMeAndLeadsToTheirGoodsPhoneAndMap() throws Exception {
		app.signIn("driver01", "123456");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9081);
		here.setLongitude(116.4701);
		here.setTime(System.currentTimeMillis());
		// Feeds the fix through Robolectric's LocationManager shadow, which passes it to location
		// listeners as a GPS update.
		shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		findAddresses();
		// The score pages call the app through their script bridge.
		app.click(R.id.main_home_car_ubi);
		((CarHabitActivity) app.followUntil(CarHabitActivity.class)).driveInfo("v1");
		((UbiChartActivity) app.followUntil(UbiChartActivity.class)).upDriveScore("v1");
		app.followUntil(ImporveDriverLevelActivity.class);
		TextView buy = app.view(R.id.tv_buy);
		((Spanned) buy.getText()).getSpans(0, buy.length(), ClickableSpan.class)[0].onClick(buy);
		app.followUntil(ServiceShopActivity.class);
		String shop = app.screen();
		assertTrue(shop, shop.contains("Quick Fix\ntext: 0.0KM\ntext: 88 Jianguo Rd\ntext: Phone holder\ntext: ￥39.9\n"));
		// The merchant 0.0 km away must be listed before the one 4.9 km away.
		assertTrue(shop, shop.indexOf("Quick Fix") < shop.indexOf("Green Wash\ntext: 4.9KM\ntext: 12 Dongzhimen St\ntext: Car wash voucher\ntext: ￥0\n"));

		app.tap("Green Wash");
		Activity merchant = app.followUntil(MerchantDetailActivity.class);
		assertTrue(app.screen(), app.screen().contains("Green Wash\ntext: 12 Dongzhimen St\ntext: 010-5550111\ntext: Recommended goods\ntext: Car wash voucher"));
		ViewPager pictures = app.view(R.id.pager);
		assertEquals(2, pictures.getAdapter().getCount());
		// Clicking the pager's last child opens the gallery with both picture paths.
		pictures.getChildAt(pictures.getChildCount() - 1).performClick();
		Intent shown = app.open();
		assertArrayEquals(new String[] {"/img/m1a.jpg", "/img/m1b.jpg"}, shown.getStringArrayExtra("show_pictures"));
		// The gallery starts at the first of the two pictures.
		assertTrue(app.screen(), app.current instanceof ShowPicturesActivity && app.screen().contains("text: 1/2"));

		app.current = merchant;
		app.click(R.id.merchant_tell);
		Intent dial = shadowOf(app.app).getNextStartedActivity();
		// The phone number opens the dialer with a tel: Uri; no call is placed.
		assertEquals(Intent.ACTION_DIAL + " tel:010-5550111", dial.getAction() + " " + dial.getData());

		app.tap("Interior detailing");
		Intent goods = shadowOf(app.app).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName() + " g102", goods.getComponent().getClassName() + " " + goods.getStringExtra("id"));

		app.click(R.id.merchant_address);
		app.followUntil(SpecialMerchantMapActivity.class);
		// Lets 3000 ms pass so the map screen can load, then runs any address lookups started in
		// the meantime.
		app.pass(3000);
		findAddresses();
		View map = app.current.getFragmentManager().findFragmentById(R.id.mapFragment).getView();
		// Taps 5 pixels above the map's centre, which must open the merchant's info window checked
		// below.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 5);
		assertTrue(app.screen(), app.screen().contains("text: Green Wash\ntext: 12 Dongzhimen St\n"));
		// Registers a handler for google.navigation view intents, so the navigation request has an
		// activity to resolve to.
		app.install(new ComponentName("com.google.android.apps.maps", "Navigation"), Intent.ACTION_VIEW, "google.navigation");
		View window = AppDriver.find(map, "Green Wash");
		// Climbs from the name text up to the map's direct child, the info window, and then taps
		// its centre.
		while (window.getParent() != map) {
			window = (View) window.getParent();
		}
		tap(map, window.getX() + window.getWidth() / 2f, window.getY() + window.getHeight() / 2f);
		app.click(R.id.button1);
		// After its first two characters, the started intent's data is latitude,longitude. Each
		// value is compared below to within 0.001.
		String[] to = shadowOf(app.app).getNextStartedActivity().getData().getSchemeSpecificPart().substring(2).split(",");
		assertEquals(39.94, Double.parseDouble(to[0]), 1e-3);
		assertEquals(116.43, Double.parseDouble(to[1]), 1e-3);
	}

	@Test
	public void aCategoryListsItsMerchantsAndTheirGoods() {
		app.signIn("driver01", "123456");
		// Starts the category list directly, with the category id and title as extras.
		app.start(new Intent(app.app, MerchantListActivity.class).putExtra("id", "repair").putExtra("name", "Repairs"));
		String list = app.screen();
		assertTrue(list, list.contains("Repairs\n") && list.contains("Quick Fix\ntext: ") && list.contains("88 Jianguo Rd\ntext: Phone holder\ntext: ￥39.9\n"));
		// A merchant outside the category is not listed.
		assertTrue(list, !list.contains("Green Wash"));
		app.tap("Phone holder");
		Intent goods = shadowOf(app.app).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName() + " g103", goods.getComponent().getClassName() + " " + goods.getStringExtra("id"));
		app.tap("Quick Fix");
		app.followUntil(MerchantDetailActivity.class);
		assertTrue(app.screen(), app.screen().contains("Quick Fix\ntext: 88 Jianguo Rd\ntext: 010-5550222"));
	}

	@Test
	public void tappingTheGoodsHeadingOfAMerchantOpensNothing() {
		app.signIn("driver01", "123456");
		app.start(new Intent(app.app, MerchantDetailActivity.class).putExtra("id", "m1"));
		app.tap("Recommended goods");
		// The heading row starts no activity, and the merchant screen stays open.
		assertEquals(null, shadowOf(app.app).getNextStartedActivity());
		assertTrue(app.screen(), app.current instanceof MerchantDetailActivity && app.screen().contains("Car wash voucher"));
	}

	@Test
	public void moreServicesExpandTheirOwnMerchant() {
		// Moves goods g103 to merchant m1 on the server before sign-in, so all three goods checked
		// below belong to that merchant.
		ServerTestRunner.server.set("goods", "id", "g103", "merchantId", "m1");
		app.signIn("driver01", "123456");
		app.start(new Intent(app.app, ServiceShopActivity.class));
		app.tap(app.app.getString(R.string.lbl_b_more_services));
		String shop = app.screen();
		// After expanding, the more-services label is gone and the merchant's goods appear in this
		// order.
		assertTrue(shop, shop.contains("Green Wash\n") && !shop.contains(app.app.getString(R.string.lbl_b_more_services)));
		assertTrue(shop, shop.indexOf("Car wash voucher") < shop.indexOf("Interior detailing") && shop.indexOf("Interior detailing") < shop.indexOf("Phone holder"));
	}

	/** Android runs the address lookups the app started for its position fixes. */
	private void findAddresses() {
		// Only FetchAddressIntentService intents are run; any other started service is just
		// drained from the queue. Settling before lets the starts happen, and settling after lets
		// the results reach the screens.
		app.settle();
		for (Intent service; (service = shadowOf(app.app).getNextStartedService()) != null; ) {
			if (FetchAddressIntentService.class.getName().equals(service.getComponent().getClassName())) {
				Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
			}
		}
		app.settle();
	}

	/**
	 * A down and an up at the same point, 50 ms apart, make one tap. The extra 1000 ms lets the
	 * map handle it before the caller looks at the screen.
	 */
	private void tap(View map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		app.pass(1000);
	}
}
