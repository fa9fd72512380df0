package com.tordalia.app.ui.base;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tordalia.app.utils.SSLWebViewClient;

/**
 * Base for screens that show a web page: initWebView sets up the layout's WebView so pages run
 * their scripts and keep their links inside it.
 */
public class BaseWebActivity extends BaseActivtiy {

	public WebView initWebView(int id) {
		WebView webView = (WebView) findViewById(id);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		webView.setWebViewClient(new SSLWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		return webView;
	}
}
