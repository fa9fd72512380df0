/*
 * Drives the signed-in app from the Me page's settings to the safety alert screen and its geofence
 * screens, taps and drags views with synthetic touch events, and checks screen text, toasts and
 * what the replacement server stored. Each test builds its own AppDriver through openSafeAlert or
 * openList and keeps it in the app field, so the @After method can close it. A screen opened from
 * the geofence form is left by asserting that it is finishing and handing control back to the form
 * with back. Stored records are read from the server as JSON text and checked by substring or
 * after parsing with Gson.
 */
package com.tordalia.app.fence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ToggleButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.SafeAlertActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.activity.geofence.AddEfenceActivity;
import com.tordalia.app.ui.activity.geofence.AddEfenceAreaActivity;
import com.tordalia.app.ui.activity.geofence.AddEfenceMonitorCarActivity;
import com.tordalia.app.ui.activity.geofence.AddEfenceTouchTypeActivity;
import com.tordalia.app.ui.activity.geofence.FenceListActivity;
import com.tordalia.app.ui.fragment.PersonCenterFragment;
import com.tordalia.oxygen.xthird.wheelview.WheelView;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Speeding alert and geofences, from the app's start: Me › settings › safety alerts. */
@RunWith(ServerTestRunner.class)
public class FenceTest {

	/**
	 * Assigned at the start of every test and closed after it by close.
	 */
	private AppDriver app;

	@After
	public void close() {
		app.close();
	}

	@Test
	public void speedingAlertTurnsOnAndTakesTheLimit() {
		app = openSafeAlert();
		// The speed limit row is not in the dump while the alert is off; switching on adds it with
		// 120 km/h.
		assertTrue(app.screen(), app.screen().endsWith("Speeding alert\nbutton: OFF\n"));
		app.click(R.id.toogle_layout);
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), app.screen().endsWith("button: ON\ntext: Speed limit\ntext: 120km/h\n"));
		// car() keeps only the text before v2's record, so this looks at the first car's fields
		// alone.
		assertTrue(car(), car().contains("\"9000\":\"1\""));

		// 45 lies below the 60 to 200 range, so the value is refused with a toast; 90 is inside it
		// and reaches both the screen and the stored car.
		speed(app, "45");
		assertEquals("Please enter a speed between 60 and 200 km/h", ShadowToast.getTextOfLatestToast());
		speed(app, "90");
		assertTrue(app.screen(), app.screen().endsWith("text: 90km/h\n"));
		assertTrue(car(), car().contains("\"speedLimit\":\"90\""));
	}

	@Test
	public void geofencesSwitchOffAndDelete() {
		app = openList();
		// row() returns the parent of the "Home" label, the list item that holds the on/off box.
		CheckBox on = row(app, "Home").findViewById(R.id.item_efence_status);
		assertTrue(on.isChecked());
		on.performClick();
		app.settle();
		// Looked up again rather than reusing on, so the check reads the view shown after
		// settling.
		assertFalse(((CheckBox) row(app, "Home").findViewById(R.id.item_efence_status)).isChecked());
		assertTrue(server().data("fences").contains("\"efenceStatus\":0"));

		// A long press on the row asks for confirmation, and button1 confirms; the server's fence
		// list is then empty and the row is gone.
		longPress(app, row(app, "Home"), 20, 20);
		assertTrue(app.screen(), app.screen().contains("-- dialog\ntext: Notice\ntext: Delete the geofence \"Home\"?"));
		app.click(R.id.button1);
		assertEquals("[]", server().data("fences"));
		assertFalse(app.screen(), app.screen().contains("Home"));
	}

	@Test
	public void geofenceDrawnOnTheMapIsSaved() {
		app = openList();
		// Kept so the list can be made current again at the end, after the form has finished.
		Activity list = app.current;
		app.click(R.id.actionbar_rigth_btn);
		Activity form = app.followUntil(AddEfenceActivity.class);
		// Saving with the name field empty only toasts, and the form stays open.
		app.click(R.id.actionbar_rigth_btn);
		assertEquals("Please enter a geofence name", ShadowToast.getTextOfLatestToast());
		app.type(R.id.fault_car_code, "School");

		app.click(R.id.fence_touch_area_Image_l);
		app.followUntil(AddEfenceAreaActivity.class);
		View fence = fenceView(app);
		// Drags the box 30 px east from (160, 211); saving is refused until a long press locks the
		// area, and locking hides the overlay.
		drag(app, fence, 160, 211, 30);
		app.click(R.id.actionbar_rigth_btn);
		assertEquals("Please lock the geofence area first", ShadowToast.getTextOfLatestToast());
		// 190 = 160 + 30, where the box sits after the drag.
		longPress(app, fence, 190, 211);
		assertEquals(View.GONE, fence.getVisibility());
		app.click(R.id.actionbar_rigth_btn);
		back(app, form);
		assertTrue(app.screen(), app.screen().contains("Fence area\ntext: Chosen"));

		app.click(R.id.fence_touch_type_Image_l);
		app.followUntil(AddEfenceTouchTypeActivity.class);
		app.click(R.id.fence_touch_in_image);
		app.click(R.id.actionbar_rigth_btn);
		back(app, form);
		app.click(R.id.fence_monitor_car_Image_l);
		app.followUntil(AddEfenceMonitorCarActivity.class);
		ListView cars = app.view(R.id.Listview);
		// Blue Aurora starts ticked; the first tap on item 0 unticks it and the second ticks it
		// again, so the saved fence lists vehicle v1.
		ToggleButton ticked = row(app, "Blue Aurora").findViewById(R.id.tree_check_box);
		assertTrue(ticked.isChecked());
		cars.performItemClick(null, 0, 0);
		app.settle();
		assertFalse(((ToggleButton) row(app, "Blue Aurora").findViewById(R.id.tree_check_box)).isChecked());
		cars.performItemClick(null, 0, 0);
		app.click(R.id.actionbar_rigth_btn);
		back(app, form);
		assertTrue(app.screen(), app.screen().contains("Alert type\ntext: Entering\ntext: Monitored vehicles\ntext: Chosen"));

		// The end time of 06:00 before the start of 07:30 makes the save refuse; 18:45 is then
		// accepted.
		app.click(R.id.advance_setting_layout);
		time(app, R.id.add_fence_advance_end_time_l, 6, 0);
		time(app, R.id.add_fence_advance_strat_time_l, 7, 30);
		app.click(R.id.actionbar_rigth_btn);
		assertEquals("The start time must be earlier than the end time", ShadowToast.getTextOfLatestToast());
		time(app, R.id.add_fence_advance_end_time_l, 18, 45);
		app.click(R.id.actionbar_rigth_btn);
		assertTrue(form.isFinishing());
		// The new fence is the second entry, after the seeded Home.
		JsonObject stored = new JsonParser().parse(server().data("fences")).getAsJsonArray().get(1).getAsJsonObject();
		assertTrue(stored.toString(), stored.toString().contains("\"efenceName\":\"School\",\"efenceMode\":\"1\",\"triggerMode\":1,\"vehicleIds\":[\"v1\"],"
				+ "\"deptIds\":[],\"corpIds\":[],\"timeStart\":\"07:30\",\"timeEnd\":\"18:45\",\"area\":{\"areaType\":1,"));
		// 256 * 16384 / 360 is about 11650.8 px per degree of longitude at zoom 14, so 30 px adds
		// about 0.002575 degrees; the 0.0002 tolerance is under a tenth of that shift.
		JsonObject area = stored.getAsJsonObject("area");
		// The default box is 0.01 degrees each way around the map's start; dragged 30 px (zoom 14) east.
		assertEquals(101.676855 + 30 / (256 * 16384 / 360.0), area.getAsJsonObject("startPoint").get("lng").getAsDouble(), 0.0002);
		assertEquals(3.149003, area.getAsJsonObject("endPoint").get("lat").getAsDouble(), 0.0002);

		// The list is made current again and resumed through the instrumentation; after settling
		// it shows both fences.
		app.current = list;
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		app.settle();
		assertTrue(app.screen(), app.screen().contains("text: Home\ntext: School\n"));
	}

	@Test
	public void geofenceEditedKeepsItsPlace() {
		app = openList();
		View home = row(app, "Home");
		// A down and an up event with no wait between them, shorter than a long press, open the
		// fence in the form.
		touch(app, home, MotionEvent.ACTION_DOWN, 20, 20);
		touch(app, home, MotionEvent.ACTION_UP, 20, 20);
		app.settle();
		Activity form = app.followUntil(AddEfenceActivity.class);
		assertTrue(app.screen(), app.screen().contains("Edit geofence\nbutton: Save\nfield: Home\ntext: Fence area\ntext: Chosen\ntext: Alert type\ntext: Leaving\n"
				+ "text: Monitored vehicles\ntext: Chosen"));
		app.type(R.id.fault_car_code, "Home and park");

		app.click(R.id.fence_touch_area_Image_l);
		app.followUntil(AddEfenceAreaActivity.class);
		assertTrue(app.screen(), app.screen().contains("Edit area\nbutton: Edit\n"));
		// The area screen first shows an Edit button; pressing it removes the action bar button,
		// and only then can the box be dragged.
		app.click(R.id.actionbar_rigth_btn);
		assertFalse(app.screen(), app.screen().contains("button:"));
		View fence = fenceView(app);
		// Moves 20 px west, then locks at 140 = 160 - 20, where the box now sits.
		drag(app, fence, 160, 211, -20);
		longPress(app, fence, 140, 211);
		app.click(R.id.actionbar_rigth_btn);
		back(app, form);
		app.click(R.id.actionbar_rigth_btn);
		assertTrue(form.isFinishing());
		// The edited fence is still the first entry and keeps its status, trigger mode 2 and its
		// all-day times.
		JsonObject stored = new JsonParser().parse(server().data("fences")).getAsJsonArray().get(0).getAsJsonObject();
		assertTrue(stored.toString(), stored.toString().contains("\"efenceName\":\"Home and park\",\"efenceStatus\":1,\"efenceMode\":\"1\",\"triggerMode\":2,"
				+ "\"vehicleIds\":[\"v1\"],\"deptIds\":[],\"corpIds\":[\"c1\"],\"timeStart\":\"00:00\",\"timeEnd\":\"23:59\""));
		// The map fits the 0.01 degree box in its width less 30 px each side: 260 px; moved 20 px west.
		JsonObject area = stored.getAsJsonObject("area");
		// 0.01 * 20 / 260 is about 0.000769 degrees, so the start longitude is expected near
		// 116.399231.
		assertEquals(116.4 - 0.01 * 20 / 260, area.getAsJsonObject("startPoint").get("lng").getAsDouble(), 0.0002);
		assertEquals(39.91, area.getAsJsonObject("endPoint").get("lat").getAsDouble(), 0.0002);
	}

	@Test
	public void lockedAreaIsKeptWhenLeavingWithSave() {
		app = openList();
		app.click(R.id.actionbar_rigth_btn);
		Activity form = app.followUntil(AddEfenceActivity.class);
		app.click(R.id.fence_touch_area_Image_l);
		app.followUntil(AddEfenceAreaActivity.class);
		longPress(app, fenceView(app), 160, 211);
		// Back with a locked area raises the discard prompt; button1 closes the area screen, and
		// the form still shows the area as chosen.
		app.current.onBackPressed();
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Discard this geofence?"));
		app.click(R.id.button1);
		back(app, form);
		assertTrue(app.screen(), app.screen().contains("Fence area\ntext: Chosen"));
	}

	/**
	 * Opens the limit dialog from its row, types the value into its field and confirms; the range
	 * check is made by the app.
	 */
	static void speed(AppDriver app, String text) {
		app.click(R.id.max_speed_layout);
		app.type(R.id.edittext, text);
		app.click(R.id.button1);
	}

	/**
	 * The wheel item index is taken as the hour or minute, as the stored 07:30 and 18:45 show.
	 */
	static void time(AppDriver app, int row, int hour, int minute) {
		app.click(row);
		((WheelView) app.view(R.id.hour)).setCurrentItem(hour);
		((WheelView) app.view(R.id.mins)).setCurrentItem(minute);
		app.click(R.id.button1);
	}

	static AppDriver openSafeAlert() {
		AppDriver app = new AppDriver();
		app.signIn("driver01", "123456");
		// The settings button sits in the PersonCenterFragment's own view, so it is reached
		// through the fragment manager rather than app.view.
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonCenterFragment) {
				f.getView().findViewById(R.id.actionbar_right_ibtn).performClick();
			}
		}
		app.settle();
		app.followUntil(SettingActivity.class);
		app.click(R.id.ll_safety_alert);
		app.followUntil(SafeAlertActivity.class);
		return app;
	}

	static AppDriver openList() {
		AppDriver app = openSafeAlert();
		app.click(R.id.geo_layout);
		app.followUntil(FenceListActivity.class);
		return app;
	}

	/** The row (or the parent of the text) that shows text. */
	static View row(AppDriver app, String text) {
		// Searches the whole decor view depth first; when no TextView holds exactly text, find
		// returns null and this line throws NullPointerException.
		TextView t = find(app.current.getWindow().getDecorView(), text);
		return (View) t.getParent();
	}

	static TextView find(View v, String text) {
		// Matches the whole text, not a substring; the first match in child order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		// The loop condition also stops at leaves, since a view that is not a ViewGroup fails the
		// instanceof check before getChildCount is called.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static View fenceView(AppDriver app) {
		ViewGroup map = app.view(R.id.ele_fence_add_layout_map);
		// The overlay is taken as the map layout's last child, the one drawn on top.
		return map.getChildAt(map.getChildCount() - 1);
	}

	static void touch(AppDriver app, View v, int action, float x, float y) {
		int[] at = new int[2];
		// Offsets are relative to the view; its window position is added because the event goes to
		// the activity's dispatchTouchEvent in window coordinates.
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0);
		app.current.dispatchTouchEvent(e);
		e.recycle();
	}

	static void longPress(AppDriver app, View v, float x, float y) {
		touch(app, v, MotionEvent.ACTION_DOWN, x, y);
		// Advances the main looper's clock 100 ms past the long-press timeout, so the pending
		// long-press callback runs before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(app, v, MotionEvent.ACTION_UP, x, y);
		app.settle();
	}

	static void drag(AppDriver app, View v, float x, float y, int dx) {
		touch(app, v, MotionEvent.ACTION_DOWN, x, y);
		// Moves in 10 px steps: dx 30 gives moves at +10, +20 and +30, dx -20 at -10 and -20; the
		// up lands at x + dx.
		for (int i = 1; i <= Math.abs(dx) / 10; i++) {
			touch(app, v, MotionEvent.ACTION_MOVE, x + i * Math.signum(dx) * 10, y);
		}
		touch(app, v, MotionEvent.ACTION_UP, x + dx, y);
		app.settle();
		// The screen is drawn, as a device does after each move.
		View root = app.current.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Hands the finished screen's result to the screen that opened it, and shows that one again. */
	static void back(AppDriver app, Activity opener) {
		// The opened screen must have finished, through a save or a discard, before returnTo makes
		// opener current.
		assertTrue(app.current.isFinishing());
		app.returnTo(opener);
	}

	static String car() {
		// Splits the vehicles text at v2's record and keeps what comes before it; when v2 is
		// absent, split returns the whole text.
		return server().data("vehicles").split("\\{\"objId\":\"v2\"")[0];
	}

	static server.StubServer server() {
		return ServerTestRunner.server;
	}
}
