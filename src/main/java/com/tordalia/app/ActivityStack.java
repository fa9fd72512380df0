package com.tordalia.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, newest last. BaseActivtiy adds itself in onCreate and removes itself
 * in onDestroy.
 */
public class ActivityStack {

	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getActivityManager() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** The most recently added activity still open, or null. */
	public Activity lastActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** Closes every screen of the app. */
	public void AppExit() {
		finishAllActivity();
	}
}
