/*
 * Robolectric tests of the parking reminder: CountDownActivity is opened directly, a place is
 * picked on the map screen and that result is handed back by hand, then a time is set on the
 * wheels and the countdown started. The started CountdownService intent, the alarm before the end,
 * the NotificationService notification and cancelling are each run and checked in turn. The
 * Geocoder shadow turns the map centre into an address, and tick waits on the main looper for the
 * service's timer thread to post a new time.
 */
package com.tordalia.app.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.service.CountdownService;
import com.tordalia.app.service.NotificationService;
import com.tordalia.app.ui.fragment.AMapFragment;
import com.tordalia.oxygen.xthird.wheelview.WheelView;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The parking reminder: a place picked on the map, a time on the wheels, the countdown, the reminder ten minutes before the end, and cancelling. */
@RunWith(ServerTestRunner.class)
@Config(shadows = CountdownTest.StreetGeocoder.class)
public class CountdownTest {

	/** Stands in for the geocoding service behind Android's Geocoder: names the point. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		/**
		 * Returns one US-locale address whatever the max, with coordinates to three decimals:
		 * 39.9, 116.4 gives "Car park at 39.900, 116.400".
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.US);
			a.setAddressLine(0, String.format(Locale.US, "Car park at %.3f, %.3f", lat, lng));
			return Collections.singletonList(a);
		}
	}

	final AppDriver app = new AppDriver();
	/**
	 * Kept in fields so close can destroy the service and the activity even when the test fails
	 * part way.
	 */
	ServiceController<CountdownService> service;
	ActivityController<CountDownActivity> opened;

	@After
	public void close() {
		// Only the first test builds these, so both are null-checked; the cancel path sets service
		// to null after destroying it itself.
		if (service != null) {
			service.destroy();
		}
		if (opened != null) {
			opened.pause().stop().destroy();
		}
		app.close();
	}

	/** Waits for the countdown's next tick (its timer runs on its own thread) and shows it. */
	private String tick() throws InterruptedException {
		// Polls at most 500 times, 20 ms apart, about 10 s, while the main looper has nothing
		// queued, then runs what the timer thread posted; if nothing comes it still reads the
		// text.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) app.view(R.id.countdown_time_txt)).getText().toString();
	}

	@Test
	public void theParkingTimeCountsDownAndRemindsTenMinutesBeforeItsEnd() throws Exception {
		Activity countdown = Orphans.open(app, CountDownActivity.class, new Intent());
		app.click(R.id.tv_address);
		// The pick intent is kept before following it, so its result can be handed back to the
		// countdown screen later.
		Intent pick = shadowOf(app.app).peekNextStartedActivity();
		app.follow();
		AMapFragment map = (AMapFragment) ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.contentMap);
		// Moving the camera lets the map settle on a centre; choosing before that keeps the picker
		// open, as the second test shows.
		map.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 16));
		app.settle();
		app.click(R.id.actionbar_rigth_btn);
		// The countdown is not current while the picker is shown, so the picker's result code and
		// intent are delivered to it by hand.
		shadowOf(countdown).receiveResult(pick, shadowOf(app.current).getResultCode(), shadowOf(app.current).getResultIntent());
		app.current = countdown;
		app.settle();
		String place = ((TextView) app.view(R.id.tv_address)).getText().toString();
		assertTrue(place, place.matches("Car park at 39\\.9\\d\\d, 116\\.4\\d\\d"));

		((WheelView) app.view(R.id.wheelhour)).setCurrentItem(2);
		((WheelView) app.view(R.id.wheelminute)).setCurrentItem(1);
		app.type(R.id.et_note, "Level 2, bay 14");
		long before = System.currentTimeMillis();
		app.click(R.id.btn_start);
		Intent started = shadowOf(app.app).getNextStartedService();
		long end = started.getLongExtra(CountdownService.END_TIME, 0);
		// 135 minutes is 2 hours from the hour wheel plus 15 minutes from the minute wheel,
		// allowing 2 s for the time between reading the clock and the click.
		assertEquals(before + Duration.ofMinutes(135).toMillis(), end, 2000);
		assertTrue(app.screen(), app.screen().contains("button: Cancel"));
		assertEquals("Level 2, bay 14", CountdownService.getNote(app.app));
		assertEquals(place, CountdownService.getAddress(app.app));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm is set EARLY_TIME before the end, which the reminder text below gives as 10
		// minutes.
		assertEquals(end - CountdownService.EARLY_TIME, alarm.triggerAtTime);

		service = Robolectric.buildService(CountdownService.class, started).create().startCommand(0, 1);
		// Started at 2:15:00, the countdown shows 02:15 or 02:14 with any seconds once it has
		// ticked.
		assertTrue(tick(), tick().matches("02:1[45]:\\d\\d"));

		alarms.fireAlarm(alarm);
		Intent reminder = shadowOf(app.app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), reminder.getComponent().getClassName());
		// The alarm only starts the notification service; its work is run here by hand.
		Robolectric.buildIntentService(NotificationService.class, reminder).create().handleIntent();
		Notification shown = shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Parking reminder", shadowOf(shown).getContentTitle().toString());
		assertEquals("Your parking time ends in 10 minutes", shadowOf(shown).getContentText().toString());

		// the reminder opens the countdown, still running (opened here: AppDriver would wait for the ticks to stop)
		opened = Robolectric.buildActivity(CountDownActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
		app.current = opened.get();
		assertTrue(tick(), tick().matches("02:1[45]:\\d\\d"));
		assertTrue(app.screen(), app.screen().contains("text: " + place + "\nfield: Level 2, bay 14\nbutton: Cancel\n"));
		// With the countdown running the start button is the cancel button; tapping it stops the
		// service and clears the stored end time.
		app.view(R.id.btn_start).performClick();
		assertEquals(CountdownService.class.getName(), shadowOf(app.app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Destroyed here and cleared so close does not destroy it a second time.
		service = null;
		assertEquals(0, CountdownService.getEndTime(app.app));
		assertTrue(app.screen(), app.screen().contains("button: Submit"));
	}

	@Test
	public void choosingBeforeTheMapHasSettledKeepsThePicker() {
		// Choosing right after opening the picker, before the map has settled, must leave the
		// picker open.
		Orphans.open(app, CountDownActivity.class, new Intent());
		app.click(R.id.tv_address);
		app.follow();
		app.click(R.id.actionbar_rigth_btn);
		assertFalse(app.current.isFinishing());
	}

	@Test
	public void noTimeIsRefused() {
		Orphans.open(app, CountDownActivity.class, new Intent());
		((WheelView) app.view(R.id.wheelhour)).setCurrentItem(0);
		app.click(R.id.btn_start);
		assertEquals("Please choose a parking time", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app.app).getNextStartedService());
	}
}
