/*
 * Counts down to an end time kept in the "CountDown" preferences, posting an hour/minute/second
 * event on the default EventBus every 150 ms and an end event once the time has passed.
 * startCountDown puts the end time in the start intent, and onStartCommand saves it, reloads it
 * and starts the timer, so a start with no extra resumes from the saved value. It also sets an
 * alarm that starts NotificationService ten minutes before the end. stop cancels that alarm with
 * the static pending intent, or one rebuilt from the saved id. The same file holds an address,
 * coordinates and a note, and clearTime wipes all of them when the service is destroyed or the
 * countdown ends.
 */
package com.tordalia.app.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.tordalia.app.event.CountdownEvent;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 先设置截止时间值，再开启
 */
public class CountdownService extends Service {
    /**
     * Lead time for the alarm: 10 × 60 × 1000 = 600000 ms, so an end at T fires the reminder at T
     * − 600000.
     */
    public static final long EARLY_TIME = 10 * 60 * 1000L;
    /**
     * Epoch milliseconds reloaded from preferences on each start; the timer thread reads it.
     */
    private long                 mEndTimeInMillis;
    /**
     * Replaced on each countDown and cancelled in onDestroy or when the time has passed.
     */
    private Timer                mTimer;
    public static final String   END_TIME   = "end_time";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * endTime must be epoch milliseconds and above zero, or onStartCommand ignores it;
     * notificationId becomes the alarm's request code.
     */
    public static void startCountDown(Context c, long endTime, int notificationId) {
        Intent intent = new Intent(c, CountdownService.class);
        intent.putExtra(END_TIME, endTime);
        c.startService(intent);

        notifications(c, endTime, notificationId);
    }

    /**
     * Starts without an end time, so the service resumes any saved countdown or stays idle.
     */
    public static void start(Context c) {
        Intent intent = new Intent(c, CountdownService.class);
        c.startService(intent);
    }

    public static void stop(Context c) {
        Intent intent = new Intent(c, CountdownService.class);
        c.stopService(intent);

        stopNotifications(c);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Missing extra reads as 0, which leaves the stored end time untouched.
            long endTime = intent.getLongExtra(END_TIME, 0);
            if (endTime > 0) {
                saveTime(endTime);
            }
        }

        // Always reread from preferences, so a fresh value and a resumed one take the same path.
        this.mEndTimeInMillis = loadTime();
        // Zero means nothing is saved; the service then stays started but runs no timer.
        if (mEndTimeInMillis > 0) {
            countDown();
        }

        // A null intent is tolerated above, so a restart with no intent still resumes from the
        // saved time.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }

        // Clears the whole preference file, including address, note and NotificationId.
        clearTime();
    }

    private void countDown() {
        // Cancels any earlier timer so repeated starts never run two tasks at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // First tick at once, then every 150 ms, so the shown seconds change soon after each real
        // second.
        mTimer.scheduleAtFixedRate(new CountDownTask(), 0, 150);
    }

    private class CountDownTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so events are posted from that thread.
            long count = (mEndTimeInMillis - System.currentTimeMillis()); // 毫秒数
            CountdownEvent event;
            // A remaining time of exactly 0 still posts 0:0:0 once before the end event.
            if (count < 0) {
                mTimer.cancel();
                clearTime();
                event = CountdownEvent.end();
                // Stopping triggers onDestroy, which cancels the timer again and clears the file
                // again.
                stopSelf();
            } else {
                // Example: 3725400 ms gives sec 3725 and minute 62, so h = 1, m = 2 and s = 5;
                // integer division already truncates.
                long sec = count / 1000; // 秒数
                long minute = sec / 60; // 分钟

                int h = (int) Math.floor(minute / 60); // 小时
                int m = (int) Math.floor(minute) % 60; // 分
                int s = (int) Math.floor(sec) % 60; // 秒

                event = CountdownEvent.get(h, m, s);
            }

            EventBus.getDefault().post(event);
        }

    }

    /**
     * Static, so it is lost with the process; stopNotifications then rebuilds it.
     */
    static PendingIntent mAlarmPend;

    @SuppressWarnings("deprecation")
    private static void notifications(Context c, long endTime, int notificationId) {
        // 定时提醒
        AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(c, NotificationService.class);
        mAlarmPend = PendingIntent.getService(c, notificationId, intent, 0);
        // RTC compares against wall-clock time and does not wake the device.
        alarm.set(AlarmManager.RTC, endTime - EARLY_TIME, mAlarmPend);
        // Saves the request code so a later process can rebuild a matching pending intent.
        c.getSharedPreferences(STORE_NAME, MODE_PRIVATE).edit().putInt("NotificationId", notificationId).commit();
    }

    private static void stopNotifications(Context c) {
        AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (mAlarmPend == null) {
            SharedPreferences sp = c.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
            if (!sp.contains("NotificationId")) {
                return;
            }
            Intent intent = new Intent(c, NotificationService.class);
            // Same component and request code as when scheduled, so the alarm manager treats it as
            // the same pending intent and cancels that alarm.
            mAlarmPend = PendingIntent.getService(c, sp.getInt("NotificationId", 0), intent, 0);
        }
        alarm.cancel(mAlarmPend);
    }

    public static final String STORE_NAME = "CountDown";
    public static final String TAG = "CountdownService";

    private void saveTime(long endTime) {
        SharedPreferences sp = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        sp.edit().putLong("EndTime", endTime).commit();
    }

    public static long getEndTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        return sp.getLong("EndTime", 0);
    }

    private void clearTime() {
        SharedPreferences sp = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    private long loadTime() {
        SharedPreferences sp = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        return sp.getLong("EndTime", 0);
    }

    /**
     * True whenever the service is running, even if idle with no saved end time.
     */
    public static boolean isCountDownNow(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (CountdownService.class.getName().equals(info.service.getClassName())) {
                if (info.service.getPackageName().equals(c.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void saveAddress(Context c, String address, double lat, double lon) {
        SharedPreferences sp = c.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("address", address);
        // Preferences have no double type, so each coordinate is stored as its raw long bits.
        editor.putLong("lat", Double.doubleToLongBits(lat));
        editor.putLong("lng", Double.doubleToLongBits(lon));
        editor.commit();
    }

    public static String getAddress(Context c) {
        SharedPreferences sp = c.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        return sp.getString("address", "");
    }

    public static LatLng getAddressLatLng(Context c) {
        SharedPreferences sp = c.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        double lat = Double.longBitsToDouble(sp.getLong("lat", 0));
        double lng = Double.longBitsToDouble(sp.getLong("lng", 0));
        // Missing keys decode to 0.0, so a point at exactly 0,0 also returns null.
        if (lat == 0.0 && lng == 0.0) {
            return null;
        }
        return new LatLng(lat, lng);
    }

    public static void saveNote(Context c, String address) {
        SharedPreferences sp = c.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The parameter's text is stored under "note".
        editor.putString("note", address);
        editor.commit();
    }

    public static String getNote(Context c) {
        SharedPreferences sp = c.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        String res = sp.getString("note", "");
        return res;
    }
}
