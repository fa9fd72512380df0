/*
 * Covers what the main screen shows right after driver01 signs in, and the path by which a weekly
 * task opens it again. The first test blanks v2's plate before sign-in and counts u1's unread
 * messages straight from the server data. It then checks the default car, the one loaded car, the
 * hidden car button, the badge, the help mask and the two-press exit. The second test goes from
 * home through the points and task screens to the weekly task. That task must open a new main
 * screen on tab 2, with the statistics pager on page 1.
 */
package com.tordalia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Landing on the main screen after sign-in: the user's cars, the default car, the unread badge, the help mask, leaving. */
@RunWith(ServerTestRunner.class)
public class MainScreenTest {

	private AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
	}

	@After
	public void close() {
		app.close();
	}

	@Test
	public void mainScreenLoadsTheCarsWithAPlateTheUnreadCountAndTheHelpMask() {
		// With v2's plate empty, only v1 may be loaded as a private car, and the car picker button
		// must then be hidden.
		ServerTestRunner.server.set("vehicles", "objId", "v2", "lpno", "");
		int unread = 0;
		// Counted before sign-in: a message counts only when it belongs to u1, has read equal to 0
		// and has a type in DNAMessageType's list.
		for (JsonElement e : Home.data("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("userId").getAsString().equals("u1") && m.get("read").getAsInt() == 0
					&& Arrays.asList(DNAMessageType.getTypes()).contains(m.get("msgType").getAsInt())) {
				unread++;
			}
		}
		MainTabActivity main = Home.signIn(app, "driver01", "123456");
		View home = Home.page(main);

		assertEquals("v1", MyApplication.getDefaultCar().objId);
		assertEquals(1, MyApplication.getPref().privateCars.size());
		assertEquals(View.GONE, home.findViewById(R.id.actionbar_car_btn).getVisibility());

		assertTrue(unread > 0);
		assertEquals(String.valueOf(unread), Home.text(home, R.id.tv_message_count));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_message_count).getVisibility());

		View mask = main.findViewById(R.id.img_mask);
		assertEquals(View.VISIBLE, mask.getVisibility());
		mask.performClick();
		assertEquals(View.GONE, mask.getVisibility());

		// One back press is a key-down followed by a key-up. The first press must only show the
		// toast, and the second must finish the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aWeeklyTaskOpensTheMainScreenOnTheStatisticsWeekPage() {
		MainTabActivity main = Home.signIn(app, "driver01", "123456");
		Home.page(main).findViewById(R.id.main_home_shake_navi).performClick();
		app.settle();
		assertTrue(app.followUntil(MyPointsActivity.class) instanceof MyPointsActivity);
		app.click(R.id.daily_task_layout);
		assertTrue(app.followUntil(MyTaskActivity.class) instanceof MyTaskActivity);
		android.widget.AdapterView<?> week = app.view(R.id.week_grid);
		// Ends as the last index whose task key is vehicleInfo4Week.
		int at = -1;
		for (int i = 0; i < week.getAdapter().getCount(); i++) {
			if ("vehicleInfo4Week".equals(((TaskListBean.OneTask) week.getAdapter().getItem(i)).key)) {
				at = i;
			}
		}
		week.performItemClick(week.getAdapter().getView(at, null, week), at, at);
		app.settle();
		MainTabActivity again = (MainTabActivity) app.followUntil(MainTabActivity.class);
		// The task must start a fresh main screen, not bring back the one opened at sign-in.
		assertTrue(again != main);
		again.onWindowFocusChanged(true); // the system focuses the new window; Robolectric does not
		app.settle();
		assertEquals(2, again.getCurTabSelectIndex());
		for (android.support.v4.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
			if (f instanceof CarDataFragment) {
				assertEquals(1, ((CarDataFragment) f).getViewPager().getCurrentItem());
			}
		}
	}
}
