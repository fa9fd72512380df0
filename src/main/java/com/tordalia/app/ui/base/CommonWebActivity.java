/*
 * Shows a web page passed in through an intent, with a title and back navigation within the page.
 * gotoWebActivity packs the url and title extras that onCreate reads back.
 */
package com.tordalia.app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.vdrive.R;

public class CommonWebActivity extends BaseWebActivity{
    WebView webView ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_help_note);
        getWindow().setBackgroundDrawableResource(R.color.white);
        
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // A missing or empty title falls back to the generic detail title.
        if(AndroidUtils.isStringEmpty(title))title = getString(R.string.detail_title);
        setTitles(title);
        webView = initWebView(R.id.weblayout);
        // No page loads when url is empty; otherwise the H5 language code is appended as a lang
        // query parameter.
        if(!AndroidUtils.isStringEmpty(url))webView.loadUrl(url+"?lang="+LanguageUtils.getLanguageForH5());
    }
    
    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when none remains.
        if(webView.canGoBack())webView.goBack();
        else super.onBackPressed();
    }
    
    public static void gotoWebActivity(Context context,String url,String title){
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
