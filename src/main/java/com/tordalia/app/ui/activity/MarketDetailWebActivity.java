/*
 * Loads the web page given in the "url" extra into a WebView, adding a language parameter. The
 * title comes from the "name" extra, or a default marketing title when that extra is missing.
 * Links are filtered: "tel:" links open the phone dialer and "intent:" links are blocked.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordalia.app.bean.ServiceListBean;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.vdrive.R;

public class MarketDetailWebActivity extends BaseWebActivity {
	Intent intent;
	ServiceListBean.Business business;
	WebView webView;
	String url;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_detail_web_activity);
		
		webView = initWebView(R.id.weblayout);
		
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		
		if(name != null){
			setTitles(name);
		}
		else{
			setTitles(getString(R.string.marketing_management));
		}
		
    	// Without a "url" extra nothing is loaded. The language value is appended with "?lang="
    	// straight onto the given url.
    	if(url !=null){
			webView.loadUrl(url + "?lang="+LanguageUtils.getLanguageForH5());//URL地址
			
    	}
    	
    	webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link, so "intent:" links are
				// simply dropped. Returning false lets the WebView load any other link itself.
				if (url.startsWith("intent:")) {
					return true;
				} else if (url.startsWith("tel:")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
	}
	
}
