/*
 * Posts a single notification on the "messages" channel, first creating that channel on API 26 and
 * later, where a notification without a channel is not shown.
 */
package com.tordalia.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

	private static final String CHANNEL_ID = "messages";

	/** Shows (or replaces, for the same id) a notification that opens the given intent when tapped. */
	public static void pushNotification(Context context, int id, PendingIntent intent, String title, String content) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists keeps the user's settings for it and only
			// updates its name, so doing this on every push is fine.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Falls back to a system chat icon when the application declares no icon (0); an empty
		// title is replaced by the app's label.
		int icon = context.getApplicationInfo().icon;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(AndroidUtils.isStringEmpty(title) ? appName : title)
				.setContentText(content)
				.setContentIntent(intent)
				.setAutoCancel(true);
		// The same id replaces the earlier notification; setAutoCancel removes it once tapped.
		manager.notify(id, builder.build());
	}
}
