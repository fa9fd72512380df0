// Stands in for the iAppPay payment SDK (an outside payment service): every payment answers cancelled, unpaid, unless a test sets answer.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IAppPay {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;

	/** The result of the next payments; only tests change it. */
	public static int answer = PAY_CANCEL;

	public interface Callback {
		void onPayResult(int resultCode, String signvalue, String resultInfo);
	}

	/** Pays the order of transdata ("transid=...&appid=...") and reports the outcome on the main thread. */
	public static void startPay(Activity activity, String transdata, final Callback callback) {
		final int result = transdata != null && transdata.startsWith("transid=") && !transdata.startsWith("transid=&") ? answer : PAY_CANCEL;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(result, "", result == PAY_SUCCESS ? "Paid" : "Cancelled");
			}
		});
	}
}
