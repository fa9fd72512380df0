/*
 * Shows a web page in a ProgressWebView and lets that page open native screens. onCreate
 * configures the view with wide viewport, overview mode, JavaScript, zoom and an SSLWebViewClient,
 * and registers the activity itself as a JavaScript bridge. handlerIntent then reads the "name"
 * and "url" extras, appends a lang parameter and loads the page. The page calls the
 * @JavascriptInterface methods, and each of them starts another activity with either the vehicle
 * objId or a "data" code.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.app.utils.SSLWebViewClient;
import com.tordalia.vdrive.R;

public class ServiceUrlActivity extends BaseActivtiy {
	private ProgressWebView webview;
	private String name;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_url);
		webview = (ProgressWebView) findViewById(R.id.web);

		WebSettings setting = webview.getSettings();

		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		webview.setWebViewClient(new SSLWebViewClient(this));
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);

		webview.requestFocusFromTouch();
		// exposes the @JavascriptInterface methods below to the page
		webview.addJavascriptInterface(this, "cpsmobile");
		// handlerIntent runs last because it may call loadUrl, so the settings, client and bridge
		// must already be in place when the first page starts loading.
		handlerIntent();
	}

	private void handlerIntent() {
		if (getIntent() != null) {
			name = getIntent().getStringExtra("name");
			url = getIntent().getStringExtra("url");
			if (url != null) {
				// lang is joined with "&" when the URL already has a query string and with "?"
				// otherwise: "h5/list?id=3" becomes "h5/list?id=3&lang=…" and "h5/list" becomes
				// "h5/list?lang=…".
				if (url.contains("?")) {
					url += "&lang=" + LanguageUtils.getLanguageForH5();
				} else {
					url += "?lang=" + LanguageUtils.getLanguageForH5();
				}
			}

			if (name != null) {
				setTitles(name);
			}
			
			// A missing or empty url leaves the WebView blank, while the title is still set from
			// name.
			if(url != null && !url.equals("")) {
				webview.loadUrl(url);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first, and falls through to the default handling only
		// when there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webview.canGoBack()) {
			webview.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public void modVehicle(String objId) {
		Intent intent = new Intent(this, MyVehcileBasicEdit.class);
		intent.putExtra("objId", objId);
		startActivity(intent);
	}

	@JavascriptInterface
	public void queryViolation(String objId) {
		

	}

	@JavascriptInterface
	public void vehicleInsuranceInfo(String objId) {
		Intent intent = new Intent(this, MyVehicleInsurEdit.class);
		intent.putExtra("objId", objId);
		startActivity(intent);
	}
	
	/**
	 * The maintenance screens get data "2" and the repair screens get "1". AddMaintainInfo and
	 * AddRepairInfo pass the same pair of codes to AddServiceActivity.
	 */
	@JavascriptInterface
	public void queryAllMaintain(String url) {
		Intent intent = new Intent(this, ServiceDetailActivity.class);
		intent.putExtra("data", "2");
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void queryAllRepair(String url) {
		Intent intent = new Intent(this, ServiceDetailActivity.class);
		intent.putExtra("data", "1");
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void AddMaintainInfo(String url) {
		Intent intent = new Intent(this, AddServiceActivity.class);
		intent.putExtra("data", "2");
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void AddRepairInfo(String url) {
		Intent intent = new Intent(this, AddServiceActivity.class);
		intent.putExtra("data", "1");
		startActivity(intent);
	}
	
	
}
