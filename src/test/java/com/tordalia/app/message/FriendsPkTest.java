/*
 * Robolectric tests that drive the app from sign-in through the friends list, the driver ranking,
 * PK challenges and the PK task, checking both the screens and the stub server's stored records.
 * Every test signs in on a fresh AppDriver and then taps its way forward; close shuts the driver
 * and clears the facebook.account property. The static helpers imported from MessagesTest find a
 * shown fragment, look up or count server records, deliver a push and fetch a served page. The
 * WebView shadow gives capturePicture a drawn page, which the PK screen's share step works from.
 */
package com.tordalia.app.message;

import static com.tordalia.app.message.MessagesTest.count;
import static com.tordalia.app.message.MessagesTest.in;
import static com.tordalia.app.message.MessagesTest.openType;
import static com.tordalia.app.message.MessagesTest.openTypes;
import static com.tordalia.app.message.MessagesTest.push;
import static com.tordalia.app.message.MessagesTest.read;
import static com.tordalia.app.message.MessagesTest.record;
import static com.tordalia.app.message.MessagesTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.ui.activity.FriendsListActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.activity.VehiclePKActivity;
import com.tordalia.app.ui.fragment.DriverScoreListFragment;
import com.tordalia.app.ui.fragment.FriendListFragment;
import com.tordalia.vdrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Facebook friends, driving PKs and the driver ranking, from the app's start. */
@RunWith(ServerTestRunner.class)
@Config(shadows = FriendsPkTest.DrawnWebView.class)
public class FriendsPkTest {

	/** Stands in for the WebView's page drawing, which Robolectric leaves out: the page is a blank sheet. */
	@Implements(WebView.class)
	public static class DrawnWebView extends ShadowWebView {
		/**
		 * Records a 320 by 480 picture filled with white, so anything that captures the page gets
		 * a picture with real width and height rather than an empty one.
		 */
		@Implementation
		protected Picture capturePicture() {
			Picture page = new Picture();
			page.beginRecording(320, 480).drawColor(Color.WHITE);
			// A Picture must end recording before it is drawn or measured, so this step has to
			// come before the return.
			page.endRecording();
			return page;
		}
	}

	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own driver and
	 * screen state.
	 */
	private AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
		// Cleared after every test so that only the test that links Facebook sees an account and
		// the others keep the unlinked state.
		System.clearProperty("facebook.account");
	}

	@Test
	public void aFriendFoundThroughFacebookIsChallengedToAPk() throws Exception {
		app.signIn("driver01", "123456");
		openFriends(app);
		View friends = in(app, FriendListFragment.class);
		// Before linking, the connect-to-Facebook layout is shown instead of friends.
		assertEquals(View.VISIBLE, friends.findViewById(R.id.connect_fb_layout).getVisibility());
		// The value holds an id and a token separated by a comma; the assertion below shows the id
		// part ends up as the user's facebookId on the server.
		System.setProperty("facebook.account", "fb1001,token1");
		friends.findViewById(R.id.facebook_login_button).performClick();
		app.settle();
		assertEquals("fb1001", record("users", "userId", "u1").getString("facebookId"));
		RecyclerView list = friends.findViewById(R.id.listview);
		// Rows come out as "rank name score" joined by ", ", so this is two friends ranked by
		// score.
		assertEquals("1 Lee 83, 2 Chen 67", rows(list));

		// Row 0 is the signed-in driver's own entry; tapping it only gives a toast and sends
		// nothing.
		list.getChildAt(0).performClick();
		assertEquals("You cannot challenge yourself", ShadowToast.getTextOfLatestToast());
		list.getChildAt(1).performClick();
		assertTrue(app.screen(), app.screen().contains("Challenge this friend?"));
		app.click(R.id.button1);
		assertEquals("Challenge sent", ShadowToast.getTextOfLatestToast());
		// The new PK is stored with status "0"; the later tests see "1" once it is accepted and
		// "2" once refused.
		JSONObject pk = record("pks", "friendId", "u4");
		assertEquals("u1 v1 v4 0", pk.getString("userId") + " " + pk.getString("vehicleId") + " " + pk.getString("friendVehicleId") + " " + pk.getString("status"));
		// Exactly one message must reach the challenged friend, and it must carry the new PK's id
		// so the friend can answer it.
		assertEquals(1, count(server().data("messages"), "\"userId\":\"u4\"", "\"msg\":\"Lee challenges you to a driving PK\"", "\"pkId\":\"" + pk.getString("pkId") + "\""));
	}

	@Test
	public void theRankingListsTheDriversByScore() {
		app.signIn("driver01", "123456");
		openFriends(app);
		RecyclerView list = in(app, DriverScoreListFragment.class).findViewById(R.id.listview);
		assertEquals("1 Guest 100, 2 Lee 83, 3 Chen 67", rows(list));
		// Row index 1 is the signed-in driver, placed second behind the guest; its background is
		// the friends_bg colour, unlike a plain row.
		assertEquals(app.app.getResources().getColor(R.color.friends_bg), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
	}

	@Test
	public void aPkInvitationOpensTheComparisonWhichCanBeShared() throws Exception {
		app.signIn("driver01", "123456");
		openTypes(app);
		openType(app, "Notices");
		ListView list = app.view(R.id.listView1);
		// The first notice is a PK invitation; tapping it asks whether to take the challenge
		// before anything is sent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(app.screen(), app.screen().contains("Chen challenges you to a driving PK\n") && app.screen().contains("Challenge this friend?"));
		app.click(R.id.button1);
		assertEquals(VehiclePKActivity.class, app.followUntil(VehiclePKActivity.class).getClass());
		assertEquals("Driving PK: 5", ShadowToast.getTextOfLatestToast());
		String url = shadowOf((WebView) app.view(R.id.weblayout)).getLastLoadedUrl(), page = read(url);
		// The comparison page is loaded from the stub server with the PK id and selectType 1; the
		// lang value is left open.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server().port() + "/h5/pkdetail?pkId=k1&selectType=1&lang="));
		assertTrue(page, page.contains("<th>Lee</th><th>Chen</th>") && page.contains("cpsmoblie.shareView()"));
		// Accepting moves the stored PK to status "1" and sends one message back to the
		// challenger.
		assertEquals("1", record("pks", "pkId", "k1").getString("status"));
		assertEquals(1, count(server().data("messages"), "\"userId\":\"u4\"", "\"msg\":\"Lee accepted your PK\""));

		((VehiclePKActivity) app.current).shareView();
		// Settling lets the share work finish so the chooser activity has been started.
		app.settle();
		// The started activity is a chooser; the real send intent sits inside it as EXTRA_INTENT.
		Intent share = shadowOf(app.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " image/png", share.getAction() + " " + share.getType());
	}

	@Test
	public void aPkPushCanBeRefused() throws Exception {
		app.signIn("driver01", "123456");
		// The extras after the text come as key then value, so this push carries isPK=1 and
		// pkId=k1.
		push(app, "19", "Chen challenges you to a driving PK", "isPK", "1", "pkId", "k1");
		assertTrue(app.screen(), app.screen().contains("Challenge this friend?"));
		// button2 is the refusal: status becomes "2" and the challenger gets one refusal message.
		app.click(R.id.button2);
		assertEquals("2", record("pks", "pkId", "k1").getString("status"));
		assertEquals(1, count(server().data("messages"), "\"userId\":\"u4\"", "\"msg\":\"Lee refused your PK\""));
	}

	@Test
	public void thePkTaskOpensThePkPageAndEarnsItsPoints() throws Exception {
		app.signIn("driver01", "123456");
		app.click(R.id.integral_task_rl);
		app.followUntil(MyTaskActivity.class);
		AdapterView<?> grid = app.view(R.id.week_grid);
		// Every grid item whose key is vehiclePK is tapped, with no break; if none matches,
		// followUntil below fails.
		for (int i = 0; i < grid.getCount(); i++) {
			if ("vehiclePK".equals(((TaskListBean.OneTask) grid.getItemAtPosition(i)).key)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		app.settle();
		assertEquals(VehiclePKActivity.class, app.followUntil(VehiclePKActivity.class).getClass());
		assertEquals("Driving PK: 5", ShadowToast.getTextOfLatestToast());
		// Opening the PK page through the task records the task's points on the server under
		// vehiclePK.
		assertTrue(server().data("points").contains("vehiclePK"));
		String page = read(shadowOf((WebView) app.view(R.id.weblayout)).getLastLoadedUrl());
		assertTrue(page, page.contains("<li>Guest: 100</li><li>Lee: 83</li><li>Chen: 67</li>"));
	}

	/**
	 * Taps the friends entry on the current screen and waits until the friends list activity is in
	 * front.
	 */
	static void openFriends(AppDriver app) {
		app.click(R.id.ll_friend);
		assertEquals(FriendsListActivity.class, app.followUntil(FriendsListActivity.class).getClass());
	}

	/** The rows of a friends list as rank, name and score. */
	static String rows(RecyclerView list) {
		// Only rows laid out as children are read, so rows scrolled off screen are left out of the
		// string.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			s.append(i > 0 ? ", " : "").append(text(row, R.id.tv_friends_number)).append(' ').append(text(row, R.id.tv_friends_name)).append(' ').append(text(row, R.id.tv_friends_score));
		}
		return s.toString();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView and a NullPointerException if the row
	 * lacks it.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
