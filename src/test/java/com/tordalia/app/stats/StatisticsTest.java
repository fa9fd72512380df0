/*
 * Checks the statistics tab's day, week and month pages, plus the driving-habit report, against
 * the seeded server data, driving the app through AppDriver under ServerTestRunner. openStatistics
 * signs in, taps the third tab and stores that tab's fragment in the statistics field; page then
 * finds child pages inside it by class. Day and week figures are fixed strings for the seeded
 * days. Month figures are recomputed from the server's trips and events by monthTotals, so they
 * hold in whichever month the test runs. Report pages are HTML in a WebView: tapLink finds a link
 * in the page source and invokes the matching method on the cpsmobile JavaScript interface by
 * reflection. Each tap is followed by settle.
 */
package com.tordalia.app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tordalia.app.AppDriver.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.activity.UserInfoSetActivity;
import com.tordalia.app.ui.activity.YtlMaskActivity;
import com.tordalia.app.ui.activity.ubi.ImporveDriverLevelActivity;
import com.tordalia.app.ui.activity.ubi.UbiCarHistoryActivity;
import com.tordalia.app.ui.activity.ubi.UbiChartActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.StatisticsDayDataFragment;
import com.tordalia.app.ui.fragment.StatisticsMonthDataFragment;
import com.tordalia.app.ui.fragment.StatisticsWeekDataFragment;
import com.tordalia.oxygen.widget.Tab.QMUITabSegment;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The statistics tab (a day, a week and a month of driving, the month's charts) and the driving-habit report. */
@RunWith(ServerTestRunner.class)
public class StatisticsTest {

	final AppDriver app = new AppDriver();
	/**
	 * Set by openStatistics and null until then, so page and the tab taps need openStatistics
	 * first.
	 */
	Fragment statistics;

	@After
	public void close() {
		// lets the score bars' animations end: one left running stalls the animations of later tests
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		app.close();
	}

	@Test
	public void dayShowsTheTripsOfTheChosenDay() {
		View day = openStatistics(StatisticsDayDataFragment.class);
		// Day figures follow from the trips with the same 7.3 factor the month test uses for cost:
		// 0.7 × 7.3 = 5.11, 0.7 × 100 / 8.6 ≈ 8.1, and 8.6 km over 47 minutes ≈ 11.0.
		assertEquals(date(0, "dd MMM yyyy"), text(day, R.id.date));
		// today: two trips (6.2 + 2.4 km, 0.7 L, 47 min), a hard acceleration, a brake and a turn
		assertFigures(day, "8.6", "0.7", "5.11", "8.1", "11.0", "0:47");
		assertBehaviour(day, "1", "0", "1", "1");
		// A single vehicleInfo4Day points record shows that opening the day page awarded that task
		// exactly once.
		assertEquals("Read today's driving: 2", ShadowToast.getTextOfLatestToast());
		assertEquals(1, points("vehicleInfo4Day"));

		// Despite their ids, preMonth and nextMonth step one day on this page. The day before
		// gives 0.6 × 7.3 = 4.38 and 6.5 km over 35 minutes ≈ 11.1.
		tap(day.findViewById(R.id.preMonth));
		assertEquals(date(-1, "dd MMM yyyy"), text(day, R.id.date));
		assertFigures(day, "6.5", "0.6", "4.38", "9.2", "11.1", "0:35");
		assertBehaviour(day, "0", "1", "0", "0");
		tap(day.findViewById(R.id.nextMonth));
		assertEquals("8.6", text(day, R.id.tv_drlc));
		// Back on today, nextMonth is disabled, so the page cannot step into the future.
		assertFalse(day.findViewById(R.id.nextMonth).isEnabled());

		// A future day is refused and the date stays on today.
		pickDay(day, 1);
		assertEquals("No data for future days", ShadowToast.getTextOfLatestToast());
		assertEquals(date(0, "dd MMM yyyy"), text(day, R.id.date));
		pickDay(day, -5);
		assertEquals(date(-5, "dd MMM yyyy"), text(day, R.id.date));
		// Five days ago: 2.3 × 7.3 = 16.79, 2.3 × 100 / 31 ≈ 7.4, and 31 km over 70 minutes ≈
		// 26.6.
		assertFigures(day, "31.0", "2.3", "16.79", "7.4", "26.6", "1:10");
		assertBehaviour(day, "1", "0", "0", "0");

		tap(day.findViewById(R.id.tip_img));
		app.follow();
		assertTrue(app.current instanceof YtlMaskActivity);
		assertTrue(app.screen().contains("Data and information"));
		tap(find(app.current.getWindow().getDecorView(), "Got it"));
		// Tapping "Got it" finishes the tip screen.
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void weekShowsTheLastSevenDays() {
		View week = openStatistics(StatisticsWeekDataFragment.class);
		tap(find(statistics.getView(), "Week"));
		// The range covers today and the six days before it.
		assertEquals(date(-6, "dd MMM") + " - " + date(0, "dd MMM"), text(week, R.id.date));
		// The week sums the three seeded days: 8.6 + 6.5 + 31.0 = 46.1 km, 0.7 + 0.6 + 2.3 = 3.6
		// L, 3.6 × 7.3 = 26.28, 47 + 35 + 70 = 152 min = 2:32.
		assertFigures(week, "46.1", "3.6", "26.28", "7.8", "18.2", "2:32");
		// The behaviour counts also add up: (1,0,1,1) + (0,1,0,0) + (1,0,0,0).
		assertBehaviour(week, "2", "1", "1", "1");
		assertEquals("Read the weekly report: 5", ShadowToast.getTextOfLatestToast());
		assertEquals(1, points("vehicleInfo4Week"));

		tap(week.findViewById(R.id.preMonth));
		assertEquals(date(-13, "dd MMM") + " - " + date(-7, "dd MMM"), text(week, R.id.date));
		// An empty week still shows every figure with its usual number of decimals.
		assertFigures(week, "0.0", "0.0", "0.00", "0.0", "0.0", "0:00");
		tap(week.findViewById(R.id.nextMonth));
		assertEquals("46.1", text(week, R.id.tv_drlc));
	}

	@Test
	public void monthShowsItsTotalsAndChartsAndTheMonthBefore() throws Exception {
		openStatistics(StatisticsDayDataFragment.class);
		tap(find(statistics.getView(), "Month"));
		StatisticsMonthDataFragment page = (StatisticsMonthDataFragment) page(StatisticsMonthDataFragment.class);
		View month = page.getView();
		String now = date(0, "yyyy-MM");
		// Totals are read from the server's data for the current month, so the expected values
		// hold on any run date.
		double[] t = monthTotals(now);
		assertEquals(date(0, "MMM yyyy"), text(month, R.id.date));
		assertEquals(String.format(Locale.US, "%.1f", t[0]), text(month, R.id.tv_odometer));
		assertEquals(String.format(Locale.US, "%.1f", t[1]), text(month, R.id.tv_monthFuel));
		assertEquals(String.format(Locale.US, "%.2f", t[1] * 7.3), text(month, R.id.tv_monthFuelFee));
		WebView chart = month.findViewById(R.id.total);
		assertEquals("file:///android_asset/html/en_dayDataChart.html", shadowOf(chart).getLastLoadedUrl());
		// Calendar.MONTH counts from 0, hence the + 1.
		assertTrue(page.getMonth().startsWith(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1)));

		tap(month.findViewById(R.id.tv_moreChart));
		app.followUntil(StatisticsChartActivity.class);
		View root = app.current.getWindow().getDecorView();
		assertEquals(date(0, "MMM yyyy"), text(root, R.id.date));
		// With no trips, ifDriven gives "Unknown". The quotient is still computed (as NaN or
		// Infinity when t[0] is 0) but never formatted.
		assertEquals(ifDriven(t, "%.1fL/100km", t[1] * 100 / t[0]), text(root, R.id.agv_fuelconsumption));
		tap(find(root, "Fuel cost"));
		assertEquals(ifDriven(t, "%.1fCNY", t[1] * 7.3), text(root, R.id.month_total_cost));
		tap(find(root, "Harsh events"));
		assertTrue(app.screen(), app.screen().contains("Hard acceleration\ntext: " + ifDriven(t, "%.0f", t[3])));

		app.click(R.id.preMonth);
		// Calendar.add rolls the year back when the current month is January.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		String before = new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime());
		t = monthTotals(before);
		assertEquals(new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(c.getTime()), text(root, R.id.date));
		// The harsh-events view stays selected after stepping back a month, so no second tap is
		// needed.
		assertTrue(app.screen(), app.screen().contains("Hard acceleration\ntext: " + ifDriven(t, "%.0f", t[3])));
		tap(find(root, "Total fuel"));
		assertEquals(ifDriven(t, "%.1f L", t[1]), text(root, R.id.month_total_fuel));
	}

	@Test
	public void habitReportOpensTheTripsOfADayTheInsurerAndTheScore() throws Exception {
		openHabitReport();
		Activity report = app.current;
		// 5 hard moves on 118.6 km in the last 30 days: 100 - 4 * 5 * 100 / 118.6
		assertTrue(app.page(), app.page().contains("Driving score: <b>83.0</b>"));
		// The report links are HTML anchors in the WebView, so they are triggered through the
		// bridge instead of by a view click.
		tapLink("2 trips, 8.6 km");
		app.follow();
		assertTrue(app.current instanceof UbiCarHistoryActivity);
		String trips = app.screen();
		// Times come from the server's records through hm because the seeded trips are relative to
		// when the server started.
		assertTrue(trips, trips.contains(hm("t1", "startTime") + "\ntext: Home, Dongcheng\ntext: " + hm("t1", "endTime") + "\ntext: Office, Chaoyang\ntext: 6.2Km\ntext: 3.8 Hrs\n"
				+ "text: " + hm("t2", "startTime") + "\ntext: Office, Chaoyang\ntext: " + hm("t2", "endTime") + "\ntext: Sanlitun\ntext: 2.4Km\n"));
		app.current.finish();
		// After the trips screen is finished, the driver is pointed back at the report by hand so
		// the next page read comes from it.
		app.current = report;
		tapLink("Call the insurer");
		// The dial intent is only recorded as started, not followed into a screen.
		Intent dial = shadowOf(app.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95500", dial.getDataString());
		tapLink("Score details");
		app.follow();
		assertTrue(app.current instanceof UbiChartActivity);
		assertTrue(app.page(), app.page().contains("Score: <b>83.0</b>"));
	}

	@Test
	public void improvingTheScoreCompletesThePolicyAndOpensTheShop() throws Exception {
		openHabitReport();
		tapLink("Score details");
		app.follow();
		tapLink("How to improve my score");
		app.follow();
		Activity improve = app.current;
		assertTrue(improve instanceof ImporveDriverLevelActivity);
		// Insurance starts at 90.0% before the note is added.
		assertTrue(app.screen(), app.screen().contains("Car details\ntext: 100.0%\ntext: Insurance\ntext: 90.0%\ntext: Device\ntext: 100.0%"));
		app.click(R.id.ll_bao);
		app.follow();
		find(app.view(R.id.edit_insur_note), EditText.class).setText("Roadside help included");
		// The action bar's right button saves the note and closes the form.
		tap(((BaseActivtiy) app.current).mActionBar.getRightButton());
		assertTrue(app.current.isFinishing());
		assertTrue(data("vehicles").get(0).getAsJsonObject().getAsJsonObject("insur").toString().contains("\"note\":\"Roadside help included\""));
		app.current = improve;
		// Resuming the screen by hand makes it reload, so insurance now reads 100.0%.
		new Instrumentation().callActivityOnResume(improve);
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Insurance\ntext: 100.0%"));
		TextView buy = app.view(R.id.tv_buy);
		((Spanned) buy.getText()).getSpans(0, buy.length(), ClickableSpan.class)[0].onClick(buy);
		// The first clickable span in tv_buy opens the service shop.
		assertEquals(ServiceShopActivity.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
		app.click(R.id.ll_person);
		assertEquals(UserInfoSetActivity.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Signs in as driver01 and taps the driving-habits tile of the home page. */
	void openHabitReport() {
		app.signIn("driver01", "123456");
		app.click(R.id.main_home_car_ubi);
		app.followUntil(CarHabitActivity.class);
	}

	/** Taps the link of the page whose text contains text: runs its call to the app's script bridge. */
	void tapLink(String text) throws Exception {
		// Group 1 is the bridge method name and group 2 the raw argument list. The link text must
		// contain text before any '<'. For example, cpsmobile.open('a','b')">x text gives method
		// open with arguments a and b.
		Matcher link = Pattern.compile("cpsmobile\\.(\\w+)\\(([^)]*)\\)\">[^<]*" + Pattern.quote(text)).matcher(app.page());
		assertTrue(text, link.find());
		List<String> args = new ArrayList<>();
		// Only single-quoted arguments are collected; unquoted ones are skipped.
		for (Matcher a = Pattern.compile("'([^']*)'").matcher(link.group(2)); a.find(); ) {
			args.add(a.group(1));
		}
		// getMethod needs exact parameter types, so every argument is looked up as String. A
		// bridge method with other parameter types is not found.
		Class<?>[] types = new Class<?>[args.size()];
		Arrays.fill(types, String.class);
		// Uses the first WebView found in the window and the object registered there under the
		// name cpsmobile.
		Object bridge = shadowOf(find(app.current.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("cpsmobile");
		bridge.getClass().getMethod(link.group(1), types).invoke(bridge, args.toArray());
		app.settle();
	}

	/** Signs in as driver01, taps the statistics tab and returns the view of the given page. */
	View openStatistics(Class<?> pageType) {
		app.signIn("driver01", "123456");
		// The statistics tab is the third child of the tab bar.
		tap(find(app.current.getWindow().getDecorView(), QMUITabSegment.class).getChildAt(2));
		// Takes the third fragment of the main activity as the statistics tab.
		statistics = ((FragmentActivity) app.current).getSupportFragmentManager().getFragments().get(2);
		return page(pageType).getView();
	}

	Fragment page(Class<?> type) {
		for (Fragment f : statistics.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		// Fails loudly when no child page of the wanted class exists.
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** Opens the calendar from the date, picks the day that many days from today and confirms. */
	void pickDay(View page, int days) {
		tap(page.findViewById(R.id.date));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Selects the day on the calendar; the date only changes once the dialog's positive button
		// is tapped.
		find(dialog.getWindow().getDecorView(), MaterialCalendarView.class).setSelectedDate(c.getTime());
		tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Mileage, fuel, cost, average fuel, average speed and duration. */
	static void assertFigures(View v, String... f) {
		// The ids follow the argument order given in the javadoc; fewer than six arguments throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = {R.id.tv_drlc, R.id.tv_yhl, R.id.tv_ckyf, R.id.tv_pjhyl, R.id.tv_pjcs, R.id.tv_xssj};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(f[i], text(v, ids[i]));
		}
	}

	/** Hard accelerations, decelerations, brakes and turns. */
	static void assertBehaviour(View v, String... n) {
		// Each failure message names the behaviour's index, from 0 (hard acceleration) to 3
		// (turns).
		int[] ids = {R.id.accelerationText, R.id.decelerationText, R.id.brakesText, R.id.turningText};
		for (int i = 0; i < ids.length; i++) {
			assertEquals("behaviour " + i, n[i], text(v, ids[i]));
		}
	}

	/** driver01's first car in month m, from the server's data: km, litres, trips and hard accelerations. */
	static double[] monthTotals(String m) {
		double[] t = new double[4];
		for (JsonElement e : data("trips")) {
			JsonObject o = e.getAsJsonObject();
			// A "yyyy-MM" prefix of startTime selects the month; only car v1 counts.
			if (o.get("objId").getAsString().equals("v1") && o.get("startTime").getAsString().startsWith(m)) {
				t[0] += o.get("mileAge").getAsDouble();
				t[1] += o.get("fuel").getAsDouble();
				t[2]++;
			}
		}
		for (JsonElement e : data("events")) {
			JsonObject o = e.getAsJsonObject();
			// Only events with behaviorType "1" are counted; the charts show that count as "Hard
			// acceleration".
			if (o.get("objId").getAsString().equals("v1") && o.get("startTime").getAsString().startsWith(m) && o.get("behaviorType").getAsString().equals("1")) {
				t[3]++;
			}
		}
		return t;
	}

	/** The figure as the charts show it, or "Unknown" for a month without trips. */
	static String ifDriven(double[] t, String format, double figure) {
		// t[2] is the trip count.
		return t[2] > 0 ? String.format(Locale.US, format, figure) : "Unknown";
	}

	/** The time of day (HH:mm) of a field of trip t, as the server keeps it: the seeded trips lie in the hours before its start. */
	static String hm(String t, String field) throws Exception {
		// For a timestamp laid out as "yyyy-MM-dd HH:mm", characters 11 to 15 are the HH:mm after
		// the date and the space.
		return AppDriver.record("trips", "recUid", t).getString(field).substring(11, 16);
	}

	/** How often driver01 earned the points of task key. */
	static int points(String key) {
		int n = 0;
		for (JsonElement e : data("points")) {
			JsonObject o = e.getAsJsonObject();
			// userId u1 is the account the javadoc calls driver01.
			n += o.get("userId").getAsString().equals("u1") && o.get("key").getAsString().equals(key) ? 1 : 0;
		}
		return n;
	}

	static JsonArray data(String collection) {
		// Parses the collection fresh on each call, so the result reflects changes made earlier in
		// the test.
		return new JsonParser().parse(ServerTestRunner.server.data(collection)).getAsJsonArray();
	}

	static String date(int days, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Locale.ENGLISH keeps month abbreviations in English on any machine, so they match the
		// screens.
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
	}

	void tap(View v) {
		v.performClick();
		// settle after each click, so the click's effects are in place before the next assertion.
		app.settle();
	}

	static String text(View root, int id) {
		// A missing id fails with NullPointerException, and a view that is not a TextView fails
		// with ClassCastException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

}
