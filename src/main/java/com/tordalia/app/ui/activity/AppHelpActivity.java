/*
 * Shows a help page in a WebView. The "requested_page_key" extra picks between two sources: a
 * remote FAQ page with the H5 language appended, or a bundled asset page chosen by the app
 * language.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.vdrive.R;

/**
 * app的帮助类
 */
public class AppHelpActivity extends BaseActivtiy {

    public static final String REQUESTED_PAGE_KEY = "requested_page_key";
    public static final String HELP_PAGE = "help.html";
    public static final String ADDVEHICLEDESCRIPTION_PAGE = "addVehicleDescription.html";
    public static final String ADDVEHICLEDESCRIPTION_PAGE_EN = "addVehicleDescription_en.html";

    private static final String BASE_URL = "file:///android_asset/";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        setTitles(R.string.help);
        mActionBar.hideCar();
        webView = (WebView) findViewById(R.id.help_contents);
        // JavaScript is enabled, and wide viewport plus overview mode make the loaded page fit the
        // screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Only the exact string "0" selects the remote FAQ. Any other value, including a missing
        // extra (null), falls through to the vehicle-description asset.
        if ("0".equals(getIntent().getStringExtra(REQUESTED_PAGE_KEY))) {
            webView.loadUrl("http://www.vendor.example/faq.html?lang=" + LanguageUtils.getLanguageForH5());
        } else {
            // 语言为zh时显示中文版
            if ("zh".equals(LanguageUtils.getLanguage())) {
                // BASE_URL plus the file name gives an android_asset URL, so the page is read from
                // the APK assets rather than the network.
                webView.loadUrl(BASE_URL + ADDVEHICLEDESCRIPTION_PAGE);
            } else {
                webView.loadUrl(BASE_URL + ADDVEHICLEDESCRIPTION_PAGE_EN);
            }
        }
    }
}
