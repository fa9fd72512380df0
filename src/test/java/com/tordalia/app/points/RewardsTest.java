/*
 * Runs the rewards screens from the Home rewards tile through RecyclerView rows that are tapped
 * with real touch events. It lists goods by category and region, checks the mall page's content,
 * and redeems an item, with 471 points minus 300 leaving 171. It also decodes the voucher's QR
 * image back to its consumption code and marks the voucher used through a direct server call.
 * Native graphics mode makes bitmaps and the map draw real pixels, which the QR decoding and the
 * map tap depend on. later() moves the main looper's clock, and until() polls a condition on that
 * clock.
 */
package com.tordalia.app.points;

import static com.tordalia.app.points.PointsTest.assertShows;
import static com.tordalia.app.points.PointsTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.ExchangeListActivity;
import com.tordalia.app.ui.activity.ExchangeRQActivity;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.activity.LifeStyleListActivity;
import com.tordalia.app.ui.activity.RewardGridActivity;
import com.tordalia.app.ui.activity.ShowPicturesActivity;
import com.tordalia.app.ui.activity.SpecialMerchantMapActivity;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Reward categories, redeeming an item with points and using the voucher, from the Home 'rewards' tile. */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {

	AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * Every test starts the same way: sign in as driver01, tap the rewards tile, and wait for the
	 * grid screen, which is returned so tests can come back to it.
	 */
	Activity openRewards() {
		app.signIn("driver01", "123456");
		app.click(R.id.ll_rewards);
		return app.followUntil(RewardGridActivity.class);
	}

	@Test
	public void categoriesListTheirGoodsByRegionAndTheMallOpensItsPage() throws Exception {
		Activity grid = openRewards();
		// The "1" after "My QR codes" is the badge count of unused vouchers at the start.
		assertShows(app, "text: Car care\ntext: Accessories\ntext: Mall\ntext: My QR codes\ntext: 1\n");
		tapRow("Car care");
		assertEquals(LifeStyleListActivity.class, app.followUntil(LifeStyleListActivity.class).getClass());
		assertShows(app, "text: Car care\n", "text: 300 Points\ntext: Interior detailing\ntext: 100 Points\ntext: Car wash voucher\n");
		app.click(R.id.region_layout);
		// Province entry 2 is Shanghai, where the car wash voucher is not offered; entry 1
		// restores the Beijing list.
		pick(2);
		assertShows(app, "text: Shanghai Shanghai\n");
		assertFalse(app.screen().contains("Car wash voucher"));
		app.click(R.id.region_layout);
		pick(1);
		assertShows(app, "text: Beijing Beijing\n", "text: 300 Points\ntext: Interior detailing\ntext: 100 Points\ntext: Car wash voucher\n");

		// Setting current back to the grid makes the next tapRow search the grid's window, not the
		// list's.
		app.current = grid;
		tapRow("Mall");
		assertEquals(CommonWebActivity.class, app.followUntil(CommonWebActivity.class).getClass());
		String url = shadowOf((WebView) app.view(R.id.weblayout)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:" + ServerTestRunner.server.port() + "/h5/mall?lang="));
		// The page is fetched straight from the server because the shadowed WebView only records
		// the URL.
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// response as one token.
			String page = in.useDelimiter("\\A").next();
			assertTrue(page, page.contains("Interior detailing: 300 points"));
		}
	}

	@Test
	public void redeemingAnItemSpendsThePointsOnce() {
		Activity grid = openRewards();
		tapRow("Car care");
		Activity list = app.followUntil(LifeStyleListActivity.class);
		tapRow("Interior detailing");
		assertEquals(GoodsDetailActivity.class, app.followUntil(GoodsDetailActivity.class).getClass());
		Activity detail = app.current;
		// The detail screen shows the user's points next to the item's cost, 471 against 300,
		// along with the merchant's name, address and phone.
		assertShows(app, "text: Interior detailing\ntext: 300 Points\n", "text: Your points: 471\nbutton: Redeem\n", "text: Green Wash\ntext: 12 Dongzhimen St\ntext: 010-5550111\n");
		ViewPager pictures = app.view(R.id.pager);
		pictures.getChildAt(0).performClick();
		assertEquals(ShowPicturesActivity.class, app.followUntil(ShowPicturesActivity.class).getClass());
		assertShows(app, "text: 1/1\n");
		app.returnTo(detail);
		app.click(R.id.merchant_address);
		assertEquals(SpecialMerchantMapActivity.class, app.followUntil(SpecialMerchantMapActivity.class).getClass());
		// Once the map has moved to the shop, its pin stands on the middle; tapped, it tells the shop's name and address.
		later(2000);
		View map = app.current.getFragmentManager().findFragmentById(R.id.mapFragment).getView();
		// The touch goes through the map fragment's own view at its centre, 5 px up, so the map's
		// hit test decides which marker is tapped.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 5);
		later(500);
		assertShows(app, "text: Green Wash\ntext: 12 Dongzhimen St\n");
		app.returnTo(detail);
		app.click(R.id.goods_buy);
		assertShows(app, "text: Redeem this item with your points?\n");
		// The confirm button's id comes from the dialog library's resources, not the app's.
		ShadowDialog.getLatestDialog().findViewById(com.tordalia.oxygen.R.id.button1).performClick();
		app.settle();
		assertEquals("Redeemed", ShadowToast.getTextOfLatestToast());
		// 471 minus the item's 300 points leaves 171, and the button now reads "Redeemed".
		assertShows(app, "text: Your points: 171\nbutton: Redeemed\n");
		assertTrue(data("orders"), data("orders").contains("\"userId\":\"u1\",\"goodsId\":\"g102\",\"merchantId\":\"m1\",\"status\":\"101\""));
		assertTrue(data("points"), data("points").contains("\"key\":\"exchangeGoods\",\"name\":\"Interior detailing\",\"points\":-300"));
		// Opened again, the once-only item shows as redeemed; the grid's badge counts two unused vouchers.
		app.current = list;
		tapRow("Interior detailing");
		app.followUntil(GoodsDetailActivity.class);
		assertShows(app, "text: Your points: 171\nbutton: Redeemed\n");
		app.returnTo(grid);
		assertShows(app, "text: My QR codes\ntext: 2\n");
	}

	@Test
	public void voucherShowsItsCodeAsQrUntilTheShopTakesIt() throws Exception {
		openRewards();
		app.click(R.id.bottomLayout);
		Activity vouchers = app.followUntil(ExchangeListActivity.class);
		assertShows(app, "text: My QR codes\ntext: Car wash voucher\ntext: Purchased\n");
		tapRow("Car wash voucher");
		assertEquals(ExchangeRQActivity.class, app.followUntil(ExchangeRQActivity.class).getClass());
		assertShows(app, "text: Consumption code:73920155\n");
		final ImageView qr = app.view(R.id.rq_image);
		// The QR image is drawn asynchronously, so the test polls until the view has a drawable.
		until(() -> qr.getDrawable() != null);
		Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// ZXing reads the bitmap's ARGB pixels and must decode exactly the consumption code shown
		// as text, 73920155.
		assertEquals("73920155", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
		app.click(R.id.save_btn);
		until(() -> "Save Success".equals(ShadowToast.getTextOfLatestToast()));
		// The last broadcast sent by the app must ask the media scanner to scan the saved file,
		// and that file must hold data.
		Intent scan = shadowOf(app.app).getBroadcastIntents().get(shadowOf(app.app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertTrue(new File(scan.getData().getPath()).length() > 0);

		// The shop takes the code; back on the list the voucher shows as used.
		assertEquals("0", post("action=verificationCode&userName=shop01&code=73920155").replaceAll(".*\"result\":(\\d+).*", "$1"));
		app.returnTo(vouchers);
		assertShows(app, "text: Car wash voucher\ntext: Completed\n");
		tapRow("Car wash voucher");
		assertEquals("This voucher has been used", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the row of the shown list or grid that holds text. */
	void tapRow(String text) {
		later(500);
		View v = AppDriver.find(app.current.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		tap((View) v.getParent(), v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f);
	}

	/**
	 * Sends a down and an up at the same point, 50 ms apart on the uptime clock, so the view sees
	 * a tap rather than a drag or long press.
	 */
	void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		app.settle();
	}

	/** Turns the region picker's province wheel to entry province and confirms. */
	void pick(int province) {
		Dialog d = ShadowDialog.getLatestDialog();
		NumberPicker p = (NumberPicker) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
		int old = p.getValue();
		p.setValue(province);
		shadowOf(p).getOnValueChangeListener().onValueChange(p, old, province);
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/**
	 * Checks the condition up to 100 times with 500 ms of app clock between checks, at most 50 s,
	 * and then asserts it a last time so a timeout fails.
	 */
	void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			later(500);
			app.settle();
		}
		assertTrue(done.call());
	}

	/** Lets a moment pass on the app's clock: posted work and screen frames run, and a new tap is not a double tap. */
	static void later(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * POSTs the form-encoded body to the server's /saasapi endpoint and returns the whole response
	 * text.
	 */
	static String post(String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerTestRunner.server.port() + "/saasapi").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}
}
