package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

/**
 * One news item of the home carousel ("newsId" of type "menuId"): its title and text as sent by
 * the server. "statistics" 1 asks the server to count the read.
 */
public class ActivityInfoDetailsActivity extends BaseWebActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		setTitles(R.string.detail_title);
		webView = initWebView(R.id.weblayout);
		String newsId = getIntent().getStringExtra("newsId");
		String menuId = getIntent().getStringExtra("menuId");
		int statistics = getIntent().getIntExtra("statistics", 0);
		showProgressHUD("", "cmsInfo4zt");
		netPost("cmsInfo4zt", PackagePostData.cmsInfo4zt(newsId, menuId, statistics), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("cmsInfo4zt".equals(msg.threadName) && msg.rjson.detail != null) {
			String title = msg.rjson.detail.optString("title");
			if (title.length() > 0) {
				setTitles(title);
			}
			webView.loadDataWithBaseURL(null, msg.rjson.detail.optString("body"), "text/html", "utf-8", null);
		}
	}
}
