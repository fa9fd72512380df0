/*
 * Shows a web page for the default car in a WebView and exposes this activity to the page's
 * JavaScript under the name "cpsmobile", so the page can open native screens, dial a number or
 * close the activity. onCreate builds the page address once from the stored "domain_Url"
 * preference and the default car's objId, then loads it with a language parameter. The same
 * address is loaded again when a policy edit started with request code 1000 comes back, and on
 * resume when MyApplication.isRefresh is 1. The back key first steps back through the WebView's
 * own history.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.ubi.UbiCarHistoryActivity;
import com.tordalia.app.ui.activity.ubi.UbiChartActivity;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.app.utils.SSLWebViewClient;
import com.tordalia.vdrive.R;

public class CarHabitActivity extends ThreeShareActivity {
	private ProgressWebView webview;
	private VehicleBean.Vehicle vehicle = null;

	Intent intent;
	
	String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_car_habit);
		setTitles(R.string.main_vhr);
		mActionBar.setMargin(1);

		String domainUrl = InitPrefenrence.getSharedPreferences(this).getString("domain_Url", "");
		// Built once here; the later reloads reuse this value, so a default car change after
		// onCreate does not change the page's objId.
		url = domainUrl +"/vsp/app/module/view/ubi.html?objId=" + MyApplication.getDefaultCar().objId;
		

		webview = (ProgressWebView) findViewById(R.id.web);
		WebSettings settings = webview.getSettings();
		webview.setWebViewClient(new SSLWebViewClient(this));
		
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		

		// Each public method below marked @JavascriptInterface becomes callable from the page as
		// cpsmobile.methodName; Android runs these calls on a WebView thread, not the main thread.
		webview.addJavascriptInterface(this, "cpsmobile");

		if (null != url) {
			// The lang parameter is appended on every load rather than stored in url, so each load
			// picks up the language LanguageUtils reports at that moment.
			webview.loadUrl(url+"&lang="+LanguageUtils.getLanguageForH5());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed while the WebView has history to go back to; otherwise the key falls
		// through to the superclass handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@JavascriptInterface
	public void driveInfo(String data) {
		Intent intent = new Intent(CarHabitActivity.this, UbiChartActivity.class);
		intent.putExtra("objId", data);
		startActivity(intent);
	}

	// 车辆历史详情（携带时间）
	@JavascriptInterface
	public void ubiDriveInfo(String data, String timeBy) {
		Intent intent = new Intent(CarHabitActivity.this, UbiCarHistoryActivity.class);
		intent.putExtra("objId", data);
		intent.putExtra("time", timeBy);
		startActivity(intent);
	}

	// 绑定设备
	@JavascriptInterface
	public void bindDevice(String data) {
		// The page passes a car objId; a screen opens only if that id matches one of the private
		// cars held in MyApplication.getPref().
		getCars(data);
	}

	// 完善资料
	@JavascriptInterface
	public void ubiComplete(String data) {
		Intent intent = new Intent(CarHabitActivity.this, MyVehcileBasicEdit.class);
		intent.putExtra("objId", data);
		startActivity(intent);
	}

	@JavascriptInterface
	public void ubiAccient(String data) {
		Intent intent1 = new Intent();
		intent1.putExtra("msgType", "7");
		intent1.setClass(this, MessageListActivity.class);
		startActivity(intent1);
	}

	// 完善保单
	@JavascriptInterface
	public void ubiAddPolicy(String data) {
		Intent intent2 = new Intent(this, MyVehicleInsurEdit.class);
		intent2.putExtra("objId", data);
		// Request code 1000 is the one onActivityResult checks before reloading the page.
		startActivityForResult(intent2, 1000);
	}

	// 添加车辆
	@JavascriptInterface
	public void addVehicle() {
		Intent intent3 = new Intent(CarHabitActivity.this, CarAddActivity.class);
		startActivity(intent3);
	}

	// 联系车险
	@JavascriptInterface
	public void callInsurance(String data) {
		// String.valueOf turns a null argument into the text "null" before it reaches the dialer
		// helper.
		AndroidUtils.startDial(this, String.valueOf(data));
	}

	// 返回首页
	@JavascriptInterface
	public void returnHome(String data) {
		// Shows the text sent by the page, or "空" when it is null or empty, then closes this
		// screen.
		Toast.makeText(CarHabitActivity.this, TextUtils.isEmpty(data) ? "空" : data, Toast.LENGTH_LONG).show();
		finish();
	}

	// 获取当前车辆信息
	private void getCars(String objId) {

		// Copies the first private car whose objId matches. If none matches, the next screen is
		// not opened.
		vehicle = null;
		for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
			if (MyApplication.getPref().privateCars.get(i).objId.equals(objId)) {
				vehicle = new VehicleBean.Vehicle();
				vehicle.objId = MyApplication.getPref().privateCars.get(i).objId;
				vehicle.idName = MyApplication.getPref().privateCars.get(i).idName;
				vehicle.lpno = MyApplication.getPref().privateCars.get(i).lpno;
				// The stored flags are converted to text with String.valueOf, because the Vehicle
				// fields hold strings.
				vehicle.isbind = String.valueOf(MyApplication.getPref().privateCars.get(i).isBind);
				vehicle.ispublic = String.valueOf(MyApplication.getPref().privateCars.get(i).ispublic);
				vehicle.invisibleStatus = String.valueOf(MyApplication.getPref().privateCars.get(i).invisibleStatus);
				vehicle.serviceTypeDesc = MyApplication.getPref().privateCars.get(i).serviceTypeDesc;
				vehicle.vehiclePhone = MyApplication.getPref().privateCars.get(i).curUserPhone;
				break;
			}
		}

		if (vehicle == null) {
			return;
		}
		// The copied vehicle travels through the application transfer store under "carInfo" rather
		// than as an intent extra.
		MyApplication.putToTransfer("carInfo", vehicle);

		Intent intent4 = new Intent(CarHabitActivity.this, CarSetNoActivity.class);
		startActivity(intent4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads after the policy edit returns either RESULT_OK or a result code of 1000.
		if (requestCode == 1000 && (resultCode == RESULT_OK || resultCode == 1000)) {
			if (null != url) {
				webview.loadUrl(url+"&lang="+LanguageUtils.getLanguageForH5());
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before reloading, so one request for a refresh causes one reload.
		if (MyApplication.isRefresh == 1) {
			MyApplication.isRefresh = 0;
			if (null != url) {
				webview.loadUrl(url+"&lang="+LanguageUtils.getLanguageForH5());
			}
		}
	}

}
