/*
 * WebView client that shows a modal dialog with the SSL error code and URL instead of handling
 * certificate errors silently. Whichever button the user presses, the handler is cancelled, so the
 * page load stops, and the dialog cannot be dismissed any other way.
 */
package com.tordalia.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links in the WebView and tells the user when a page's certificate fails; such pages are not opened. */
public class SSLWebViewClient extends WebViewClient {

	private final Context context;

	public SSLWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title)
				.setMessage("SSL certificate error (" + error.getPrimaryError() + "): " + error.getUrl())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK only acknowledges the error; cancel() is what aborts the load, the
						// same as the negative button.
						handler.cancel();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				}).setCancelable(false).show();
	}
}
