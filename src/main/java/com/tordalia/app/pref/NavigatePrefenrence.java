package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** The running navigation task (taskId, groupId, start time and points). */
public class NavigatePrefenrence {

	static public SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("navigate_pref", Context.MODE_PRIVATE);
	}
}
