/*
 * Each start runs a new background thread that posts a request, parses the JSON reply, shows one
 * notification per entry in msgList and stores per-index counts in the shared
 * MyApplication.messageCounts map. If the total count is above zero it sends the
 * "com.tordalia.msg.receiver" broadcast. Every notification carries the full entry and its msgType
 * to NotificationClickReceiver for routing on tap. Binding returns a plain Binder with no custom
 * calls.
 */
package com.tordalia.app.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tordalia.app.MyApplication;
import com.tordalia.app.utils.NotificationUtils;
import com.tordalia.oxygen.network.OFHttpWork;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.vdrive.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类启动后向服务器请求消息，收到新消息时发送广播给主页即时更新新消息，并发送通知
 * 
 */
@SuppressLint("DefaultLocale")
@Deprecated
public class MessageService extends Service {
    private static final String TAG = "cxz.MessageService";

    /**
     * onTransact only delegates, so a bound client gets the default Binder behaviour.
     */
    private final IBinder mBinder = new Binder() {
                                      @Override
                                      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                                          return super.onTransact(code, data, reply, flags);
                                      }
                                  };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 发送请求给服务器拿到消息列表与消息数
     */
    private Runnable task = new Runnable() {
                              @Override
                              public void run() {
                                  String url = "";
                                  Logs.d(TAG, "url=" + url);
                                  // Index 0 is read as a status code and index 1 as the response
                                  // body.
                                  String[] result = OFHttpWork.postResponse("", "");
                                  // Any status but "0" ends the run with no notification or
                                  // broadcast.
                                  if (result[0].equals("0")) {// 网络请求无异常
                                      Logs.d(TAG, result[1]);
                                      try {
                                          JSONObject jsonObj = new JSONObject(result[1]);
                                          if (jsonObj.has("result")) {// 与服务器交互无异常
                                              // A "result" value other than "0" is ignored
                                              // silently.
                                              if (jsonObj.getString("result").equals("0")) {

                                                  // A missing msgList throws here, and the catch below
                                                  // skips the counts and broadcast.
                                                  JSONArray array = jsonObj.getJSONArray("msgList");
                                                  for (int i = 0; i < array.length(); i++) {
                                                      JSONObject obj = array.getJSONObject(i);
                                                      // 发送系统Notification
                                                      String msg = "";
                                                      // msg is optional and defaults to empty, but a
                                                      // missing msgType throws and ends the loop.
                                                      if (obj.has("msg")) {
                                                          msg = obj.getString("msg");
                                                      }
                                                      // The whole entry goes as the body so the click
                                                      // receiver can read its fields.
                                                      showNotification(obj.toString(), obj.getString("msgType"), msg);
                                                  }
                                                  int allCount = 0;
                                                  // Counts are keyed by array position as strings:
                                                  // [2,0,5] becomes {"0":2,"1":0,"2":5}.
                                                  if (jsonObj.has("count")) {// 每类消息数
                                                      JSONArray countArray = jsonObj.getJSONArray("count");
                                                      // Created lazily on this worker thread; the map is
                                                      // static and shared app-wide.
                                                      if (MyApplication.messageCounts == null) {
                                                          MyApplication.messageCounts = new HashMap<String, Integer>();
                                                      }
                                                      for (int i = 0; i < countArray.length(); i++) {
                                                          int count = countArray.getInt(i);
                                                          MyApplication.messageCounts.put("" + i, count);
                                                      }
                                                      allCount = MyApplication.getMessageAllCount();
                                                  }
                                                  // 有消息发送广播
                                                  if (allCount > 0) {
                                                      // Carries no payload; receivers must read the counts
                                                      // from MyApplication.
                                                      Intent intentBroadCast = new Intent("com.tordalia.msg.receiver");
                                                      sendBroadcast(intentBroadCast);
                                                  }
                                              }
                                          }
                                      } catch (JSONException e1) {
                                          // Any parse error stops all remaining notifications and
                                          // the broadcast.
                                          e1.printStackTrace();
                                      }
                                  }
                              }
                          };

    /**
     * 发送通知
     * 
     * @param msg
     *            消息的JSON字符串
     */
    private void showNotification(String msg, String msgType, String alerMsg) {
        Intent intent = new Intent("com.tordalia.app.noti.msg.click"); // 自定义content
        intent.putExtra("msgType", msgType);
        intent.putExtra("msgBody", msg);
        // An explicit component ensures only NotificationClickReceiver gets the tap.
        intent.setComponent(new ComponentName(getPackageName(), "com.tordalia.app.service.NotificationClickReceiver"));
        // The counter is bumped twice: starting at 4, the request code is 5 and the notification
        // id 6, so each notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), ++MyApplication.notificationNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.pushNotification(this, ++MyApplication.notificationNum, pendingIntent, getString(R.string.notifications), alerMsg);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Each start launches a new thread, so overlapping starts run requests in parallel.
        new Thread(task).start();
        super.onStart(intent, startId);
    }
}
