/*
 * Shows a driving-score web page in an in-app WebView and lets that page open the
 * driving-improvement screen through a JavaScript bridge. The page URL is built from a saved
 * domain, the default car's id and the H5 language code.
 */
package com.tordalia.app.ui.activity.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.app.utils.SSLWebViewClient;
import com.tordalia.vdrive.R;

public class UbiChartActivity extends BaseActivtiy{
	private ProgressWebView webView;
	private String objId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubi_chart);		
		mActionBar.setMargin(1);
		setTitles(getResources().getString(R.string.ubi_driving_index));
		webView = (ProgressWebView) findViewById(R.id.webview);
		objId=getIntent().getStringExtra("objId");
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new SSLWebViewClient(this));// 不调用第三方浏览器
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓冲大小，我设的是8M
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Page scripts reach this activity as cpsmobile, and they can call only the methods marked
		// @JavascriptInterface.
		webView.addJavascriptInterface(this, "cpsmobile");// 添加js监听
		// The base comes from the domain_Url preference (empty if unset), followed by the page
		// path, the default car's objId as objId and the language as lang.
		String url= InitPrefenrence.getSharedPreferences(this).getString("domain_Url", "") 
					+"/vsp/app/module/view/drivescore.html?objId="
					+MyApplication.getDefaultCar().objId+"&lang="+LanguageUtils.getLanguageForH5();
		webView.loadUrl(url);
	}
	
	
	
	/**
	 * The WebView calls this on its own background thread, not the UI thread. The objId passed by
	 * the page goes to the next screen unchanged.
	 */
	@JavascriptInterface
	public void upDriveScore(String objId){
		Intent intent=new Intent(this, ImporveDriverLevelActivity.class);
		intent.putExtra("objId", objId);
		startActivity(intent);
	}
	
}
