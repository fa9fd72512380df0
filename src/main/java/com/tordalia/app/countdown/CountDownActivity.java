/*
 * Runs the parking reminder screen on top of CountdownService, which holds the end time, note and
 * address between visits. Each time the screen resumes it reads the saved end time: a time still
 * in the future shows the countdown, any other shows the time picker. While the screen is in the
 * foreground it listens for CountdownEvent, which updates the remaining time or switches back to
 * the picker at the end. The start button either starts a countdown or cancels the running one,
 * depending on that same end-time check.
 */
package com.tordalia.app.countdown;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.event.CountdownEvent;
import com.tordalia.app.service.CountdownService;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Parking reminder: choose how long you may park, where and a note; CountdownService counts down
 * and reminds ten minutes before the end. The reminder notification opens this screen.
 */
public class CountDownActivity extends BaseActivtiy implements View.OnClickListener {
	private static final int REQUEST_PLACE = 1;
	private static final int NOTIFICATION_ID = 1;
	private TimeSelectView mTimeSelect;
	private TextView mAddress;
	private EditText mNote;
	private Button mStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdown);
		setTitles(R.string.countdown_noti_tilte);
		mTimeSelect = (TimeSelectView) findViewById(R.id.time_select);
		mAddress = (TextView) findViewById(R.id.tv_address);
		mNote = (EditText) findViewById(R.id.et_note);
		mStart = (Button) findViewById(R.id.btn_start);
		mNote.setText(CountdownService.getNote(this));
		mAddress.setOnClickListener(this);
		findViewById(R.id.btn_map).setOnClickListener(this);
		mStart.setOnClickListener(this);
		showAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means countdown events reach
		// onEventMainThread only while the screen is in the foreground.
		EventBus.getDefault().register(this);
		long endTime = CountdownService.getEndTime(this);
		// The saved end time is the only record of a running countdown, so both this check and the
		// one in onClick decide the mode from it.
		if (endTime > System.currentTimeMillis()) {
			// Restarting keeps the countdown events coming if the service was stopped meanwhile.
			CountdownService.start(this);
			showCountdown(endTime);
		} else {
			showSelect();
		}
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Order matters: the address and map views are matched first, so every later branch is the
		// start button, whose meaning depends on whether a countdown is running.
		if (v == mAddress) {
			MapUtils.chooseOnMapPos(this, REQUEST_PLACE, CountdownService.getAddressLatLng(this));
		} else if (v.getId() == R.id.btn_map) {
			LatLng pos = CountdownService.getAddressLatLng(this);
			if (pos != null) {
				MapUtils.showPos(this, pos);
			}
		} else if (CountdownService.getEndTime(this) > System.currentTimeMillis()) {
			CountdownService.stop(this);
			showSelect();
		} else if (!mTimeSelect.effectiveTime()) {
			Toast.makeText(this, "Please choose a parking time", Toast.LENGTH_SHORT).show();
		} else {
			// The note is saved before the countdown starts, and onCreate reads it back on the
			// next visit.
			long endTime = mTimeSelect.timeSelect();
			CountdownService.saveNote(this, mNote.getText().toString().trim());
			CountdownService.startCountDown(this, endTime, NOTIFICATION_ID);
			showCountdown(endTime);
		}
	}

	public void onEventMainThread(CountdownEvent event) {
		if (event.isEnd) {
			showSelect();
		} else {
			// For example, an event of 1 h 5 min 9 s shows "01:05:09"; Locale.US keeps the digits
			// ASCII.
			mTimeSelect.setCountDownTime(String.format(Locale.US, "%02d:%02d:%02d", event.hour, event.minute, event.second));
		}
	}

	private void showCountdown(long endTime) {
		// Child 0 is the picker and child 1 the countdown; checking the index first keeps repeated
		// calls from onResume and onClick from flipping past the countdown view.
		if (mTimeSelect.getDisplayedChild() == 0) {
			mTimeSelect.showNext();
		}
		mTimeSelect.setAlertTime(endTime);
		mStart.setText(R.string.cancel);
	}

	private void showSelect() {
		if (mTimeSelect.getDisplayedChild() == 1) {
			mTimeSelect.showPrevious();
		}
		mStart.setText(R.string.commit);
	}

	/**
	 * With no saved address, either null or empty, the label asks the user to select one on the
	 * map.
	 */
	private void showAddress() {
		String address = CountdownService.getAddress(this);
		mAddress.setText(TextUtils.isEmpty(address) ? getString(R.string.navi_map_select) : address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The extras are read only on RESULT_OK; a missing latitude or longitude extra is stored
		// as 0.
		if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
			CountdownService.saveAddress(this, data.getStringExtra(TagInMapActivity.CHOISE_ADR), data.getDoubleExtra(TagInMapActivity.CHOISE_LAT, 0),
					data.getDoubleExtra(TagInMapActivity.CHOISE_LON, 0));
			showAddress();
		}
	}
}
