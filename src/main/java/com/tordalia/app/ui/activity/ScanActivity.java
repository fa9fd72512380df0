package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

/**
 * Camera scanner for a VIN bar code or a device's QR code. The decoded text goes back to the
 * caller as the "SCAN_RESULT" extra with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class ScanActivity extends BaseActivtiy {
	private CaptureManager mCapture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		setTitles("Scan");
		mCapture = new CaptureManager(this, (DecoratedBarcodeView) findViewById(R.id.barcode_scanner));
		mCapture.initializeFromIntent(getIntent(), savedInstanceState);
		mCapture.decode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCapture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCapture.onPause();
	}

	@Override
	protected void onDestroy() {
		mCapture.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mCapture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
