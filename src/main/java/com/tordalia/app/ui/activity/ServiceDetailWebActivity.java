/*
 * Shows a service web page. The title comes from the "title" extra or a default string. The page
 * comes from the "url" extra, or without it from the URL of the Business object held in
 * MyApplication's transfer store. A WebViewClient keeps ordinary links inside this WebView, hands
 * tel: links to the dialer and ignores intent: and dianping: links.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ServiceListBean;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.vdrive.R;

public class ServiceDetailWebActivity extends BaseWebActivity {
	WebView webView;
	ServiceListBean.Business business;
	String url;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_detail_web_activity);
		String intent_title = getIntent().getStringExtra("title");
		setTitles(TextUtils.isEmpty(intent_title)?getResources().getString(R.string.sda_title):intent_title);
		webView = initWebView(R.id.weblayout);
		// Looked up by the Business class's simple name; it may be null, in which case only the
		// "url" extra can load a page.
		business = (ServiceListBean.Business) MyApplication.getFromTransfer(ServiceListBean.Business.class.getSimpleName());
		url = getIntent().getStringExtra("url");
		// The "url" extra takes precedence; without it the business page is loaded. Both
		// append the H5 language parameter.
		if (url == null && business != null) {
			webView.loadUrl(business.business_url+"?lang="+LanguageUtils.getLanguageForH5());
		} else if (url != null) {
			webView.loadUrl(url+"?lang="+LanguageUtils.getLanguageForH5());
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true without loading anything drops intent: and dianping: links
				// entirely.
				if (url.startsWith("intent:")) {
					return true;  
				}
				if(url.startsWith("dianping:")){
					return true;  
				}
				if (url.startsWith("tel:")) {
					Intent dialingPhone = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in, so the user
					// confirms the call.
					dialingPhone.setAction(Intent.ACTION_DIAL);
					dialingPhone.setData(Uri.parse(url));
					startActivity(dialingPhone);
					return true;
				}
				view.loadUrl(url);
				return true;
			}
			
		});
	}
}
