/*
 * Hosts the vehicle PK web page in a WebView, picking the page from intent extras. It exposes
 * itself to the page's JavaScript under the name "cpsmoblie" so the page can trigger a screenshot
 * share. On open it also posts a vehiclePK request for the user. A success that carries a points
 * task shows a points toast and broadcasts an UpTaskpointsEvent on EventBus. A back press from a
 * page outside the PK detail address reloads that page before the screen is left.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VehiclePKActivity extends BaseWebActivity {
	WebView webview;
	/**
	 * PK detail page address built from the configured base URL; it is used both for loading and
	 * for deciding what back does.
	 */
	String orginUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vehicle_pk);
		Intent intent = getIntent();
		setTitles(R.string.vehicle_pk);
		String recUid = intent.getStringExtra("recUid");
		String pkId = intent.getStringExtra("Pkid");
		intent.getStringExtra("selectType");

		webview = initWebView(R.id.weblayout);
		// Registers this activity so page scripts can call shareView, the only method here marked
		// with @JavascriptInterface.
		webview.addJavascriptInterface(this, "cpsmoblie");
		getVehiclePK();
		// Nothing loads when PKHtmlUrl is empty; recUid takes precedence over pkId, and with
		// neither set the PK home page loads.
		if(!TextUtils.isEmpty(MyApplication.getInitPref().PKHtmlUrl)){
			orginUrl = MyApplication.getInitPref().PKHtmlUrl + "pkdetail";
			if (!TextUtils.isEmpty(recUid)) {

				webview.loadUrl(orginUrl + "?recUid=" + recUid + "&lang=" + LanguageUtils.getLanguageForH5());
				Logs.e("TAG", orginUrl + "recUid:" + recUid);
			} else if (!TextUtils.isEmpty(pkId)) {
				webview.loadUrl(orginUrl + "?pkId=" + pkId + "&selectType=1&lang=" + LanguageUtils.getLanguageForH5());
				Logs.e("TAG", orginUrl + "pkId" + pkId);
			} else {
				webview.loadUrl(orginUrl + "?lang=" + LanguageUtils.getLanguageForH5());
			}
		}

		webview.setOnKeyListener(null);

	}

	/**
	 * Launcher; its extra keys "Pkid" and "recUid" must match those read in onCreate, and it never
	 * sets selectType.
	 */
	public static void gotoVehiclePk(Context context, String pkId, String recUid) {
		Intent intent = new Intent(context, VehiclePKActivity.class);
		intent.putExtra("Pkid", pkId);
		intent.putExtra("recUid", recUid);
		context.startActivity(intent);
	}

	public void getVehiclePK() {
		netPost("vehiclePK", PackagePostData.vehiclePK(MyApplication.getPref().userId), CompleteTaskBean.class);
	}

	private CompleteTaskBean bean;

	@Override
	public void uiSuccess(OFNetMessage responsebean) {
		super.uiSuccess(responsebean);
		if ("vehiclePK".equals(responsebean.threadName)) {
			bean = (CompleteTaskBean) responsebean.responsebean;
			// Only responses that carry a points task produce the toast and the event.
			if (bean != null && bean.pointsTask != null) {
				Utils.showTaskToast(getApplication(), bean.pointsTask.name, "" + bean.pointsTask.points);
				EventBus.getDefault().post(new UpTaskpointsEvent());
			}
		}
	}


	@Override
	public void onBackPressed() {
		// On the detail page, meaning any URL containing orginUrl, back leaves the screen. On any
		// other page back reloads orginUrl with the language parameter instead of stepping through
		// history.
		if (webview.canGoBack()) {
			WebBackForwardList backList = webview.copyBackForwardList();
			WebHistoryItem item = backList.getCurrentItem();
			String url = item.getUrl();
			Logs.d("test", "url == " + url);
			if (url.contains(orginUrl)) {
				super.onBackPressed();
			} else {
				webview.loadUrl(orginUrl + "?lang=" + LanguageUtils.getLanguageForH5());
			}
		} else {
			super.onBackPressed();
		}
	}

	@JavascriptInterface
	public void shareView() {
		// JavaScript interface calls arrive off the UI thread, so the capture and share run
		// through post on the WebView's thread.
		webview.post(new Runnable() {
			public void run() {
				Bitmap bitmap = captureWebView(webview);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
				// The file name is a timestamp with seconds precision, so two shares within the
				// same second reuse the same path.
				String path = AndroidUtils.getDiskCache(VehiclePKActivity.this) + format.format(new Date()) + ".png";

				if (bitmap != null) {
					try {
						FileOutputStream out = new FileOutputStream(path);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				} else {
					System.out.println("bitmap is NULL!");
				}
				File file = new File(path);
				String text = "";
				AndroidUtils.ShareSDK(VehiclePKActivity.this, "",file,text);
			}
		});
	}

	private Bitmap captureWebView(WebView webView) {
		// Draws the page content from capturePicture, not just the visible area, into a bitmap of
		// the picture's full size.
		Picture snapShot = webView.capturePicture();

		Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		snapShot.draw(canvas);
		return bmp;
	}
}
