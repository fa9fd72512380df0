/*
 * Walks the account screens the way a user would, through the Steps driver, against the test
 * server. Each change is checked three ways: the toast shown, the server's users record for
 * driver01, and the preferences the app keeps in MyApplication. Steps.open asserts the class of
 * the started screen and makes it current, so every later type, click or tap acts on that screen.
 */
package com.tordalia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.NumberPicker;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.ChangePassActivity;
import com.tordalia.app.ui.activity.PhoneApproveActivity;
import com.tordalia.app.ui.activity.UserInfoSetActivity;
import com.tordalia.app.ui.activity.ubi.ImporveDriverLevelActivity;
import com.tordalia.app.ui.activity.ubi.UbiChartActivity;
import com.tordalia.app.utils.Utils;
import com.tordalia.vdrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

/** The account's security and details: password, phone number, and gender, birthday and city from the driving score. */
@RunWith(ServerTestRunner.class)
public class AccountTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own driver and
	 * no screen state carries over.
	 */
	final Steps app = new Steps();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void changesThePassword() throws Exception {
		app.openSettings("driver01", "123456");
		app.tap("Change password");
		app.open(ChangePassActivity.class);
		app.type(R.id.oldPassEdit, "123456");
		app.type(R.id.newPassEdit, "abc987");
		// The repeat differs from the new password by one character, so the screen must refuse the
		// change with the mismatch toast.
		app.type(R.id.rePassEdit, "abc988");
		app.click(R.id.alterPassButton);
		assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
		// Fields keep their text between attempts: only the old password and the repeat are
		// retyped, so the new pair now matches but the old password is wrong.
		app.type(R.id.oldPassEdit, "111111");
		app.type(R.id.rePassEdit, "abc987");
		app.click(R.id.alterPassButton);
		assertEquals("Wrong old password", ShadowToast.getTextOfLatestToast());
		app.type(R.id.oldPassEdit, "123456");
		app.click(R.id.alterPassButton);
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// On success the screen finishes itself, and both the server and the local preferences
		// hold the MD5 of the new password, not the plain text.
		assertTrue(app.current.isFinishing());
		assertEquals(Utils.md5("abc987"), Steps.record("users", "userName", "driver01").getString("password"));
		assertEquals(Utils.md5("abc987"), MyApplication.getPref().password);
	}

	@Test
	public void changesThePhoneNumber() throws Exception {
		Activity settings = app.openSettings("driver01", "123456");
		app.tap("Verify phone");
		app.open(PhoneApproveActivity.class);
		app.type(R.id.tv_phone, "");
		app.click(R.id.btn_change);
		assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
		app.type(R.id.et_pre_phone, "65");
		app.type(R.id.tv_phone, "91234567");
		app.click(R.id.btn_change);
		// back() asserts that the phone screen finished and hands its result to the settings
		// screen, which then marks the row as verified.
		app.back(settings);
		JSONObject u = Steps.record("users", "userName", "driver01");
		assertEquals("91234567", u.getString("mobile"));
		assertEquals("65", u.getString("callingCode"));
		assertEquals("91234567", MyApplication.getPref().mobile);
		// screen() renders texts as lines such as "text: Verified". It is passed as the failure
		// message, so a miss prints the whole screen.
		assertTrue(app.screen(), app.screen().contains("Verify phone\ntext: Verified"));
	}

	@Test
	public void setsGenderBirthdayAndCityWhileImprovingTheScore() throws Exception {
		app.signIn("driver01", "123456");
		app.click(R.id.main_home_car_ubi);
		app.open(CarHabitActivity.class);
		app.tapLink("Score details");
		app.open(UbiChartActivity.class);
		app.tapLink("How to improve my score");
		app.open(ImporveDriverLevelActivity.class);
		app.click(R.id.ll_person);
		Activity info = app.open(UserInfoSetActivity.class);
		assertTrue(app.screen(), app.screen().contains("Male") && app.screen().contains("(12 Apr 1988)") && app.screen().contains("Beijing"));

		app.click(R.id.sex);
		app.tap("Female");
		assertEquals("Gender updated", ShadowToast.getTextOfLatestToast());
		app.click(R.id.birth);
		// GregorianCalendar counts months from 0, so (1990, 2, 5) selects 5 March 1990, which is
		// stored as 1990-03-05 and shown as 05 Mar 1990.
		Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MaterialCalendarView.class)
				.setSelectedDate(new GregorianCalendar(1990, 2, 5).getTime());
		app.tap("OK");
		assertEquals("Birthday updated", ShadowToast.getTextOfLatestToast());
		app.click(R.id.city);
		// Index 1 of the city dialog's picker must store the city id and name checked below.
		Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(1);
		app.tap("OK");
		assertEquals("City updated", ShadowToast.getTextOfLatestToast());
		JSONObject u = Steps.record("users", "userName", "driver01");
		assertEquals("2", u.getString("sex"));
		assertEquals("1990-03-05", u.getString("birthday"));
		assertEquals("3101", u.getString("cityId"));
		assertEquals("Shanghai", u.getString("cityName"));
		assertTrue(app.screen(), app.screen().contains("Female") && app.screen().contains("(05 Mar 1990)") && app.screen().contains("Shanghai"));
		assertEquals("2", MyApplication.getPref().sex);
		assertEquals("3101", MyApplication.getPref().cityId);

		app.click(R.id.change_pass);
		app.open(ChangePassActivity.class);
		// open() moved current to the password screen. Pointing it back at the info screen lets
		// the phone row be clicked there as well.
		app.current = info;
		app.click(R.id.phone_num);
		app.open(PhoneApproveActivity.class);
	}
}
