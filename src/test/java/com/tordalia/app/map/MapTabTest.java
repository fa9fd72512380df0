/*
 * Exercises the Position tab of a signed-in driver on a Robolectric map: openMapTab() signs in,
 * switches to the tab, waits for the first car poll and returns the MyCarMapFragment, and map()
 * and tapCar() then reach its GoogleMap and the car popup. fix() feeds a GPS location and runs the
 * address-lookup service the app starts, so the app gets a city from the Geocoder shadow. Results
 * are read from screen text, from the server's stored data through car(), and from camera and
 * marker positions compared by assertNear. Each test gets a fresh AppDriver and a reset LocManager
 * singleton, created in that order in freshLocation().
 */
package com.tordalia.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.manager.FetchAddressIntentService;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.InstrumentPanelActivity;
import com.tordalia.app.ui.activity.MyLocationMapActivity;
import com.tordalia.app.ui.activity.RealConditionDetailActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.fragment.MyCarMapFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The Position tab: the car on the map, its history, live data, sharing and the user's own position. */
@RunWith(ServerTestRunner.class)
@Config(shadows = MapTabTest.ShanghaiGeocoder.class)
public class MapTabTest {

	/** Stands in for the geocoding service behind Android's Geocoder: every point lies in Shanghai. */
	@Implements(Geocoder.class)
	public static class ShanghaiGeocoder {
		/**
		 * Robolectric calls this in place of Geocoder.getFromLocation: it ignores max and returns
		 * one address at the queried coordinates, always named Shanghai, China.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.US);
			a.setLatitude(lat);
			a.setLongitude(lng);
			a.setAddressLine(0, "People's Square, Shanghai");
			a.setLocality("Shanghai");
			a.setAdminArea("Shanghai");
			a.setCountryName("China");
			a.setCountryCode("CN");
			return Collections.singletonList(a);
		}
	}

	private static final LatLng CAR = new LatLng(39.931, 116.47), ME = new LatLng(31.2304, 121.4737);
	private AppDriver app;

	@Before
	public void freshLocation() throws Exception {
		// LocManager is a process-wide singleton: each test's application gets its own.
		java.lang.reflect.Field instance = LocManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulls the static field; the next LocManager.getInstance() call then builds a new
		// instance.
		instance.set(null, null);
		// The driver is created only after the reset, so the new application's LocManager is built
		// fresh.
		app = new AppDriver();
	}

	@After
	public void close() {
		app.close();
	}

	@Test
	public void theCarShowsWhereTheServerLastSawItAndCanBeNavigatedTo() throws Exception {
		MyCarMapFragment map = openMapTab();
		fix(ME);
		String screen = app.screen();
		// The car's name, speed and state come from the server's track and vehicle data; with no
		// speed set the car reads 0 KM/H and Stopped.
		assertTrue(screen, screen.contains("Blue Aurora") && screen.contains("0 KM/H") && screen.contains("Stopped"));
		assertNear(CAR, map(map).getCameraPosition().target);

		// positionRoleBtn toggles the camera: the first click moves it to the user's fix, the
		// second back to the car; the passes let each camera animation finish.
		app.click(R.id.positionRoleBtn);
		app.pass(2000);
		assertNear(ME, map(map).getCameraPosition().target);
		app.click(R.id.positionRoleBtn);
		app.pass(3000);
		assertNear(CAR, map(map).getCameraPosition().target);

		// Registers an activity that answers VIEW intents with the google.navigation scheme, so
		// the app's navigation intent resolves and is recorded.
		app.install(new ComponentName("com.google.android.apps.maps", "Navigation"), Intent.ACTION_VIEW, "google.navigation");
		tapCar(map).findViewById(R.id.btn_navigate).performClick();
		// button1 confirms the navigation dialog the popup opens.
		app.click(R.id.button1);
		Intent nav = shadowOf(app.app).getNextStartedActivity();
		// Drops the two-character prefix of the scheme-specific part and splits the rest at the
		// comma into latitude and longitude.
		String[] q = nav.getData().getSchemeSpecificPart().substring(2).split(",");
		assertNear(CAR, new LatLng(Double.parseDouble(q[0]), Double.parseDouble(q[1])));
	}

	@Test
	public void aMovingCarShowsMoving() {
		// A speed of 44 on the car's track record makes the tab read 44 KM/H and Moving.
		ServerTestRunner.server.set("track", "objId", "v1", "speed", "44");
		openMapTab();
		assertTrue(app.screen(), app.screen().contains("44 KM/H") && app.screen().contains("Moving"));
	}

	@Test
	public void anOfflineCarStandsAtItsLastPosition() {
		// the car's positions are an hour old: the car is offline where it stopped last
		ServerTestRunner.server.set("track", "objId", "v1", "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3600000)));
		MyCarMapFragment map = openMapTab();
		assertTrue(app.screen(), app.screen().contains("Offline"));
		// Even when offline, the camera still centres on the car's last reported position.
		assertNear(CAR, map(map).getCameraPosition().target);
	}

	@Test
	public void theHistoryButtonOpensTheTripsOfACarThatRecords() {
		openMapTab();
		assertEquals(View.VISIBLE, app.view(R.id.btn_carhistory).getVisibility());
		app.click(R.id.btn_carhistory);
		assertEquals(CarHistoryListActivity.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void liveDataShowsTheReadingsOfTheBoundCarOnly() {
		MyCarMapFragment map = openMapTab();
		app.click(R.id.carcondition);
		// follow() must report a move and land on the instrument panel; the figures checked are
		// the bound car's readings from the server.
		assertTrue(app.follow() && app.current instanceof InstrumentPanelActivity);
		String screen = app.screen();
		assertTrue(screen, screen.contains("48210") && screen.contains("7.9") && screen.contains("L/100km") && screen.contains("12.6")
				&& screen.contains("800") && screen.contains("90"));
		app.click(R.id.actionbar_rigth_btn);
		assertTrue(app.follow() && app.current instanceof RealConditionDetailActivity);
		screen = app.screen();
		assertTrue(screen, screen.contains("800 rpm") && screen.contains("12.6V") && screen.contains("90℃"));

		// Following took current to the detail screens, so it is pointed back at the tab's own
		// activity before the car-switch button is used.
		app.current = map.getActivity();
		map.getView().findViewById(R.id.actionbar_car_btn).performClick();
		AdapterView<?> cars = shadowOf(app.app).getLatestPopupWindow().getContentView().findViewById(R.id.horizontallistview);
		// Picks the second car (position 1) in the popup's car list; for that car the history
		// button goes and live data gives a toast and starts no screen.
		cars.performItemClick(null, 1, 1);
		app.settle();
		assertEquals(View.GONE, app.view(R.id.btn_carhistory).getVisibility());
		app.click(R.id.carcondition);
		assertEquals(app.app.getString(R.string.showtoast_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app.app).getNextStartedActivity());
	}

	@Test
	public void liveDataShowsDashesForAnEmptyEngineSpeed() {
		// An empty engine speed on the server makes the panel show "--" in txt_enginspeed, while
		// the other readings still show.
		ServerTestRunner.server.set("vehicles", "objId", "v1", "dyn.rotateSpeed", "");
		app.signIn("driver01", "123456");
		app.start(new Intent(app.app, InstrumentPanelActivity.class));
		assertTrue(app.screen(), app.screen().contains("48210"));
		assertEquals("--", ((android.widget.TextView) app.view(R.id.txt_enginspeed)).getText().toString());
	}

	@Test
	public void theCarCanBeHiddenThenSharedFromItsMapPopup() throws Exception {
		MyCarMapFragment map = openMapTab();
		View popup = tapCar(map);
		popup.findViewById(R.id.toogle_hidelocation).performClick();
		app.settle();
		// Hiding is checked on the server side: vehicle v1's invisibleStatus becomes 1, and the
		// hidden badge shows.
		assertEquals(1, car("v1").getInt("invisibleStatus"));
		assertEquals(View.VISIBLE, app.view(R.id.carHideStatus).getVisibility());

		popup.findViewById(R.id.toogle_publiccar).performClick();
		// Share flow: button1 confirms the dialog, a remark is typed, the service type at list
		// position 1 is picked, and button1 submits.
		app.click(R.id.button1);
		((MyEditText) app.view(R.id.et_publicinfo)).setText("Airport runs");
		AdapterView<?> types = app.view(R.id.mlistview);
		types.performItemClick(types.getChildAt(1), 1, 1);
		app.click(R.id.button1);
		JSONObject v1 = car("v1");
		// Sharing clears the hidden state: invisibleStatus returns to 0 and the hidden badge goes.
		assertEquals(0, v1.getInt("invisibleStatus"));
		assertEquals(1, v1.getInt("ispublic"));
		assertEquals("Airport runs", v1.getString("shareRemark"));
		assertEquals("Delivery", v1.getString("serviceTypeDesc"));
		assertEquals(View.GONE, app.view(R.id.carHideStatus).getVisibility());
		assertTrue(((CompoundButton) popup.findViewById(R.id.toogle_publiccar)).isChecked());
	}

	@Test
	public void aPositionFixGivesTheCityToTheHomePageAndMyPlaceToTheMap() throws Exception {
		MyCarMapFragment map = openMapTab();
		// The car's position is polled on a real 15 s timer; on a slow machine a later poll would
		// slide the camera back to the car, so polling stops once the first answer is in.
		java.lang.reflect.Field task = MyCarMapFragment.class.getDeclaredField("mTask");
		task.setAccessible(true);
		((java.util.TimerTask) task.get(map)).cancel();
		// The tab shows 23℃ before any fix; after the fix gives the city Shanghai it shows 24℃.
		assertTrue(app.screen(), app.screen().contains("23℃"));
		fix(ME);
		assertEquals("Shanghai", LocManager.getInstance().getCityName());
		assertTrue(app.screen(), app.screen().contains("24℃"));
		// btn_positionme moves the camera to the user's fix; 2000 ms lets that animation end.
		app.click(R.id.btn_positionme);
		app.pass(2000);
		assertNear(ME, map(map).getCameraPosition().target);
	}

	@Test
	public void myLocationMapMarksWhereTheUserIs() throws Exception {
		app.signIn("driver01", "123456");
		fix(ME);
		BaseAMapActivity screen = (BaseAMapActivity) app.start(new Intent(app.app, MyLocationMapActivity.class));
		app.pass(2000);
		// aMap is the activity's map field, read here after the camera animation has run.
		assertNear(ME, screen.aMap.getCameraPosition().target);
		// Reads the map's private shapes list to find the markers placed on it.
		java.lang.reflect.Field shapes = GoogleMap.class.getDeclaredField("shapes");
		shapes.setAccessible(true);
		Marker mark = null;
		for (Object shape : (List<?>) shapes.get(screen.aMap)) {
			// Keeps the last marker tagged with a Mark, passing over other shapes and untagged
			// markers.
			mark = shape instanceof Marker && ((Marker) shape).getTag() instanceof Mark ? (Marker) shape : mark;
		}
		assertNear(ME, mark.getPosition());
	}

	private MyCarMapFragment openMapTab() {
		app.signIn("driver01", "123456");
		// The tab bar is the second child of the pager's parent; its second child is the Position
		// tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) app.view(R.id.pager).getParent()).getChildAt(1);
		tabs.getChildAt(1).performClick();
		app.pass(3000);
		// The first position poll runs on the fragment's own timer thread: wait for its answer.
		for (int i = 0; i < 40 && !app.screen().contains("KM/H"); i++) {
			app.pass(500);
		}
		// The marker then slides from the position before to the car's (after 1 s, for 1.5 s): let it end.
		app.pass(3000);
		// Only fragments the current activity's manager holds are searched; the first
		// MyCarMapFragment is returned.
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCarMapFragment) {
				return (MyCarMapFragment) f;
			}
		}
		throw new AssertionError("no map tab");
	}

	/** Lets the app's clock run on (delayed posts, camera and marker animations), then settles. */
	private static GoogleMap map(MyCarMapFragment fragment) {
		// A one-slot array lets the callback hand the map out of the anonymous class.
		final GoogleMap[] map = new GoogleMap[1];
		mapView(fragment).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		// Running the main looper's queued work delivers the onMapReady callback before map[0] is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	private static MapView mapView(MyCarMapFragment fragment) {
		// The map lives in a child fragment with id mapFragment, and its root view is the MapView.
		return (MapView) fragment.getChildFragmentManager().findFragmentById(R.id.mapFragment).getView();
	}

	/** Taps the middle of the map, where the car is, and returns the popup it opens. */
	private View tapCar(MyCarMapFragment fragment) {
		MapView view = mapView(fragment);
		long t = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms apart at the same centre point make a tap; the car
		// sits at the centre after openMapTab().
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		app.pass(2000);
		PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
		// The tap must have opened a popup that is still showing.
		assertTrue(popup != null && popup.isShowing());
		return popup.getContentView();
	}

	/** The device gets a GPS fix; Android runs the address lookup the app starts for it. */
	private void fix(LatLng at) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(at.latitude);
		location.setLongitude(at.longitude);
		location.setTime(System.currentTimeMillis());
		// The location is delivered to every listener the app has on the location manager.
		shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		app.settle();
		// Drains every started service but runs only address-lookup intents, synchronously through
		// Robolectric, so the app gets its city from ShanghaiGeocoder.
		for (Intent service; (service = shadowOf(app.app).getNextStartedService()) != null; ) {
			if (FetchAddressIntentService.class.getName().equals(service.getComponent().getClassName())) {
				Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
			}
		}
		// Gives the app 2 s to handle the lookup result and any map moves it triggers.
		app.pass(2000);
	}

	private static JSONObject car(String id) throws Exception {
		// Parses the server's stored vehicles each call, so values written by the app are seen.
		JSONArray cars = new JSONArray(ServerTestRunner.server.data("vehicles"));
		for (int i = 0; i < cars.length(); i++) {
			if (id.equals(cars.getJSONObject(i).getString("objId"))) {
				return cars.getJSONObject(i);
			}
		}
		throw new AssertionError("no vehicle " + id);
	}

	/**
	 * A tolerance of 1e-4 degrees on each axis, about 11 m of latitude; for example 39.93105
	 * passes against 39.931.
	 */
	private static void assertNear(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-4);
		assertEquals(expected.longitude, actual.longitude, 1e-4);
	}
}
