/*
 * Finishes one given activity from any of three triggers: a dialog button click, a dialog cancel,
 * or being run as a Runnable. onClick and onCancel both delegate to run.
 */
package com.tordalia.merchant.camera.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish an activity.
 * 
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
		Runnable {

	private final Activity mActivityToFinish;

	public FinishListener(Activity activityToFinish) {
		mActivityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	public void run() {
		mActivityToFinish.finish();
	}
}
