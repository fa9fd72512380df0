/*
 * Drives the signed-in app through one day's trips, the map replay of a single trip, and sharing
 * that trip. It checks what each screen shows against the records the test server holds. openTrips
 * reaches the list and openFirstTrip goes one screen further, so each test starts from whichever
 * point it needs. shapes reads the map's private shape list by reflection so that markers and
 * lines can be compared as text. hm takes expected times from the server records rather than
 * fixing them in the test. tapDay walks a dialog's view tree to click a calendar cell by its date.
 */
package com.tordalia.app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.adapter.RoadHistoryAdapter;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.RoadRecodeMapActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

/** Trips of a day, a trip replayed on the map and a trip shared, from the Home 'trips' tile. */
@RunWith(ServerTestRunner.class)
public class TripsTest {

	/**
	 * JUnit 4 builds a new test instance for every test method, so each test gets its own driver
	 * and no screen state carries over between tests.
	 */
	AppDriver app = new AppDriver();

	@After
	public void close() {
		// @After runs even when a test fails, so the driver is released after every test.
		app.close();
	}

	void openTrips() {
		app.signIn("driver01", "123456");
		app.click(R.id.ll_trips);
		app.followUntil(CarHistoryListActivity.class);
	}

	void openFirstTrip() {
		openTrips();
		// The click goes through the Robolectric shadow. The driver then settles before and after
		// following, so the map screen has loaded before any assertion reads it.
		shadowOf((ListView) app.view(R.id.listview)).performItemClick(0);
		app.settle();
		app.followUntil(RoadRecodeMapActivity.class);
		app.settle();
	}

	/** Each marker's title and position and each line's colour, on the current screen's map. */
	static List<String> shapes(AppDriver app) throws Exception {
		// The cast assumes the current screen extends BaseAMapActivity; any other screen throws
		// ClassCastException here.
		GoogleMap map = ((BaseAMapActivity) app.current).aMap;
		// Both fields are private and read by name. If either is missing, getDeclaredField throws
		// NoSuchFieldException, which reaches the test through throws Exception.
		Field f = GoogleMap.class.getDeclaredField("shapes"), color = Polyline.class.getDeclaredField("color");
		f.setAccessible(true);
		color.setAccessible(true);
		List<String> out = new ArrayList<String>();
		for (Object o : (List<?>) f.get(map)) {
			// A marker becomes its title and position, and a polyline becomes "line " plus its
			// colour field. Anything else becomes an empty string. For example, the replay test
			// expects a marker titled start to read "start lat/lng: (39.9042,116.4074)".
			out.add(o instanceof Marker ? ((Marker) o).getTitle() + " " + ((Marker) o).getPosition() : o instanceof Polyline ? "line " + color.get(o) : "");
		}
		return out;
	}

	/** The time of day (HH:mm) of a field of trip t, as the server keeps it: the seeded trips lie in the hours before its start. */
	static String hm(String t, String field) throws Exception {
		// Times follow the pattern yyyy-MM-dd HH:mm:ss used in the two-point test, so characters
		// 11 to 15 are HH:mm. A value shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		return AppDriver.record("trips", "recUid", t).getString(field).substring(11, 16);
	}

	@Test
	public void listsTheTripsOfADayWithTheirParkingPhotos() throws Exception {
		openTrips();
		String s = app.screen();
		// The screen dump lists each text as "text: ...\n". Matching the whole entry, newline
		// included, keeps a total such as 0.7 from matching inside a longer number.
		assertTrue(s, s.contains("text: 8.6\n") && s.contains("text: 0.7\n"));
		// The two trips of the day appear in order, t1 then t2. Each shows its start time, start
		// place, end time, end place and distance; only t1's expected text includes a duration
		// entry.
		assertTrue(s, s.contains("text: " + hm("t1", "startTime") + "\ntext: Home, Dongcheng\ntext: " + hm("t1", "endTime") + "\ntext: Office, Chaoyang\ntext: 6.2Km\ntext: 3.8 Hrs\n"
				+ "text: " + hm("t2", "startTime") + "\ntext: Office, Chaoyang\ntext: " + hm("t2", "endTime") + "\ntext: Sanlitun\ntext: 2.4Km\n"));
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
		// so the rows adapter is reached by unwrapping it.
		RoadHistoryAdapter rows = (RoadHistoryAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) app.view(R.id.listview)).getAdapter()).getWrappedAdapter();
		assertEquals("PARK_0825.jpg", rows.getItem(0).fileName);

		// preMonth swaps the day shown. The same rows adapter now holds t3, and t1's start time is
		// gone from the screen.
		app.click(R.id.preMonth);
		s = app.screen();
		assertTrue(s, s.contains("text: " + hm("t3", "startTime") + "\ntext: Office, Chaoyang\ntext: " + hm("t3", "endTime") + "\ntext: Home, Dongcheng\ntext: 6.5Km\n")
				&& !s.contains(hm("t1", "startTime")));
		assertEquals("PARK_1805.jpg", rows.getItem(0).fileName);

		app.click(R.id.curMonth);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The target is one day after today, or two days when today is the month's last day.
		// Either way the date is in the future. For example, on the last day of a 30-day month the
		// cell two days ahead is tapped.
		tapDay(picker.getWindow().getDecorView(), Calendar.getInstance().get(Calendar.DATE) == Calendar.getInstance().getActualMaximum(Calendar.DATE) ? 2 : 1);
		((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		// Confirming a future date is refused with this toast, and t3's list stays on screen.
		assertEquals("The date cannot be in the future", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen().contains("text: " + hm("t3", "startTime") + "\n"));

		app.click(R.id.actionbar_car_btn);
		View cars = shadowOf(app.app).getLatestPopupWindow().getContentView();
		((AdapterView<?>) cars.findViewById(R.id.horizontallistview)).performItemClick(null, 1, 1);
		app.settle();
		s = app.screen();
		assertTrue(s, s.contains("Family Brava") && s.contains("text: 0.0\n") && !s.contains("Km\n"));
	}

	/** Taps the enabled calendar day that lies the given number of days after today. */
	static void tapDay(View v, int days) {
		// Calendar cells are found by the simple class name DayView. Disabled or hidden cells are
		// skipped even if their date matches.
		if (v.getClass().getSimpleName().equals("DayView") && v.isEnabled() && v.getVisibility() == View.VISIBLE) {
			Calendar c = Calendar.getInstance();
			// Calendar.add rolls the month and year over, so a target past the month's end still
			// gets the right fields.
			c.add(Calendar.DATE, days);
			try {
				Method date = v.getClass().getMethod("getDate");
				date.setAccessible(true);
				CalendarDay day = (CalendarDay) date.invoke(v);
				// A cell is clicked only when its year, month and day all match the target. If no
				// cell matches, nothing is clicked and no error is raised.
				if (day.getYear() == c.get(Calendar.YEAR) && day.getMonth() == c.get(Calendar.MONTH) && day.getDay() == c.get(Calendar.DATE)) {
					v.performClick();
				}
			} catch (ReflectiveOperationException e) {
				// Reflective failures are rethrown unchecked, so the recursive helper needs no
				// throws clause.
				throw new IllegalStateException(e);
			}
		} else if (v instanceof ViewGroup) {
			// Every child is searched depth-first. Plain views that are not day cells are ignored.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapDay(((ViewGroup) v).getChildAt(i), days);
			}
		}
	}

	@Test
	public void replaysATripWithItsHarshMovesAndPictures() throws Exception {
		openFirstTrip();
		String s = app.screen();
		// The replay header shows the distance with its unit, t1's start and end times, and a
		// duration of 0:25.
		assertTrue(s, s.contains("text: 6.2\ntext: KM\n") && s.contains(", " + hm("t1", "startTime") + "\n") && s.contains(", " + hm("t1", "endTime") + "\n") && s.contains("text: 0:25\n"));
		// The harsh-move counts are read as pairs of count and label entries, in the order
		// acceleration, deceleration, braking.
		assertTrue(s, s.contains("text: 14.9\n") && s.contains("text: 1\ntext: Hard acceleration\ntext: 0\ntext: Hard deceleration\ntext: 1\ntext: Hard braking\n"));
		List<String> map = shapes(app);
		// The route has a start marker, an end marker and at least one polyline.
		assertTrue(map.toString(), map.contains("start lat/lng: (39.9042,116.4074)") && map.contains("end lat/lng: (39.915,116.46)") && map.toString().contains("line "));

		// After hurryBtn is clicked, markers titled sosusercar0 and sosusercar1 appear at the
		// given positions.
		app.click(R.id.hurryBtn);
		map = shapes(app);
		assertTrue(map.toString(), map.contains("sosusercar0 lat/lng: (39.9128,116.441)") && map.contains("sosusercar1 lat/lng: (39.9072,116.419)"));
		app.click(R.id.btn_pitture_show_or_hiden);
		map = shapes(app);
		// Picture markers video0 and video1 appear, and the absence of video2 shows there are
		// exactly two of them.
		assertTrue(map.toString(), map.toString().contains("video0 ") && map.toString().contains("video1 ") && !map.toString().contains("video2"));

		app.click(R.id.btn_show_car);
		// A marker with a null title is added. Its title concatenates as the text "null", and its
		// position lies near the route.
		assertTrue(shapes(app).toString(), shapes(app).toString().contains("null lat/lng: (39.9"));
		// Idling the main looper for two seconds runs the delayed work, after which the untitled
		// marker is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shapes(app).toString(), !shapes(app).toString().contains("null "));
	}

	@Test
	public void aTripOfTwoRecordedPointsShowsTheCarWithoutCrashing() throws Exception {
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = AppDriver.record("trips", "recUid", "t1").getString("startTime");
		// t1's end is set to its start plus 7 × 60000 ms, seven minutes later. The test name says
		// this leaves two recorded points, and the screen must survive btn_show_car without
		// finishing.
		ServerTestRunner.server.set("trips", "recUid", "t1", "endTime", time.format(new Date(time.parse(start).getTime() + 7 * 60000)));
		openFirstTrip();
		app.click(R.id.btn_show_car);
		assertTrue(app.current instanceof RoadRecodeMapActivity && !app.current.isFinishing());
	}

	@Test
	public void sharesATripAndEarnsTheTaskPoints() throws Exception {
		openFirstTrip();
		app.click(R.id.actionbar_right_ibtn);
		Intent chooser = shadowOf(app.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent under EXTRA_INTENT, and the share text is read
		// from that inner intent.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("0:25") && text.contains("6.2KM") && text.contains("0.5") && text.contains("/h5/track?id=v1&start="));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Share a trip"));
		String points = ServerTestRunner.server.data("points");
		// indexOf equals lastIndexOf only when the key occurs at most once (both are -1 if
		// absent). The next assertion requires at least one, so together they prove exactly one
		// shareTrack record.
		assertEquals(points.indexOf("\"key\":\"shareTrack\""), points.lastIndexOf("\"key\":\"shareTrack\""));
		assertTrue(points, points.contains("\"key\":\"shareTrack\""));
	}
}
