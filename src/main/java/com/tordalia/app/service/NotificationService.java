/*
 * Runs when the countdown alarm fires, showing a notification that opens CountDownActivity and
 * posting a CountDownTimeEvent on the default EventBus.
 */
package com.tordalia.app.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.event.CountDownTimeEvent;
import com.tordalia.app.utils.NotificationUtils;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Request code 0 and notification id 0, so a repeat alarm replaces the previous
        // notification.
        PendingIntent pi = PendingIntent
                .getActivity(this, 0, new Intent(this, CountDownActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.pushNotification(this, 0, pi, this.getString(R.string.countdown_noti_tilte), this.getString(R.string.countdown_alert_note));
        EventBus.getDefault().post(new CountDownTimeEvent());
    }

}
