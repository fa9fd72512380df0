package com.tordalia.app.firebase;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tordalia.app.MyApplication;
import com.tordalia.app.event.UpdateMessageEvent;
import com.tordalia.app.service.NotificationClickReceiver;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.utils.NotificationUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Turns a push into a notification. Its data carries the message fields of the message list
 * (msgType, msg, relationId, and for PK messages, type 19, isPK, isPKResult, pkId, PKrecUid) and an
 * optional title. A tap on a PK message opens the list with its PkData; any other goes through
 * NotificationClickReceiver, which picks the screen by msgType.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String PK_MSG_TYPE = "19";

	public static class PkData implements Serializable {
		public String isPK;
		public String isPKResult;
		public String pkId;
		public String pkType;
		public String recUid;
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String msgType = data.get("msgType");
		int id = ++MyApplication.notificationNum;
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent;
		if (PK_MSG_TYPE.equals(msgType) && (data.containsKey("isPK") || data.containsKey("isPKResult"))) {
			PkData pkData = new PkData();
			pkData.isPK = data.get("isPK");
			pkData.isPKResult = data.get("isPKResult");
			pkData.pkId = data.get("pkId");
			pkData.recUid = data.get("PKrecUid");
			Intent intent = new Intent(this, MessageListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("msgType", msgType);
			intent.putExtra("pkData", pkData);
			pendingIntent = PendingIntent.getActivity(this, id, intent, flags);
		} else {
			Intent intent = new Intent("com.tordalia.app.noti.msg.click");
			intent.setClass(this, NotificationClickReceiver.class);
			intent.putExtra("msgType", msgType);
			intent.putExtra("msgBody", new JSONObject(data).toString());
			pendingIntent = PendingIntent.getBroadcast(this, id, intent, flags);
		}
		NotificationUtils.pushNotification(this, id, pendingIntent, data.get("title"), data.get("msg"));
		EventBus.getDefault().post(new UpdateMessageEvent());
	}
}
