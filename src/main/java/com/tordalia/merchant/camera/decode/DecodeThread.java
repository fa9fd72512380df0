package com.tordalia.merchant.camera.decode;

import android.os.Handler;
import android.os.Looper;

import com.tordalia.merchant.ui.activity.MerchantQrCodeActivity;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames off the main thread: its DecodeHandler takes the frames
 * and answers the activity's capture handler.
 */
public final class DecodeThread extends Thread {
	private final MerchantQrCodeActivity mActivity;
	private final CountDownLatch mReady = new CountDownLatch(1);
	private Handler mHandler;

	public DecodeThread(MerchantQrCodeActivity activity) {
		mActivity = activity;
	}

	/** Waits until the thread's handler exists. */
	public Handler getHandler() {
		try {
			mReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return mHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		mHandler = new DecodeHandler(mActivity);
		mReady.countDown();
		Looper.loop();
	}
}
