package com.tordalia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordalia.app.service.UpdateAPKService;

/** UpdateAPKService broadcasts here after a failed download (at most 3 times): starts it again for the same URL. */
public class UpdateApkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String filePath = intent.getStringExtra("file_path");
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		Intent service = new Intent(context, UpdateAPKService.class);
		service.putExtra("file_path", filePath);
		context.startService(service);
	}
}
