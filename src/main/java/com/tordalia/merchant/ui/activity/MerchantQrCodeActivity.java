/*
 * Scans a QR code from the camera preview, sends its text to the server and opens the result
 * screen with the outcome. Frames are requested one at a time with a one-shot preview callback.
 * onPreviewFrame hands each frame to the DecodeThread's handler, and replies reach mCaptureHandler
 * on the main thread. A failed decode asks for the next frame, and a success starts verification.
 * The camera opens only once the surface exists (mHasSurface) and camera permission is granted.
 * onPause closes the camera and quits the decode thread, and onResume creates a new one.
 */
package com.tordalia.merchant.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.merchant.camera.decode.DecodeThread;
import com.tordalia.merchant.camera.decode.FinishListener;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.io.IOException;

/**
 * Scans a customer's voucher QR code with the camera and verifies it (verificationCode); the
 * outcome opens ScanCodeResultActivity. Frames are decoded one at a time on a DecodeThread, which
 * answers getCaptureActivityHandler(). The right button switches to typing the code.
 */
public class MerchantQrCodeActivity extends BaseActivtiy implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int RC_CAMERA = 1;
	private SurfaceHolder mHolder;
	private boolean mHasSurface;
	private Camera mCamera;
	private DecodeThread mDecodeThread;
	/**
	 * Bound to the main looper, so decode replies touch the camera and the UI on the main thread.
	 * Only decode_failed re-arms the one-shot callback, so at most one frame is decoded at a time,
	 * and after a success no further frame is requested while the code is checked. The mCamera
	 * null check skips re-arming once surfaceDestroyed has closed the camera.
	 */
	private final Handler mCaptureHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				verificationCode(((Result) msg.obj).getText());
			} else if (msg.what == R.id.decode_failed && mCamera != null) {
				mCamera.setOneShotPreviewCallback(MerchantQrCodeActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_qr_code);
		setTitles("Scan");
		setRightBtn("Input", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MerchantQrCodeActivity.this, MerchantInPutCodeActivity.class));
				finish();
			}
		});
		// The surface callbacks drive the camera: surfaceCreated sets mHasSurface and
		// surfaceChanged opens the camera.
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
	}

	public Handler getCaptureActivityHandler() {
		return mCaptureHandler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh thread on each resume, because onPause sends the previous one R.id.quit.
		mDecodeThread = new DecodeThread(this);
		mDecodeThread.start();
		// When the surface outlived the pause, surfaceChanged may not run again, so the camera is
		// reopened here.
		if (mHasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		// The camera is closed before the decode thread quits, so no more frames are posted to it.
		// Decode replies already queued are then dropped so they cannot start a verification after
		// the pause.
		closeCamera();
		Message.obtain(mDecodeThread.getHandler(), R.id.quit).sendToTarget();
		mCaptureHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// This can run several times; openCamera returns early while a camera is already open.
		openCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		// Without permission it only asks; onRequestPermissionsResult calls openCamera again once
		// the surface exists.
		if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, RC_CAMERA);
			return;
		}
		try {
			mCamera = Camera.open();
			// Camera.open() returns null when the device has no back-facing camera; the
			// IOException joins it with the other failures below.
			if (mCamera == null) {
				throw new IOException("no back camera");
			}
			// DecodeHandler turns each frame by 90 degrees, as the preview is shown upright.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			// Delivers exactly one frame to onPreviewFrame; later frames come only when
			// mCaptureHandler re-arms this after a failed decode.
			mCamera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			// Releases a camera that was opened partway before the dialog is shown.
			closeCamera();
			FinishListener finish = new FinishListener(this);
			new AlertDialog.Builder(this).setMessage("The camera cannot be opened").setPositiveButton(R.string.ok, finish).setOnCancelListener(finish).show();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before stopping and releasing, so no frame arrives for a
			// released camera. The null check makes repeated calls harmless.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is read per frame and sent as arg1/arg2, with the frame bytes as obj.
		Camera.Size size = camera.getParameters().getPreviewSize();
		mDecodeThread.getHandler().obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == RC_CAMERA) {
			// An empty grantResults (an interrupted request) counts as a denial and closes the
			// scanner.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (mHasSurface) {
					openCamera();
				}
			} else {
				finish();
			}
		}
	}

	private void verificationCode(String code) {
		showProgressHUD("", "verificationCode");
		// The scanned code goes along as the user object, so uiSuccess can read it back from
		// msg.object.
		netPost("verificationCode", PackagePostData.verificationCode(code), OFBaseBean.class, code);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("verificationCode".equals(msg.threadName)) {
			Intent intent = new Intent(this, ScanCodeResultActivity.class);
			intent.putExtra("result_code_key", 1);
			// Result 1 carries the scanned code so the result screen can load its order; the error
			// path below sends 0 and no code.
			intent.putExtra("result_key", (String) msg.object);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if ("verificationCode".equals(msg.threadName)) {
			Intent intent = new Intent(this, ScanCodeResultActivity.class);
			intent.putExtra("result_code_key", 0);
			startActivity(intent);
			finish();
		}
	}
}
