/*
 * Runs the points features from sign-in, as a user would. The Me card shows the driving score,
 * point total and today's tasks. The points and history screens follow, then the task grids with
 * the points they award, then feedback with its reward. The tests check what the screens show and
 * also what the app wrote to the test server, read back as JSON text through data(). Point totals
 * build on driver01's starting total of 471: +1 for signing in, +2 for reading today's driving and
 * +5 for feedback. assertShows, data and task are static so that RewardsTest reuses them.
 */
package com.tordalia.app.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.AboutActivity;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.FeedBackSuccessActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.activity.PointsRecordActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The Me page's card, points and their history, point-earning tasks and feedback, from the app's start. */
@RunWith(ServerTestRunner.class)
public class PointsTest {

	AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * Each text is checked on its own as a substring of one screen capture, and the failure
	 * message prints the missing text and the whole screen.
	 */
	static void assertShows(AppDriver app, String... texts) {
		String s = app.screen();
		for (String t : texts) {
			assertTrue(t + " not in\n" + s, s.contains(t));
		}
	}

	/**
	 * Returns a server collection as raw JSON text, so checks can match exact key and value
	 * sequences such as "\"points\":-300".
	 */
	static String data(String collection) {
		return ServerTestRunner.server.data(collection);
	}

	@Test
	public void profileCardShowsPointsTodaysTasksDrivingScoreAndFacebookPicture() {
		Activity main = app.signIn("driver02", "888888");
		assertShows(app, "text: driver02\ntext: Driving score: 67\ntext: My points\ntext: 500 pts\ntext: Tasks\ntext: Today's tasks: 0/4\n", "text: V1.1.5\n");
		ImageView head = app.view(R.id.user_icon);
		// the Facebook picture loads: the server answers its placeholder picture (48 px), shown cut to a circle
		for (int i = 0; i < 20 && ImageLoader.getInstance().getLoadingUriForView(head) != null; i++) {
			app.settle();
		}
		// The memory cache keys start with the picture URL followed by "_", so the key list shows
		// which address was loaded.
		String picture = ImageLoader.getInstance().getMemoryCache().keys().toString();
		assertTrue(picture, picture.contains("http://127.0.0.1:" + ServerTestRunner.server.port() + "/img/fb/fb1004.png_"));
		Drawable icon = head.getDrawable();
		// A 48-pixel bitmap width means the server's placeholder picture reached the view.
		assertTrue(String.valueOf(icon), icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getWidth() == 48);
		// After sign-in, the service types are stored in default shared preferences under
		// VehicleProperty.serviceTypekeyvalue.
		String types = PreferenceManager.getDefaultSharedPreferences(app.app).getString(VehicleProperty.serviceTypekeyvalue, "");
		assertTrue(types, types.contains("Ride share"));
		app.click(R.id.about);
		assertEquals(AboutActivity.class, app.followUntil(AboutActivity.class).getClass());
		app.returnTo(main);
		assertShows(app, "text: 500 pts\n");
	}

	@Test
	public void pointsPageShowsTheTotalTodaysPointsAndTheHistory() {
		app.signIn("driver01", "123456");
		app.click(R.id.main_home_shake_navi);
		assertEquals(MyPointsActivity.class, app.followUntil(MyPointsActivity.class).getClass());
		assertShows(app, "text: 471\ntext: Points earned today: 0\ntext: Points history\ntext: Daily sign-in\n", "text: +1\ntext: Car wash voucher\n", "text: -100\n");
		app.click(R.id.daily_task_layout);
		assertEquals(MyTaskActivity.class, app.followUntil(MyTaskActivity.class).getClass());
		assertShows(app, "text: 471\ntext: Daily tasks (0/4)\n");
		// The sign-in task, opened from the points page, goes back to the Me tab.
		task(app, R.id.day_grid, "Daily sign-in");
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		// Index 3 in the restarted main screen's intent selects the Me tab.
		assertEquals(3, app.current.getIntent().getIntExtra("index", -1));
	}

	@Test
	public void thePointsRecordScreenListsTheHistory() {
		app.signIn("driver01", "123456");
		app.start(new Intent(app.app, PointsRecordActivity.class));
		assertShows(app, "text: Points history\n", "text: +1\ntext: Car wash voucher\n", "text: -100\n", "text: Add a car\n");
		// a pull to refresh shows the same records once
		RecyclerView.Adapter<?> records = AppDriver.find(app.view(R.id.recycleview), RecyclerView.class).getAdapter();
		// The count taken before the refresh must equal the count after it, so a refresh that
		// appended the same records again would fail.
		int shown = records.getItemCount();
		((PullListVeiwContainer) app.view(R.id.pullContainer)).onPullDownToRefresh(null);
		app.settle();
		assertEquals(shown, records.getItemCount());
	}

	@Test
	public void todaysDrivingTaskOpensTheStatisticsAndEarnsItsPoints() {
		Activity main = app.signIn("driver01", "123456");
		app.click(R.id.integral_task_rl);
		Activity tasks = app.followUntil(MyTaskActivity.class);
		assertShows(app, "text: Weekly tasks\ntext: 0/4\ntext: Read the weekly report\ntext: +5\n", "text: Other tasks\ntext: 2/6\ntext: Add a car\ntext: +20\n");
		// A done task and the violations task open nothing.
		task(app, R.id.be_left_task_grid, "Add a car");
		task(app, R.id.week_grid, "Check violations");
		// After the taps on a done task and on the violations task, the task screen is still the
		// current one.
		assertEquals(tasks, app.followUntil(null));
		task(app, R.id.day_grid, "Daily sign-in");
		// The sign-in task sets result code 110 on the task screen before the test returns to the
		// main screen.
		assertEquals(110, org.robolectric.Shadows.shadowOf(tasks).getResultCode());
		app.returnTo(main);
		// Signing in earns the day's point once: the card shows it, and a second tap the same day adds nothing.
		assertShows(app, "text: 472 pts\ntext: Tasks\ntext: Today's tasks: 1/4\n");
		app.click(R.id.integral_task_rl);
		app.followUntil(MyTaskActivity.class);
		task(app, R.id.day_grid, "Daily sign-in");
		app.returnTo(main);
		assertShows(app, "text: 472 pts\n");
		// With limit -1, split keeps trailing pieces, so n matches give n+1 pieces; the count must
		// stay at 2 after the second tap on the same day.
		assertEquals(2, data("points").split("\"key\":\"DAILY_ATTENDENCE\"", -1).length - 1);
		app.click(R.id.integral_task_rl);
		app.followUntil(MyTaskActivity.class);
		task(app, R.id.day_grid, "Read today's driving");
		assertEquals(MainTabActivity.class, app.followUntil(MainTabActivity.class).getClass());
		// The new main screen's window gains focus: it opens the statistics tab on today.
		app.current.onWindowFocusChanged(true);
		app.settle();
		assertEquals(2, ((android.support.v4.view.ViewPager) app.view(R.id.pager)).getCurrentItem());
		assertEquals("Read today's driving: 2", ShadowToast.getTextOfLatestToast());
		assertTrue(data("points"), data("points").contains("\"key\":\"vehicleInfo4Day\",\"name\":\"Read today's driving\",\"points\":2"));
		// 472 plus the 2 points for reading today's driving gives 474, with two of four tasks
		// done.
		assertShows(app, "text: 474 pts\ntext: Tasks\ntext: Today's tasks: 2/4\n");
	}

	@Test
	public void feedbackIsStoredAndEarnsTheSuggestionTask() {
		Activity main = app.signIn("driver01", "123456");
		app.click(R.id.feedback_rl);
		assertEquals(ComplaintActivity.class, app.followUntil(ComplaintActivity.class).getClass());
		app.click(R.id.commitButton);
		// Submitting empty feedback is refused with a toast before any type or text is set.
		assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
		app.click(R.id.rb_bug);
		app.type(R.id.contentEdit, "The map freezes after a trip");
		app.click(R.id.commitButton);
		assertEquals("Send a suggestion: 5", ShadowToast.getTextOfLatestToast());
		// Choosing rb_bug stores the feedback with type "1" next to its content.
		assertTrue(data("feedback"), data("feedback").contains("\"content\":\"The map freezes after a trip\",\"type\":\"1\""));
		assertEquals(FeedBackSuccessActivity.class, app.followUntil(FeedBackSuccessActivity.class).getClass());
		app.click(R.id.btn_ok);
		app.returnTo(main);
		// Starting from 471, the 5-point suggestion reward gives 476.
		assertShows(app, "text: 476 pts\n");
	}

	/** Taps the task named name in the grid gridId. */
	static void task(AppDriver app, int gridId, String name) {
		AdapterView<?> grid = app.view(gridId);
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((TaskListBean.OneTask) grid.getItemAtPosition(i)).name)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		app.settle();
	}
}
