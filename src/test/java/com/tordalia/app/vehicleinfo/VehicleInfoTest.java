/*
 * Covers driver01's Vehicle info screens: paging through the cars, changing a car's photo,
 * deleting, binding, sharing, editing basic and insurance details, and reading the maintenance and
 * service records. Each test signs in fresh and works through the UI. It checks results by reading
 * the server's vehicles table with car, or the app's stored car list after a refresh. post changes
 * server state before a test signs in. Gallery is registered as the media content provider, so an
 * album pick resolves to a real file.
 */
package com.tordalia.app.vehicleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.AppHelpActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.CarShareActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.activity.ServiceDetailActivity;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Me > Vehicle info: the user's cars, their photos, sharing, deletion and details. */
@RunWith(ServerTestRunner.class)
public class VehicleInfoTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/** Signs in as driver01 and opens Me > Vehicle info. */
	private void openVehicleInfo() {
		// Every test that uses this helper starts on the first car, BJ-A1234.
		app.signIn("driver01", "123456");
		app.tap("Me");
		app.tap("Vehicle info");
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private boolean shown(int id) {
		return app.view(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void browsesMyCarsWithTheirPlateNameAndBindState() {
		openVehicleInfo();
		// The pager holds two cars, and the plate and name fields show the current one.
		assertEquals(2, ((ViewPager) app.view(R.id.car_icon_gallery)).getAdapter().getCount());
		assertEquals("BJ-A1234", text(R.id.car_lpno_text2));
		assertEquals("Blue Aurora", text(R.id.car_lpnoname_text2));
		// On the first car only the next arrow shows, and on the last car only the previous one.
		assertTrue(!shown(R.id.previous_car_btn) && shown(R.id.next_car_btn));
		// bound, with a running contract: neither delete nor bind is offered
		assertTrue(!shown(R.id.delete_btn) && !shown(R.id.bind_btn));

		app.click(R.id.next_car_btn);
		assertEquals("BJ-B5678", text(R.id.car_lpno_text2));
		assertEquals("Family Brava", text(R.id.car_lpnoname_text2));
		assertTrue(shown(R.id.previous_car_btn) && !shown(R.id.next_car_btn));
		// The unbound second car offers both delete and bind.
		assertEquals("Delete vehicle", text(R.id.delete_btn));
		assertEquals("Bind device", text(R.id.bind_btn));

		app.click(R.id.previous_car_btn);
		assertEquals("BJ-A1234", text(R.id.car_lpno_text2));
		// the phone-check answer of the 'me' tab is kept
		assertEquals(1, UserPrefenrence.getSharedPreferences(app.app).getInt("pass", -1));
	}

	@Test
	public void changesACarPhotoFromTheAlbumThenBackToTheDefault() throws Exception {
		openVehicleInfo();
		ViewPager pager = app.view(R.id.car_icon_gallery);
		// Any started-for-result intents already recorded are drained here, so the next one read
		// is the album pick.
		while (shadowOf(app.current).getNextStartedActivityForResult() != null) {
		}
		pager.findViewById(R.id.view_image).performClick();
		app.settle();
		app.tap("Choose from album");
		Intent pick = shadowOf(app.current).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the gallery's media store tells where the picked picture is
		File file = new File(app.app.getCacheDir(), "IMG_7.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri photo = Uri.parse("content://media/external/images/media/7");
		ShadowContentResolver.registerProviderInternal("media", new Gallery(file.getPath()));
		shadowOf(app.current).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		app.settle();
		String url = car("v1").getString("imgUrl");
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/f\\d+\\.png"));
		assertEquals(url, MyApplication.getPref().privateCars.get(0).imgUrl);

		pager.findViewById(R.id.view_image).performClick();
		app.settle();
		app.tap("Use default picture");
		// Choosing the default picture clears imgUrl to an empty string on the server.
		assertEquals("", car("v1").getString("imgUrl"));
	}

	@Test
	public void deletesAnUnboundCar() throws Exception {
		openVehicleInfo();
		app.click(R.id.next_car_btn);
		app.click(R.id.delete_btn);
		assertTrue(app.screen(), app.screen().contains("Delete this vehicle?"));
		// button1 confirms here, as button2 cancels in the sharing test.
		app.click(R.id.button1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(null, car("v2"));
		assertEquals("BJ-A1234", text(R.id.car_lpno_text2));
		assertEquals(1, ((ViewPager) app.view(R.id.car_icon_gallery)).getAdapter().getCount());
		// With one car left, the pager shrinks to one page and neither arrow shows.
		assertTrue(!shown(R.id.previous_car_btn) && !shown(R.id.next_car_btn));
		// the refresh broadcast reloads the car list from the server
		app.pass(5000);
		assertEquals(1, MyApplication.getPref().privateCars.size());
		assertEquals("BJ-A1234", text(R.id.car_lpno_text2));
	}

	@Test
	public void bindsADeviceToACarAndOpensAddACar() throws Exception {
		openVehicleInfo();
		Activity main = app.current;
		app.click(R.id.next_car_btn);
		app.click(R.id.bind_btn);
		// follow returns true when a new screen was opened, so the check and the screen type are
		// combined.
		assertTrue(app.follow() && app.current instanceof CarSetNoActivity);
		assertTrue(app.screen(), app.screen().contains("Family Brava"));
		app.type(R.id.equipIdEdit, "DEV0002");
		app.click(R.id.bindButton);
		assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current.isFinishing());
		assertEquals("DEV0002", car("v2").getString("deviceCode"));
		// back on the vehicle info, the refreshed list shows the car bound
		app.current = main;
		app.pass(5000);
		assertEquals("BJ-B5678", text(R.id.car_lpno_text2));
		// After the refresh, index 1 of the cached list is v2, now bound, so neither bind nor
		// delete is offered.
		assertTrue(MyApplication.getPref().privateCars.get(1).isBinded());
		assertTrue(!shown(R.id.bind_btn) && !shown(R.id.delete_btn));

		app.click(R.id.btn_add_car2);
		assertTrue(app.follow() && app.current instanceof CarAddActivity);
	}

	@Test
	public void sharesAHiddenCarPubliclyThenStopsSharing() throws Exception {
		// The car is hidden on the server before sign-in, so the screen loads it with
		// invisibleStatus 1.
		post("action=transformVehicleInvisibleState&userId=u1&vehicleId=v1&invisibleStatus=1");
		openVehicleInfo();
		ToggleButton share = app.view(R.id.toogle_sharecar);
		app.click(R.id.toogle_sharecar);
		assertTrue(app.screen(), app.screen().contains("Share this vehicle's position?"));
		app.click(R.id.button2);
		// cancelled: the toggle goes back and nothing is sent
		assertTrue(!share.isChecked());
		assertEquals("1", car("v1").getString("invisibleStatus"));

		app.click(R.id.toogle_sharecar);
		app.click(R.id.button1);
		ListView types = app.view(R.id.mlistview);
		// Confirming the share dialog lists three service types.
		assertEquals(3, types.getCount());
		app.tap("Delivery");
		((MyEditText) app.view(R.id.et_publicinfo)).setText("Weekend trips");
		app.click(R.id.button1);
		// The toast names the task and its points.
		assertEquals("Share your car: 10", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isChecked());
		JSONObject v1 = car("v1");
		// Sharing publicly also clears the hidden state.
		assertEquals("0", v1.getString("invisibleStatus"));
		assertEquals("1", v1.getString("ispublic"));
		assertEquals("Delivery", v1.getString("serviceTypeDesc"));
		assertEquals("Weekend trips", v1.getString("shareRemark"));

		// A single click stops sharing, with no dialog answered.
		app.click(R.id.toogle_sharecar);
		assertEquals("0", car("v1").getString("ispublic"));
		assertTrue(!share.isChecked());
	}

	@Test
	public void sharesTheDefaultCarAsATask() throws Exception {
		openVehicleInfo();
		app.tap("Personal info");
		app.tap("Tasks");
		assertTrue(app.follow() && app.current instanceof MyTaskActivity);
		Activity tasks = app.current;
		// the 'other tasks' row is laid out below the screen here: its item is tapped in its grid
		GridView other = app.view(R.id.be_left_task_grid);
		// Every item is cast to TaskListBean.OneTask, and each one named "Share your car" is
		// clicked.
		for (int i = 0; i < other.getCount(); i++) {
			if ("Share your car".equals(((TaskListBean.OneTask) other.getItemAtPosition(i)).name)) {
				other.performItemClick(null, i, i);
			}
		}
		assertTrue(app.follow() && app.current instanceof CarShareActivity);
		app.tap("Rental");
		app.type(R.id.et_publicinfo, "Airport runs");
		app.tap("Submit");
		assertTrue(app.current.isFinishing());
		JSONObject v1 = car("v1");
		assertEquals("1", v1.getString("ispublic"));
		assertEquals("Rental", v1.getString("serviceTypeDesc"));
		assertEquals("Airport runs", v1.getString("shareRemark"));
		// The finished share screen's result code and intent are handed to the task screen by the
		// test itself. Only then does the task screen show its points toast.
		shadowOf(tasks).receiveResult(shadowOf(tasks).getNextStartedActivityForResult().intent, shadowOf(app.current).getResultCode(),
				shadowOf(app.current).getResultIntent());
		assertEquals("Share your car: 10", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editsTheBasicDetailsOfACar() throws Exception {
		openVehicleInfo();
		Activity main = app.current;
		app.tap("Basic information");
		assertTrue(app.follow() && app.current instanceof MyVehicleDetailActivity);
		Activity detail = app.current;
		assertTrue(app.screen(), app.screen().contains("Blue Aurora") && app.screen().contains("48210km"));
		app.tap("Edit");
		assertTrue(app.follow() && app.current instanceof MyVehcileBasicEdit);
		Activity edit = app.current;
		assertEquals("AT", text(R.id.edit_basic_transmissionType));
		app.click(R.id.explain);
		assertTrue(app.follow() && app.current instanceof AppHelpActivity);
		// The help screen is left open, and the steps continue on the edit screen.
		app.current = edit;

		// An empty plate is refused before any other field is checked.
		typeIn(R.id.edit_basic_licensePlateNo, "");
		app.tap("Save");
		assertEquals("Please enter the plate number", ShadowToast.getTextOfLatestToast());
		typeIn(R.id.edit_basic_licensePlateNo, "BJ-A9999");
		typeIn(R.id.edit_basic_idName, "Comet");
		typeIn(R.id.edit_basic_curmile, "50100");
		// Tapping the current style opens the list, and the second tap picks another style, stored
		// as styleId s2.
		app.tap("1.6L AT 2018");
		app.tap("2.0L MT 2019");
		app.tap("Save");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		JSONObject v1 = car("v1");
		assertEquals("BJ-A9999", v1.getString("lpno"));
		assertEquals("Comet", v1.getString("idName"));
		assertEquals("50100", v1.getJSONObject("basic").getString("displayDistance"));
		assertEquals("s2", v1.getJSONObject("basic").getString("styleId"));

		// back on the details, which reload, and on the vehicle info behind them
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		app.current = detail;
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Comet") && app.screen().contains("50100km") && app.screen().contains("2.0L MT 2019"));
		// The main screen's plate and name fields change too, without it being resumed.
		assertEquals("BJ-A9999", ((TextView) main.findViewById(R.id.car_lpno_text2)).getText().toString());
		assertEquals("Comet", ((TextView) main.findViewById(R.id.car_lpnoname_text2)).getText().toString());
	}

	@Test
	public void editsTheInsuranceOfACar() throws Exception {
		openVehicleInfo();
		app.tap("Insurance info");
		assertTrue(app.follow() && app.current instanceof MyVehicleDetailActivity);
		Activity detail = app.current;
		assertTrue(app.screen(), app.screen().contains("PL-88231"));
		app.tap("Edit");
		assertTrue(app.follow() && app.current instanceof MyVehicleInsurEdit);
		Activity edit = app.current;
		typeIn(R.id.edit_insur_policyNo, "PL-90000");
		typeIn(R.id.edit_insur_premium, "4500");
		// The insurer is changed the same way, and the new one is stored as vendor i2.
		app.tap("Harbor Insurance");
		app.tap("Summit Mutual");
		app.tap("Save");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		JSONObject insur = car("v1").getJSONObject("insur");
		assertEquals("PL-90000", insur.getString("policyNo"));
		assertEquals("4500", insur.getString("premium"));
		assertEquals("i2", insur.getString("insuranceVendor"));

		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		app.current = detail;
		app.settle();
		assertTrue(app.screen(), app.screen().contains("PL-90000") && app.screen().contains("4500") && app.screen().contains("Summit Mutual"));
	}

	@Test
	public void savingAnInsuranceThatNeverLoadedAsksForTheInsurer() {
		app.signIn("driver01", "123456");
		// The edit screen is started straight for v3. The test name says its insurance never
		// loaded, so saving asks for the insurer.
		app.start(new Intent(app.app, MyVehicleInsurEdit.class).putExtra("objId", "v3"));
		typeIn(R.id.edit_insur_policyNo, "PL-90000");
		app.tap("Save");
		assertEquals("Please enter the insurance company", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheMaintenanceAndServiceRecords() {
		openVehicleInfo();
		Activity main = app.current;
		app.tap("Maintenance records");
		assertTrue(app.follow() && app.current instanceof ServiceDetailActivity);
		assertTrue(app.screen(), app.screen().contains("Engine oil,Oil filter") && app.screen().contains("44000"));
		app.current = main;
		app.tap("Service records");
		assertTrue(app.follow() && app.current instanceof ServiceDetailActivity);
		assertTrue(app.screen(), app.screen().contains("Brake pads") && app.screen().contains("Quick Fix"));
	}

	@Test
	public void aRefreshThatFindsNoServiceRecordsShowsNoneOfTheEarlierOnes() {
		openVehicleInfo();
		app.tap("Service records");
		assertTrue(app.follow() && app.current instanceof ServiceDetailActivity);
		assertTrue(app.screen(), app.screen().contains("Brake pads"));
		// Moving the repair records from v1 to v9 leaves v1 with none. The refresh broadcast then
		// has to clear the list it showed before.
		ServerTestRunner.server.set("repairs", "objId", "v1", "objId", "v9");
		app.app.sendBroadcast(new Intent("com.tordalia.refresh.receiver"));
		app.settle();
		assertTrue(app.screen(), !app.screen().contains("Brake pads"));
	}

	private void typeIn(int id, String text) {
		((MyEditText) app.view(id)).setText(text);
	}

	/** The car as the server keeps it, or null. */
	private static JSONObject car(String objId) throws JSONException {
		// The whole vehicles table is parsed on each call and searched in order, and the first
		// record whose objId matches is returned. A record with no objId throws JSONException.
		JSONArray cars = new JSONArray(ServerTestRunner.server.data("vehicles"));
		for (int i = 0; i < cars.length(); i++) {
			if (objId.equals(cars.getJSONObject(i).getString("objId"))) {
				return cars.getJSONObject(i);
			}
		}
		return null;
	}

	/** Posts an action to the server as another of the user's devices would. */
	private static void post(String form) throws IOException {
		// The server's base URL comes from the vdrive.server system property. Writing a body makes
		// HttpURLConnection send a POST.
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("vdrive.server") + "/saasapi").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes("UTF-8"));
		// The \A delimiter reads the whole response as one token, which must contain a result of
		// 0.
		assertTrue(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"result\":0"));
	}

	/** The gallery's media store: each picture's row gives its file. */
	static class Gallery extends ContentProvider {
		/**
		 * The file path that every query hands back.
		 */
		private final String path;

		Gallery(String path) {
			this.path = path;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Whatever the uri, columns or selection, each query returns one row whose DATA column
			// holds the stored path.
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			row.addRow(new Object[] { path });
			return row;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as a PNG image.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null, and delete and update return 0.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
