/*
 * Drives the rescue screen from the home page's SOS button. It shows rescue points by distance, a
 * map of them, and a province filter. It also opens navigation to a point and calls a point by
 * phone, which stores a rescue request that can then be followed on a tracking map. Map contents
 * are read from the GoogleMap's private shapes list through reflection, with positions at four
 * decimals, and camera targets are compared within 1e-4 degrees. The tall screen qualifier lets
 * the list lay out the rows that getChildAt reads.
 */
package com.tordalia.app.rescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.PoiSearchResultMapActivity;
import com.tordalia.app.ui.activity.SosListMapActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.activity.SosTrackMapActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rescue screen: rescue points near the car, by region and on maps, and calling one for help. */
@RunWith(ServerTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RescueTest {

	AppDriver app = new AppDriver();
	/**
	 * Holds the main screen from the first sign-in, so openRescue signs in only once per test and
	 * can start again from home.
	 */
	Activity home;

	@After
	public void close() {
		app.close();
	}

	@Test
	public void rescuePointsAreListedByDistanceShownOnAMapFilteredByRegionAndNavigatedTo() throws Exception {
		openRescue();
		String s = app.screen();
		// The card on top shows the nearest rescue point: the car's service department.
		assertTrue(s, s.contains("text: Central Service\ntext: 4.1\ntext: Sales and service, open daily\ntext: Address: 200 Chaoyang Rd\n"));
		assertTrue(s, s.contains("text: East Road Help\ntext: 2.5\ntext: 3 Dawang Rd\ntext: 010-5550777\ntext: 07:00-22:00\n"
				+ "text: City Tow 24\ntext: 9.9\ntext: 50 Xizhimen St\n"));

		Activity list = app.current;
		app.click(R.id.actionbar_right_ibtn);
		app.followUntil(SosListMapActivity.class);
		// The map is given 2000 ms of app time to place its markers and move its camera before
		// they are read.
		app.pass(2000);
		assertEquals("[East Road Help/0 39.9100,116.4800, City Tow 24/1 39.9400,116.3550, Bund Rescue/2 31.2400,121.4900]", shapes().toString());
		// The camera centres on the markers' bounding box: latitude (39.94 + 31.24) / 2 = 35.59
		// and longitude (116.355 + 121.49) / 2 = 118.9225.
		assertNear(new LatLng(35.59, 118.9225), map().getCameraPosition().target);

		// Moving back to the list activity lets the region tap act on the list screen, not on the
		// map.
		app.current = list;
		app.click(R.id.region_content);
		Dialog d = ShadowDialog.getLatestDialog();
		NumberPicker province = (NumberPicker) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
		// The province wheel starts with "ALL" before the real provinces, so Shanghai is entry 2.
		assertEquals("ALL", province.getDisplayedValues()[0]);
		assertEquals("Shanghai", province.getDisplayedValues()[2]);
		province.setValue(2);
		// setValue does not notify listeners, so the shadow's stored listener is called from 0 to
		// 2 by hand.
		shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, 2);
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		s = app.screen();
		assertTrue(s, s.contains("text: Shanghai Shanghai\n") && s.contains("text: Bund Rescue\ntext: 1067.2\ntext: 1 Zhongshan Rd\n") && !s.contains("East Road Help"));

		shadowOf(rows()).performItemClick(1);
		app.settle();
		app.followUntil(PoiSearchResultMapActivity.class);
		app.pass(2000);
		assertEquals("[1 31.2400,121.4900]", shapes().toString());
		assertEquals(View.VISIBLE, app.view(R.id.img_navigation).getVisibility());
		// A package that handles "google.navigation" VIEW intents is installed so that the
		// navigation tap can start an activity.
		app.install(new ComponentName("com.google.android.apps.maps", "Navigation"), Intent.ACTION_VIEW, "google.navigation");
		app.click(R.id.img_navigation);
		// The destination is the selected point, 31.24,121.49, taken from the Bund Rescue marker
		// shown above.
		assertEquals("google.navigation:q=31.24,121.49&avoid=tf", shadowOf(app.app).getNextStartedActivity().getData().toString());
	}

	@Test
	public void callingARescuePointReportsTheCarWhoseRescueCanThenBeFollowed() throws Exception {
		// Emptying ro1's phone makes the third row's call button show a toast and store no rescue.
		ServerTestRunner.server.set("rescueOrgs", "orgId", "ro1", "phone", "");
		openRescue();
		rows().getChildAt(2).findViewById(R.id.poi_telbtn).performClick();
		app.settle();
		assertEquals(app.app.getString(R.string.rentcardetailactivity_toast_msg), ShadowToast.getTextOfLatestToast());
		assertEquals("[]", ServerTestRunner.server.data("rescues"));

		rows().getChildAt(1).findViewById(R.id.poi_telbtn).performClick();
		app.settle();
		// The second row calls East Road Help's number, and one rescue record is stored for car v1
		// with org ro2 and the car's position.
		assertEquals("tel:010-5550777", shadowOf(app.app).getNextStartedActivity().getData().toString());
		JSONArray rescues = new JSONArray(ServerTestRunner.server.data("rescues"));
		assertEquals(1, rescues.length());
		JSONObject r = rescues.getJSONObject(0);
		assertEquals("v1", r.getString("objId"));
		assertEquals("ro2", r.getString("orgId"));
		assertNear(new LatLng(39.931, 116.47), new LatLng(r.getDouble("userLatitude"), r.getDouble("userLongitude")));

		// The rescue time is set to 12 minutes before now in the format used on screen, so the
		// screen's text can be matched exactly.
		String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 12 * 60000));
		ServerTestRunner.server.set("rescues", "rescueId", r.getString("rescueId"), "rescueTime", started);
		// openRescue taps the SOS button from the current screen, so current is set back to the
		// saved home page.
		app.current = home;
		openRescue();
		assertTrue(app.screen(), app.screen().contains("text: Rescue requested at " + started + "\n"));
		app.click(R.id.sos_push);
		app.followUntil(SosTrackMapActivity.class);
		app.pass(2000);
		assertTrue(app.screen(), app.screen().contains("text: On the way from East Road Help\n"));
		List<String> map = shapes();
		// The route line runs from East Road Help's position, 39.9100,116.4800, toward the car at
		// 39.9310,116.4700, with untitled markers at the line's end and at the car.
		assertTrue(map.toString(), map.contains("line 39.9100,116.4800 39.9135,116.4783 39.9170,116.4767") && map.contains("null 39.9170,116.4767")
				&& map.contains("null 39.9310,116.4700"));
		// The camera centres on the box from the rescue point to the car: (39.91 + 39.931) / 2 =
		// 39.9205 and (116.48 + 116.47) / 2 = 116.475.
		assertNear(new LatLng(39.9205, 116.475), map().getCameraPosition().target);
	}

	@Test
	public void callingARescuePointReportsACarNearTheEquator() throws Exception {
		// Moving the car's tracked latitude to 0.5 checks that a position near the equator still
		// produces one stored rescue.
		ServerTestRunner.server.set("track", "objId", "v1", "latitude", "0.5");
		openRescue();
		rows().getChildAt(1).findViewById(R.id.poi_telbtn).performClick();
		app.settle();
		assertEquals(1, new JSONArray(ServerTestRunner.server.data("rescues")).length());
	}

	/** Signs in as driver01 (the first time) and taps the home page's SOS button. */
	void openRescue() {
		// Only the first call signs in; later calls reuse home, which the caller must make current
		// again.
		if (home == null) {
			home = app.signIn("driver01", "123456");
		}
		app.click(R.id.actionbar_left_btn);
		app.followUntil(SosPositionListActivity.class);
	}

	ListView rows() {
		return ((PullListVeiwContainer) app.view(R.id.pullContainer)).getListView();
	}

	GoogleMap map() {
		return ((BaseAMapActivity) app.current).aMap;
	}

	/** The markers (title and position) and lines (points) on the current screen's map. */
	List<String> shapes() throws Exception {
		// The map's drawn markers and lines are read from its private "shapes" list, so the test
		// sees exactly what was added.
		Field f = GoogleMap.class.getDeclaredField("shapes");
		f.setAccessible(true);
		List<String> out = new ArrayList<String>();
		for (Object o : (List<?>) f.get(map())) {
			String line = "line";
			// Anything that is not a Polyline iterates an empty list, so its entry stays the bare
			// word "line".
			for (LatLng p : o instanceof Polyline ? ((Polyline) o).getPoints() : new ArrayList<LatLng>()) {
				line += " " + at(p);
			}
			// Markers become "title lat,lng", and every other shape becomes its "line" string.
			out.add(o instanceof Marker ? ((Marker) o).getTitle() + " " + at(((Marker) o).getPosition()) : line);
		}
		return out;
	}

	static String at(LatLng p) {
		// Locale.US fixes the decimal point whatever the default locale, and four decimals match
		// the expected strings such as "39.9100,116.4800".
		return String.format(Locale.US, "%.4f,%.4f", p.latitude, p.longitude);
	}

	static void assertNear(LatLng expected, LatLng actual) {
		// The 1e-4 degree tolerance allows for floating-point rounding in computed centres such as
		// 35.59.
		assertEquals(expected.latitude, actual.latitude, 1e-4);
		assertEquals(expected.longitude, actual.longitude, 1e-4);
	}
}
