/*
 * Robolectric tests of the message centre: unread counts per message type, marking all read or
 * unread, a type's list with delete and clear, push switches per car, and push notifications that
 * open the matching screen. Each test signs in on a fresh AppDriver and steps through the screens,
 * then checks the stub server's collections. The static helpers at the end are shared with
 * FriendsPkTest: push builds the messaging-service intent, takes the latest notification and fires
 * its tap, while record and count read the server's JSON text. openTypes returns the types
 * activity so a test can go back to it by setting app.current.
 */
package com.tordalia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.firebase.MyFirebaseMessagingService;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.ui.activity.MessageMonthListActivity;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.activity.ServiceUrlActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.activity.MessageSwitchSettingActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.app.ui.fragment.PersonCenterFragment;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.StubServer;

/** Messages by type, their lists, the push switches and push notifications, from the app's start. */
@RunWith(ServerTestRunner.class)
public class MessagesTest {

	private AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void messageTypesShowUnreadCountsAndAllCanBeMarkedReadOrUnread() {
		app.signIn("driver01", "123456");
		TextView badge = in(app, MainHomeFragment.class).findViewById(R.id.tv_message_count);
		// The home bell shows the unread count for the signed-in driver.
		assertEquals("5", badge.getText().toString());
		openTypes(app);
		String s = app.screen();
		// The screen dump writes each text view as "text: ..." on its own line, so a "text: 1"
		// after a type name is that type's unread badge and a type followed directly by the next
		// has none.
		assertTrue(s, s.contains("Ignition alert\ntext: 1\n") && s.contains("Fault alert\ntext: 1\ntext: Collision alert\ntext: Maintenance reminder\ntext: Speeding alert\ntext: 1\n"));

		// The refresh button asks to mark everything unread; confirming sets every message of u1
		// to unread and the badge rises from 5 to 7.
		app.click(R.id.actionbar_refresh_btn);
		assertTrue(app.screen(), app.screen().contains("Mark all as unread?"));
		app.click(R.id.button1);
		assertTrue(app.screen(), app.screen().contains("Maintenance reminder\ntext: 1\n"));
		assertEquals(0, count(server().data("messages"), "\"userId\":\"u1\"", "\"read\":1"));
		assertEquals("7", badge.getText().toString());

		// The right button marks everything read: no unread message of u1 is left and the badge is
		// hidden.
		app.click(R.id.actionbar_right_ibtn);
		app.click(R.id.button1);
		assertTrue(app.screen(), app.screen().contains("Ignition alert\ntext: Vehicle alerts\ntext: Fault alert\ntext: Collision alert\ntext: Maintenance reminder\ntext: Speeding alert\ntext: Tow alert"));
		assertEquals(0, count(server().data("messages"), "\"userId\":\"u1\"", "\"read\":0"));
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void aTypeListsItsMessagesWhichCanBeDeletedOneByOneOrCleared() {
		app.signIn("driver01", "123456");
		Activity types = openTypes(app);
		openType(app, "Speeding alert");
		String s = app.screen();
		assertTrue(s, s.startsWith("== MessageListActivity\ntext: Speeding alert\nbutton: Clear all\ntext: BJ-A1234 drove 61 km/h over the 60 km/h zone limit\ntext: "));
		// Opening a type marks its messages read on the server, as the g3 record shows.
		assertEquals(1, count(server().data("messages"), "\"recUid\":\"g3\"", "\"read\":1"));

		ListView list = app.view(R.id.listView1);
		// The long click listener is called directly, since the confirm dialog hangs on it rather
		// than on a plain click.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertTrue(app.screen(), app.screen().contains("Delete this message?"));
		app.click(R.id.button1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), !app.screen().contains("61 km/h"));
		// Deletion removes the record from the server, not only from the list.
		assertEquals(0, count(server().data("messages"), "\"recUid\":\"g3\""));

		// Going back by hand: the types activity saved earlier becomes current again so openType
		// can look up its list.
		app.current = types;
		openType(app, "Fault alert");
		app.click(R.id.actionbar_rigth_btn);
		assertTrue(app.screen(), app.screen().contains("Clear all messages?"));
		app.click(R.id.button1);
		assertEquals("All cleared", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), !app.screen().contains("P0562"));
		// Clearing a type removes all of the driver's messages of that type on the server.
		assertEquals(0, count(server().data("messages"), "\"userId\":\"u1\"", "\"msgType\":\"1\""));
	}

	@Test
	public void theGuestMayNotClearMessages() {
		app.signIn("demo", "000000");
		openTypes(app);
		openType(app, "Ignition alert");
		app.click(R.id.actionbar_rigth_btn);
		// The guest account gets a sign-in prompt and its single message stays on the server.
		assertEquals(app.app.getString(R.string.Sign_in_now), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(server().data("messages"), "\"userId\":\"u3\""));
	}

	@Test
	public void pushSwitchesAreKeptPerCar() throws Exception {
		app.signIn("driver01", "123456");
		openSwitches(app);
		String s = app.screen();
		assertTrue(s, s.contains("Ignition alert\nbutton: ON\n") && s.contains("Speeding alert\nbutton: OFF\n"));
		// Row 4 is the speeding switch; tapping it saves the change to the vehicle's attrs on the
		// server and flips the shown state.
		toggle(app, 4);
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), app.screen().contains("Speeding alert\nbutton: ON\n"));
		assertEquals("1", record("vehicles", "objId", "v1").getJSONObject("attrs").getString("9000"));

		app.click(R.id.actionbar_right_ibtn);
		AdapterView<?> cars = shadowOf(app.app).getLatestPopupWindow().getContentView().findViewById(R.id.horizontallistview);
		// The popup's car list is clicked at position 1 with no view; the second car keeps its own
		// switch state, so speeding shows OFF again.
		cars.performItemClick(null, 1, 1);
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Speeding alert\nbutton: OFF\n"));
	}

	@Test
	public void theGuestMayNotChangePushSwitches() throws Exception {
		app.signIn("demo", "000000");
		openSwitches(app);
		// The guest's tap is refused with a toast and both the screen and the server keep the old
		// value.
		toggle(app, 0);
		assertEquals(app.app.getString(R.string.please_register_your_own_account_number), ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), app.screen().contains("Ignition alert\nbutton: ON\n"));
		assertEquals("1", record("vehicles", "objId", "v3").getJSONObject("attrs").getString("9006"));
	}

	@Test
	public void aMonthlyReportPushListsTheReportsByMonthAndOpensOne() throws Exception {
		app.signIn("driver01", "123456");
		push(app, "55", "Your monthly driving report is ready");
		assertEquals(MessageMonthListActivity.class, app.current.getClass());
		// The months come from the server's report records, so the expected text does not depend
		// on fixed dates.
		String may = record("reports", "recId", "r1").getString("reportMonth"), april = record("reports", "recId", "r2").getString("reportMonth");
		String s = app.screen();
		assertTrue(s, s.contains("text: BJ-A1234\ntext: Driving report " + may + "\ntext: " + may + "\ntext: BJ-A1234\ntext: Driving report " + april + "\ntext: " + april + "\n"));
		ListView list = ((StickyListHeadersListView) app.view(R.id.listView1)).getWrappedList();
		// The img view marks the first report as unread; the second one has no mark.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img).getVisibility());

		Activity months = app.current;
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.settle();
		assertEquals(ServiceUrlActivity.class, app.followUntil(ServiceUrlActivity.class).getClass());
		String url = shadowOf((WebView) app.view(R.id.web)).getLastLoadedUrl(), page = read(url);
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server().port() + "/h5/monthreport?recId=r1&lang="));
		assertTrue(page, page.contains("Driving report " + may + " - BJ-A1234") && page.contains("cpsmobile.modVehicle('v1')"));
		// Opening a report sets its readStatus on the server to "1".
		assertEquals("1", record("reports", "recId", "r1").getString("readStatus"));
		((ServiceUrlActivity) app.current).modVehicle("v1");
		app.settle();
		assertEquals(MyVehcileBasicEdit.class, app.followUntil(MyVehcileBasicEdit.class).getClass());
		assertTrue(app.screen(), app.screen().contains("Plate number\nfield: BJ-A1234\n"));

		// Pausing and resuming the months screen makes it reload, after which the first report no
		// longer shows the unread mark.
		getInstrumentation().callActivityOnPause(months);
		getInstrumentation().callActivityOnResume(months);
		app.settle();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img).getVisibility());
	}

	@Test
	public void aPushOpensTheScreenOfItsType() {
		app.signIn("driver01", "123456");
		// A push lands on the screen of its message type: an alert type opens its message list,
		// and the SOS type opens the SOS position list.
		push(app, "17", "BJ-A1234 started");
		assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity\ntext: Ignition alert\nbutton: Clear all\ntext: BJ-A1234 started\n"));
		push(app, "31", "BJ-A1234 sent an SOS");
		assertEquals(SosPositionListActivity.class, app.current.getClass());
	}

	/** A push of the given type (and other data, key after value) arrives, shows as a notification, and is tapped. */
	static void push(AppDriver app, String type, String text, String... data) {
		// relationId is always sent empty; any further data is added in pairs below.
		Intent push = new Intent(app.app, MyFirebaseMessagingService.class).putExtra("msgType", type).putExtra("msg", text).putExtra("relationId", "");
		// The data runs key, value, key, value; an odd count throws ArrayIndexOutOfBoundsException
		// on the missing value.
		for (int i = 0; i < data.length; i += 2) {
			push.putExtra(data[i], data[i + 1]);
		}
		// Starting the service delivers the intent at once, so its notification is posted before
		// the next step.
		Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
		List<Notification> shown = shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The latest notification is taken as the last in the list; an empty list makes get(-1)
		// throw.
		Notification n = shown.get(shown.size() - 1);
		assertEquals(text, shadowOf(n).getContentText());
		try {
			// Firing the content intent stands for the user's tap; a cancelled intent becomes an
			// AssertionError so callers need not declare the checked exception.
			n.contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		app.settle();
		// Follows the activity the tap started so app.current is the screen the push opened.
		app.follow();
	}

	static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes the whole stream one token; an empty body makes next() throw
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	static void openSwitches(AppDriver app) {
		// The person centre's action bar button opens settings, where ll_message leads to the
		// switch screen.
		in(app, PersonCenterFragment.class).findViewById(R.id.actionbar_right_ibtn).performClick();
		app.settle();
		app.followUntil(SettingActivity.class);
		app.click(R.id.ll_message);
		assertEquals(MessageSwitchSettingActivity.class, app.followUntil(MessageSwitchSettingActivity.class).getClass());
	}

	/** Taps the switch of the row at the given position. */
	static void toggle(AppDriver app, int row) {
		// The row index counts children of the wrapped list, so it matches the position only while
		// the list is not scrolled.
		ListView list = ((StickyListHeadersListView) app.view(R.id.stickylistview)).getWrappedList();
		list.getChildAt(row).findViewById(R.id.ll_toggle).performClick();
		app.settle();
	}

	/** Opens the message types from the home bell. */
	static Activity openTypes(AppDriver app) {
		in(app, MainHomeFragment.class).findViewById(R.id.actionbar_right_ibtn).performClick();
		app.settle();
		assertEquals(MessageTypeActivity.class, app.followUntil(MessageTypeActivity.class).getClass());
		return app.current;
	}

	/** Opens the list of the named type from the message types. */
	static void openType(AppDriver app, String name) {
		// Names are matched by the string resource of each DNAMessageType; there is no break, and
		// with no match followUntil below fails.
		ListView types = ((StickyListHeadersListView) app.view(R.id.stickylistview)).getWrappedList();
		for (int i = 0; i < types.getCount(); i++) {
			if (name.equals(app.app.getString(((DNAMessageType) types.getItemAtPosition(i)).getStringId()))) {
				types.performItemClick(types.getChildAt(i), i, i);
			}
		}
		app.settle();
		assertEquals(MessageListActivity.class, app.followUntil(MessageListActivity.class).getClass());
	}

	/** The view of the shown fragment of the given class. */
	static View in(AppDriver app, Class<?> type) {
		// The current activity must be a FragmentActivity; the first fragment of the type wins and
		// no match throws an AssertionError.
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	static StubServer server() {
		return ServerTestRunner.server;
	}

	/** The server's record of the collection whose key holds the value. */
	static JSONObject record(String collection, String key, String value) throws Exception {
		// Returns the first record whose key holds the value as a string.
		JSONArray all = new JSONArray(server().data(collection));
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(key))) {
				return all.getJSONObject(i);
			}
		}
		throw new AssertionError("No " + key + " " + value + " in " + collection);
	}

	/** How many records of the JSON array text hold all the given parts. */
	static int count(String records, String... parts) {
		int n = 0;
		// Splitting on "},{" cuts the array text at record boundaries; a nested object holding
		// "},{" would split one record into several pieces. For [{"a":1},{"a":2}] and the part
		// "\"a\":1", the pieces are [{"a":1 and "a":2}], so the count is 1.
		for (String r : records.split("\\},\\{")) {
			boolean all = true;
			for (String p : parts) {
				all &= r.contains(p);
			}
			n += all ? 1 : 0;
		}
		return n;
	}
}
