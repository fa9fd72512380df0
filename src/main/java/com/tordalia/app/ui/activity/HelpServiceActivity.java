/*
 * Opens a web page chosen by the requested_page_key extra and sets a matching title. Key 1 loads
 * the FAQ page with the H5 language code. Key 2 loads one of two rescue pages from the app's base
 * address, depending on whether English is active. Key 4 loads the privacy address stored in the
 * init preferences. Any other key, or no key, loads the service terms address from the same
 * preferences.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.vdrive.R;

public class HelpServiceActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		getmActionBar().setMargin(1);
		WebView webView = initWebView(R.id.weblayout);
		String pageKeyStr = getIntent().getStringExtra("requested_page_key");
		// A missing or empty key falls through to the service terms page, just like an unknown
		// key.
		if (!TextUtils.isEmpty(pageKeyStr)) {
			if (pageKeyStr.equals("1")) {
				webView.loadUrl("http://www.vendor.example/faq.html?lang=" + LanguageUtils.getLanguageForH5());
				setTitles(R.string.title_helpserviceactivity);
			} else if (pageKeyStr.equals("2")) {
				if (LanguageUtils.getLanguageEnglish())
					webView.loadUrl(MyApplication.base_url + "/didi_en.html");
				else
					webView.loadUrl(MyApplication.base_url + "/didi.html");
				setTitles(getString(R.string.rescue_didi_tip));
			} else if ("4".equalsIgnoreCase(pageKeyStr)) {
				SharedPreferences sharedPreferences = InitPrefenrence.getSharedPreferences(this);
				String ytlPrivacyItemsUrl = sharedPreferences.getString("ytlPrivacyItemsUrl", "");
				webView.loadUrl(ytlPrivacyItemsUrl);
				setTitles("privacy policy");
			} else {
				SharedPreferences sharedPreferences = InitPrefenrence.getSharedPreferences(this);
				String ytlServiceItemsUrl = sharedPreferences.getString("ytlServiceItemsUrl", "");
				webView.loadUrl(ytlServiceItemsUrl);
				setTitles(getString(R.string.service_tip));
			}

		} else {
			SharedPreferences sharedPreferences = InitPrefenrence.getSharedPreferences(this);
			String ytlServiceItemsUrl = sharedPreferences.getString("ytlServiceItemsUrl", "");
			webView.loadUrl(ytlServiceItemsUrl);
			setTitles(getString(R.string.service_tip));
		}
	}
}
