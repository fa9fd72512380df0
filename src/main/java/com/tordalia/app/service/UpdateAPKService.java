/*
 * Downloads the APK at the "file_path" URL into the disk cache as download/updata.apk on the
 * IntentService worker thread. On success it resets the failure counter in "download_new_apk" and
 * opens ShowUpdateApkActivity with the saved file path. On any exception it bumps the counter, and
 * either shows that activity with both paths or broadcasts the URL to UpdateApkBroadcastReceiver
 * for another attempt.
 */
package com.tordalia.app.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tordalia.app.ui.activity.ShowUpdateApkActivity;
import com.tordalia.app.utils.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKService extends IntentService {
    public UpdateAPKService() {
        super("updateAPK");
    }

    /**
     * Reassigned at the start of each intent so the catch block can update the counter.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = getSharedPreferences("download_new_apk", MODE_PRIVATE);
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        String path = null;
        File file = null;
        try {
            path = intent.getStringExtra("file_path");
            // Any earlier download is deleted so every attempt starts with an empty file.
            File diskCache = AndroidUtils.getDiskCache(UpdateAPKService.this, "download" + File.separator + "updata.apk");
            if (diskCache.exists()) {
                diskCache.delete();
            }
            file = AndroidUtils.getDiskCache(UpdateAPKService.this, "download" + File.separator + "updata.apk");
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();

            is = conn.getInputStream();
            // Opening the stream creates or truncates the target file.
            fos = new FileOutputStream(file);

            conn.connect();
            // Only codes below 400 write the file; a higher code ends quietly with no retry or
            // dialog.
            if (conn.getResponseCode() < 400) {
                byte[] buffer = new byte[256];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // Success marks is_download "1" and resets the failure count to 0.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("is_download", "1");
                edit.putInt("download_time", 0);
                edit.putString("path", file.getPath()).commit();
                Intent dialogIntent = new Intent();
                dialogIntent.putExtra("path", file.getPath());
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.setClass(UpdateAPKService.this, ShowUpdateApkActivity.class);
                startActivity(dialogIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 下载失败超过3次时提示用户，否则广播重新下载
            int integer = sharedPreferences.getInt("download_time", 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("download_time", ++integer);
            edit.putString("path", file.getPath()).commit();
            if (integer > 3) {
                Intent dialogIntent = new Intent();
                dialogIntent.putExtra("path", file.getPath());
                dialogIntent.putExtra("file_path", path);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.setClass(UpdateAPKService.this, ShowUpdateApkActivity.class);
                startActivity(dialogIntent);
            } else {
                Intent intent2 = new Intent("com.tordalia.app.receiver.UpdateApk");
                intent2.putExtra("file_path", path);
                // An explicit component delivers the retry only to that receiver.
                intent2.setComponent(new ComponentName(this, "com.tordalia.app.receiver.UpdateApkBroadcastReceiver"));
                sendBroadcast(intent2);
            }
        } finally {
            // Runs on success and failure alike; close errors are only printed.
            if (conn != null)
                conn.disconnect();
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
