package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tordalia.app.utils.CountDown.BaseCountDown;

import java.util.Timer;
import java.util.TimerTask;

/**
 * "Send code" button. A tap asks the listener to send a code; startTickWork then disables the
 * button and counts the shared BaseCountDown down once a second, showing the seconds left, until
 * it reaches 0 and the button comes back. The countdown outlives the screen: a new button given
 * the same BaseCountDown resumes it.
 */
public class SendValidateButton extends Button {

	public interface SendValidateButtonListener {
		void onClickSendValidateButton();

		void onTick();
	}

	private static final Timer TIMER = new Timer("SendValidateButton", true);
	private final CharSequence mText;
	private BaseCountDown mCountDown = new BaseCountDown();
	private SendValidateButtonListener mListener;

	public SendValidateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mText = getText();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickSendValidateButton();
				}
			}
		});
	}

	public void setCountDownTimerInterface(BaseCountDown countDown) {
		mCountDown = countDown;
	}

	public void setmListener(SendValidateButtonListener listener) {
		mListener = listener;
	}

	/** Starts the countdown, or takes over the one already running on this BaseCountDown. */
	public void startTickWork() {
		final BaseCountDown countDown = mCountDown;
		synchronized (countDown) {
			if (!countDown.empty()) {
				countDown.pop().cancel();
			}
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					synchronized (countDown) {
						int time = countDown.getTime() - 1;
						if (time <= 0) {
							cancel();
							countDown.remove(this);
							countDown.setTime(60);
						} else {
							countDown.setTime(time);
						}
						post(new Runnable() {
							@Override
							public void run() {
								show(countDown.getTime());
							}
						});
					}
				}
			};
			countDown.push(task);
			show(countDown.getTime());
			TIMER.schedule(task, 1000, 1000);
		}
	}

	/** Stops the countdown and resets it to 60 seconds. */
	public void stopTickWork() {
		synchronized (mCountDown) {
			if (!mCountDown.empty()) {
				mCountDown.pop().cancel();
			}
			mCountDown.setTime(60);
		}
		show(60);
	}

	private void show(int time) {
		boolean running = !mCountDown.empty();
		setEnabled(!running);
		setText(running ? time + "s" : mText);
		if (running && mListener != null) {
			mListener.onTick();
		}
	}
}
