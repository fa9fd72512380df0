/*
 * Opens a screen when a message notification is tapped, choosing by msgType: "31" opens the SOS
 * position list, "55" the monthly message list, and any other value the message list, with msgType
 * forwarded.
 */
package com.tordalia.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.ui.activity.MessageMonthListActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msgBody");
        // A body that is not JSON or lacks relationId only prints a stack trace; routing still
        // goes ahead.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            jsonObject.getString("relationId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msgType = intent.getStringExtra("msgType");
        Intent intent2 = null;
        if ("31".equals(msgType)) {// SOS
            intent2 = new Intent(context, SosPositionListActivity.class);
        } else if ("55".equals(msgType)) {
            intent2 = new Intent(context, MessageMonthListActivity.class);
        } else {
            intent2 = new Intent(context, MessageListActivity.class);
        }
        // A receiver has no task of its own, so NEW_TASK is needed, and CLEAR_TOP reuses an
        // existing instance.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("msgType", msgType);
        context.startActivity(intent2);
    }
}
