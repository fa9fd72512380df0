/*
 * Signs in through the app's login flow, opens the vehicle check, fault history, daily task grid
 * and service record screens, and checks screen text, toasts and what the replacement server
 * stored. The helpers build a fresh AppDriver for each test. Server state is read through
 * ServerTestRunner's static server, whose data returns stored records as JSON text that the tests
 * match by substring or count with count.
 */
package com.tordalia.app.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.ui.activity.AddServiceActivity;
import com.tordalia.app.ui.activity.DailyVehiclePriceActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.FaultHistoryListActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.activity.ServiceDetailActivity;
import com.tordalia.app.ui.activity.VehicleExamDetailActivity;
import com.tordalia.app.ui.activity.VehicleExamEventActivity;
import com.tordalia.app.ui.activity.YtlMaskActivity;
import com.tordalia.vdrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.StubServer;

/** Health check, fault history, today's car value and service records, from the app's start. */
@RunWith(ServerTestRunner.class)
public class HealthTest {

	@Test
	public void healthCheckShowsTheScoreAndTheFaultsOfEachSystem() {
		AppDriver app = openCheck();
		// The check shows the score 85 and a points toast; with no power faults its count is
		// hidden, while the body row shows one fault.
		assertTrue(app.screen(), app.screen().contains("text: 85\n"));
		assertEquals("Check your car: 3", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, app.view(R.id.power_count).getVisibility());
		assertTrue(app.screen().contains("Body system\ntext: 1\n"));
		// count finds two occurrences of v1's objId in the stored exams.
		assertEquals(2, count(server().data("exams"), "\"objId\":\"v1\""));
		assertTrue(server().data("points").contains("getVehicleExamEvent"));

		// With nothing to show, tapping the power row only toasts, and no activity is started, as
		// the null from getNextStartedActivity proves.
		row(app, R.id.diagn_image0);
		assertEquals("No power system faults", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app.app).getNextStartedActivity());
		row(app, R.id.diagn_image2);
		// Kept so the check screen can be made current again after the exam events screen.
		Activity check = app.current;
		assertEquals(VehicleExamDetailActivity.class, app.followUntil(VehicleExamDetailActivity.class).getClass());
		assertTrue(app.screen(), app.screen().contains("Body system faults\ntext: 11.9V\ntext: -10\ntext: Battery voltage low at start"));
		// The exam events screen, which nothing in the app opens, hands the Body row's faults over through MyApplication.
		app.start(new Intent(app.app, VehicleExamEventActivity.class).putExtra("scoreValue", "85"));
		((ListView) app.view(R.id.listview)).performItemClick(null, 2, 2);
		// Position 2 in the event list is the Body row, whose detail screen shows the same fault
		// under its current-faults title.
		app.followUntil(VehicleExamDetailActivity.class);
		assertTrue(app.screen(), app.screen().contains("Body system: current faults\ntext: 11.9V\ntext: -10\ntext: Battery voltage low at start"));

		app.current = check;
		app.click(R.id.img_warn);
		// The boolean from follow is not checked; the next assertion checks the screen it reached.
		app.follow();
		assertTrue(app.current instanceof YtlMaskActivity);
		assertTrue(app.screen(), app.screen().contains(app.app.getString(R.string.ubi_content)));
	}

	@Test
	public void healthRecordsListTheFaultCodesNewestFirst() {
		AppDriver app = openCheck();
		app.click(R.id.actionbar_rigth_btn);
		assertEquals(FaultHistoryListActivity.class, app.followUntil(FaultHistoryListActivity.class).getClass());
		String s = app.screen();
		assertTrue(s, s.contains("Fault code: P0562\ntext: System voltage low\n"));
		// Newest first: P0562 must come before P0420 in the dump.
		assertTrue(s, s.indexOf("P0562") < s.indexOf("Fault code: P0420\ntext: Catalyst efficiency below threshold"));
	}

	@Test
	public void dailyPriceTaskOpensTheValuationPage() throws Exception {
		AppDriver app = signIn("driver01", "123456");
		app.click(R.id.integral_task_rl);
		app.followUntil(MyTaskActivity.class);
		AdapterView<?> grid = app.view(R.id.day_grid);
		// Finds the item whose key is dailyPrice and clicks it with the child view at the same
		// index, which relies on the grid's children matching adapter positions.
		for (int i = 0; i < grid.getCount(); i++) {
			if ("dailyPrice".equals(((TaskListBean.OneTask) grid.getItemAtPosition(i)).key)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		app.settle();
		assertEquals(DailyVehiclePriceActivity.class, app.followUntil(DailyVehiclePriceActivity.class).getClass());
		WebView web = app.view(R.id.weblayout);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server().port() + "/h5/vehicleprice?id=v1"));
		// The \A delimiter makes Scanner return the whole response body as one token.
		try (InputStream in = new URL(url).openStream()) {
			String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(page, page.contains("BJ-A1234") && page.contains("Estimated value today"));
		}
		// onPageFinished is called by hand on the shadow WebView's client; that earns the task's
		// toast and its points record.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals("See today's car value: 2", ShadowToast.getTextOfLatestToast());
		assertTrue(server().data("points").contains("dailyPrice"));
	}

	@Test
	public void serviceRecordAddedShowsInTheList() {
		AppDriver app = signIn("driver02", "888888");
		app.click(R.id.service_info_relative);
		app.followUntil(ServiceDetailActivity.class);
		Activity records = app.current;
		assertTrue(app.screen(), app.screen().contains("No service records yet"));
		app.click(R.id.server_btn);
		assertEquals(AddServiceActivity.class, app.followUntil(AddServiceActivity.class).getClass());
		AdapterView<?> grid = app.view(R.id.gv_type);
		// The second type item (position 1) is stored as item 12, Brake pads.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// ll_isreplace opens a list dialog whose first entry is stored as isReplace "1" and shown
		// as Yes.
		app.click(R.id.ll_isreplace);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		app.settle();
		app.click(R.id.save_btn);
		// Saving without a provider only toasts; typing one lets the save finish the screen.
		assertEquals("Please enter the service provider", ShadowToast.getTextOfLatestToast());
		app.type(R.id.edt_provide, "Ring Road Garage");
		app.click(R.id.save_btn);
		assertTrue(app.current.isFinishing());
		String stored = server().data("repairs");
		assertTrue(stored, stored.contains("\"objId\":\"v4\",\"kind\":\"1\""));
		// mile is stored empty because none was typed.
		assertTrue(stored, stored.contains("\"provide\":\"Ring Road Garage\",\"mile\":\"\",\"item\":\"12\",\"itemName\":\"Brake pads\",\"isReplace\":\"1\""));
		// The records list is made current again and settled, after which it shows the new record.
		app.current = records;
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Brake pads\ntext: Replace parts\ntext: Yes\ntext: Service provider\ntext: Ring Road Garage"));
	}

	static AppDriver signIn(String user, String password) {
		AppDriver app = new AppDriver();
		app.signIn(user, password);
		return app;
	}

	static AppDriver openCheck() {
		AppDriver app = signIn("driver01", "123456");
		app.click(R.id.main_home_car_vhr);
		assertEquals(DetectionActivity.class, app.followUntil(DetectionActivity.class).getClass());
		return app;
	}

	static void row(AppDriver app, int iconId) {
		((View) app.view(iconId).getParent()).performClick();
		app.settle();
	}

	static StubServer server() {
		return ServerTestRunner.server;
	}

	/**
	 * split with limit -1 keeps trailing empty pieces, so a match at the end still counts: "a,b,"
	 * split on "," gives three pieces, so count is 2. Pattern.quote treats characters such as {
	 * and . literally.
	 */
	static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
