/*
 * Signs in as driver01 and compares each part of the home page with the server's own answers,
 * fetched through Home.ask or read from its collections. The score is shown floored to a whole
 * number and the weather as the temperature followed by a degree-Celsius sign. The news carousel
 * has two more pages than news items. Tapping the visible news page must open the first item's
 * details and leave its read count on the server at one.
 */
package com.tordalia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Today's summary on the home page: sharp moves, driving score, last check score, weather and the news carousel. */
@RunWith(ServerTestRunner.class)
public class HomeSummaryTest {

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
	public void homeShowsTodaysDrivingTheScoresTheWeatherAndTheNews() throws Exception {
		MainTabActivity main = Home.signIn(app, "driver01", "123456");
		View home = Home.page(main);

		Home.assertMoves("v1", home);

		String score = Home.ask("action=getVehicleUBIScore&userId=u1&vehicleId=v1").get("exactScore").getAsString();
		// The score is shown as its floor: an exact score of 87.6 must appear as 87, directly
		// before the Driving habits label.
		assertTrue(app.screen(), app.screen().contains("text: " + (int) Math.floor(Double.parseDouble(score)) + "\ntext: Driving habits\n"));
		String exam = Home.ask("action=getLastVehicleExamV1&userId=u1&vehicleId=v1").get("examScore").getAsString();
		assertEquals(exam, MyApplication.getPref().task_examScore);
		String temp = Home.ask("action=getWeatherAndWashIndex&userId=u1&cityName=Beijing").get("temp").getAsString();
		assertEquals(temp + "℃", Home.text(home, R.id.weather_num));

		int news = Home.ask("action=cmsHomePage4zt&userId=u1&brandId=b1").getAsJsonArray("dataList").size();
		assertTrue(news > 1);
		ViewPager pager = home.findViewById(R.id.view_pager);
		// With 3 news items the adapter must report 5 pages and start on page 1.
		assertEquals(news + 2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only the child whose left edge equals the pager's scroll offset is on screen, so
			// only its picture is tapped.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).findViewById(R.id.new_pic).performClick();
			}
		}
		app.settle();
		assertTrue(app.follow());
		assertTrue(app.current instanceof ActivityInfoDetailsActivity);
		JsonObject first = Home.data("news").get(0).getAsJsonObject();
		assertTrue(app.screen(), app.screen().contains(first.get("title").getAsString()));
		// The tap must leave the first item's read count on the server at 1.
		assertEquals(1, first.get("readCount").getAsInt());
	}
}
