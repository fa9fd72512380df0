/*
 * Runs app startup: it gets the phone-state permission, sends the "init" request, stores the
 * returned server configuration, and then signs in automatically or opens the login screen.
 * onCreate calls rcLocationAndPhone, which stores device identifiers and calls init once
 * READ_PHONE_STATE is granted, or asks for permissions and lets onRequestPermissionsResult call
 * init. Network replies come back through uiSuccess, uiError and uiFailure and are routed by the
 * request's threadName. A successful "init" goes through parseInit and autoLogin to "signin" and
 * then to a main tab screen. An "init" error with result 511 starts the update flow instead, and
 * other failures end in a dialog that exits the app.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckLoadingConfigNeedUpdateBean;
import com.tordalia.app.bean.LoadingConfigListForAppBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.service.UpdateAPKService;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.download.OFDownloadListener;
import com.tordalia.app.utils.download.OFDownloadTask;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.merchant.ui.activity.MerchantMainTabActivity;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.network.ResultJson;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks {
	private static final int RC_LOCATION_WRITE_READPHONE = 0;
	/**
	 * onActivityResult checks this code when the user comes back from the settings screen, and
	 * then checks the permissions again.
	 */
	private static final int RC_SETTINGS_SCREEN = 125;

	/**
	 * Order matters: index 0 (phone state) gates dealPhoneState and doPermission, and index 1
	 * (fine location) gates the location start in init. Index 2 is only ever requested.
	 */
	private String[] mPermissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Reloaded through loadPres after parseInit commits the new configuration, so its fields
	 * reflect the latest "init" reply.
	 */
	InitPrefenrence mPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		TextView copyright = (TextView) findViewById(R.id.tv_copyright);
		TextView version_num = (TextView) findViewById(R.id.tv_version);
		version_num.setText("V 1.1.5");

		copyright.setText(getResources().getString(R.string.copyright));

		mPref = MyApplication.getInitPref();

		rcLocationAndPhone();
	}

	// 初始化设备权限
	@AfterPermissionGranted(RC_LOCATION_WRITE_READPHONE)
	public void rcLocationAndPhone() {
		// Only the phone-state permission decides whether startup goes ahead; location and storage
		// may still be missing here.
		if (dealPhoneState()) {//已开启读取手机状态权限
			init();
		} else {
			// All three permissions are asked for at once, with the explanation text built by
			// doPermission.
			EasyPermissions.requestPermissions(this, doPermission(), RC_LOCATION_WRITE_READPHONE, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The boolean result is ignored; this call only stores the device identifiers if phone
		// state was granted in the dialog.
		dealPhoneState();
		// init runs after every permission result, granted or not, so the "init" request is always
		// sent once the dialog closes.
		init();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
	}

	/** 处理设备权限 */
	private boolean dealPhoneState() {
		// Only the phone-state permission is checked here, because the IMEI and IMSI reads below
		// need it.
		boolean flag = EasyPermissions.hasPermissions(this, mPermissions[0]);
		if (flag) {//已开启读取手机状态权限
			// 获取IMEI和IMSI
			MyApplication.imei = AndroidUtils.getIMEI(getApplicationContext());
			MyApplication.imsi = AndroidUtils.getIMSI(getApplicationContext());
			// 获取本机MAC地址
			MyApplication.mac = AndroidUtils.getLocalMacAddress(getApplicationContext());
			// 将这些信息保存到preferences
			SharedPreferences.Editor editor = MyApplication.getIMIPreference().edit();
			editor.putString("imei", MyApplication.imei);
			editor.putString("imsi", MyApplication.imsi);
			editor.putString("mac", MyApplication.mac);
			// commit writes synchronously, so the identifiers are on disk before init sends any
			// request.
			editor.commit();
		}
		return flag;
	}

	/** 获取整个权限的提示 */
	private String doPermission() {
		// The text is the tip string, then the "please open" string, then the phone string only if
		// that permission is missing. One trailing comma is then removed and the jurisdiction
		// string is appended, so a phone string ending in "," never leaves a comma before the
		// suffix.
		StringBuilder sb = new StringBuilder(getString(R.string.permission_tips4));// 提示用户授权相关的权限:
		sb.append(getString(R.string.please_open) + " ");// 请打开

		if (!EasyPermissions.hasPermissions(this, mPermissions[0]))
			sb.append(getString(R.string.phone_1));// 设备信息,

		String permission = sb.toString();
		if (permission.endsWith(",")) {
			permission = permission.substring(0, permission.length() - 1);
		}
		permission = permission + " " + this.getString(R.string.jurisdiction);// 权限
		return permission;
	}

	private void init() {
		netInit();
		// Location options are set on every init, but startLocation only runs when fine location
		// is granted, so the location manager may stay configured and unstarted.
		LocManager.getInstance().intLocationOption();//设置定位参数  
		if (EasyPermissions.hasPermissions(this, mPermissions[1])) {//已开启定位权限
			LocManager.getInstance().startLocation(SplashActivity.this);//获取位置信息 
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void netInit() {
		// The threadName "init" selects the matching branches in uiSuccess and uiError; a null
		// bean class means the reply is read from rjson, not responsebean.
		netPost("init", PackagePostData.init(""), null);
	}

	private void checkLoadingConfigNeedUpdate() {
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		netPost("checkLoadingConfigNeedUpdate", PackagePostData.checkLoadingConfigNeedUpdate(MyApplication.getInitPref().pushTime, "android", String.valueOf(height) + "*" + String.valueOf(width)), CheckLoadingConfigNeedUpdateBean.class);
	}

	/**
	 * Kept as fields because the signin reply in uiSuccess passes them to handlerLoginInfo after
	 * the request returns.
	 */
	String username;
	String password;

	private void autoLogin() {
		username = MyApplication.getPref().username;
		password = MyApplication.getPref().password;
		// An empty saved username or the "demo" account (in any letter case) goes to the login
		// screen and closes the splash; only other accounts sign in automatically.
		if (!TextUtils.isEmpty(username)) {
			if (username.equalsIgnoreCase("demo")) {
				Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
				startActivity(intent);
				finish();
				return;
			}
			netLogin(username, password);
		} else {
			Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
			startActivity(intent);
			finish();
		}

	}

	private boolean isFirstLogin() {
		return MyApplication.getPref().firstOpen == 1 ? true : false;
	}

	private void startHelpPager() {
		Intent intent = new Intent(SplashActivity.this, NewGuideActivity.class);
		intent.putExtra("enter", "guider");
		startActivity(intent);
		finish();
	}

	// The saved password is already the MD5 that signin takes.
	private void netLogin(String username, String password) {

		// Besides username and password, the stored third-party platform, open id, access token,
		// login token and facebookId are all sent; the reply is parsed into SigninBean.
		netPost("signin",
				PackagePostData.appUserSignin(username, password, "", MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token, MyApplication.getPref().login_token, MyApplication.getPref().facebookId),
				SigninBean.class);

	}

	@Override
	public void uiSuccess(OFNetMessage response) {
		super.uiSuccess(response);
		if ("init".equals(response.threadName)) {
			// When "init" succeeds, the saved download record is cleared (flag "0", empty path,
			// zero attempts), so a later 511 reply starts with no saved apk and a fresh attempt
			// count.
			SharedPreferences prefs = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("is_download", "0");
			editor.putString("path", "");
			editor.putInt("download_time", 0);
			editor.commit();
			parseInit(response.rjson);
		} else if ("signin".equals(response.threadName)) {
			SigninBean bean = (SigninBean) response.responsebean;
			// Uses the username and password fields set in autoLogin, together with the token,
			// facebookId, speed unit and fuel unit from the reply's detail.
			handlerLoginInfo(bean, username, password, bean.detail.loginToken, MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token, bean.detail.facebookId, bean.detail.speedUnit, bean.detail.fuelUnit);
			// Merchant admins are sent to the merchant tab screen and everyone else to
			// MainTabActivity; in both cases the splash closes.
			if (Utils.isMerchantAdmin()) {
				startActivity(new Intent(this, MerchantMainTabActivity.class));
			} else {
				startActivity(new Intent(this, MainTabActivity.class));
			}
			finish();
		} else if ("syncPushId".equals(response.threadName)) {

		} else if ("checkLoadingConfigNeedUpdate".equals(response.threadName)) {
			CheckLoadingConfigNeedUpdateBean checkLoadingConfigNeedUpdateBean = (CheckLoadingConfigNeedUpdateBean) response.responsebean;
			if ("1".equals(checkLoadingConfigNeedUpdateBean.detail.needUpdate)) {
				Display display = this.getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				netPost("getLoadingConfigListForApp", PackagePostData.getLoadingConfigListForApp("android", String.valueOf(height) + "*" + String.valueOf(width)), LoadingConfigListForAppBean.class);
			}
		}
	};

	@SuppressWarnings("unused")
	private void parseInit(ResultJson rjson) {
		try {
			// sysConfig and sysCodeDictList are required: if either is missing a JSONException
			// jumps to the final catch, so nothing is committed and autoLogin is never reached.
			JSONObject detail = rjson.detail.getJSONObject("sysConfig");
			SharedPreferences.Editor editor = InitPrefenrence.getSharedPreferences(this).edit();
			JSONArray jsArray = rjson.detail.getJSONArray("sysCodeDictList");
			int length = jsArray.length();
			// Only four catatoryId values are kept, and each one's dataList is stored as JSON
			// text; any other category is skipped.
			for (int i = 0; i < length; i++) {
				JSONObject itemObject = (JSONObject) jsArray.get(i);
				String cataLogID = itemObject.getString("catatoryId");
				if (cataLogID.equals("goods.refund.reason")) {
					editor.putString("refund_reason", itemObject.getJSONArray("dataList").toString());
				} else if (cataLogID.equals("goods.prebook.type")) {
					editor.putString("goods_prebook_type", itemObject.getJSONArray("dataList").toString());
				} else if (cataLogID.equals("goods.order.status")) {
					editor.putString("goods_order_status", itemObject.getJSONArray("dataList").toString());
				}else if (cataLogID.equals("app.violation.order.status")) {
					editor.putString("violation_order_status", itemObject.getJSONArray("dataList").toString());
				}
			}

			String vehicle_icon = "";
			String mDomainUrl = "";
			// The two domain values are optional: a failed read is logged and leaves an empty
			// string, so the dependent URLs below become just the path part.
			try {
				vehicle_icon = detail.getString("VecIconDomain");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				mDomainUrl = detail.getString("Domain");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(rjson.detail.has("isSupportGuiZhouService")){
				editor.putString("isSupportGuiZhouService", rjson.detail.getString("isSupportGuiZhouService"));
			}

			// The icon URL is the domain joined directly to the path, for example "a/" + "b.png"
			// gives "a/b.png". The getString calls here still throw if VecIconPath,
			// InsuranceLogoPath, emailMsg, smsMsg or moreExamDetail is absent.
			editor.putString("vehicle_picUrl", vehicle_icon + detail.getString("VecIconPath"));
			editor.putString("domain_Url", mDomainUrl);
			// optString returns an empty string for a missing key, so none of these optString
			// lines can stop parsing.
			editor.putString("mallH5Url", detail.optString("mallH5Url"));
			editor.putString("ytlServiceItemsUrl", detail.optString("ytlServiceItemsUrl"));
			editor.putString("ytlPrivacyItemsUrl", detail.optString("ytlPrivacyItemsUrl"));
			editor.putString("insuranceLogoPath", vehicle_icon + detail.getString("InsuranceLogoPath"));
			editor.putString("emailMsg", rjson.detail.getString("emailMsg"));
			editor.putString("smsMsg", rjson.detail.getString("smsMsg"));
			editor.putString("moreExamDetail", detail.getString("moreExamDetail"));

			editor.putString("pinganNavi", detail.optString("pinganNavi"));

			editor.putString("examTime", detail.optString("examTime"));
			editor.putString("picShowInterval", detail.optString("picShowInterval"));
			editor.putString("PKPicUrl", detail.optString("PKPicUrl"));
			editor.putString("PKHtmlUrl", detail.optString("PKHtmlUrl"));
			editor.putString("vehiclePriceAssessHtmlUrl", detail.optString("vehiclePriceAssessHtmlUrl"));
			editor.putString("serviceItemHtml", detail.optString("serviceItemHtml"));
			editor.putString("monthReportUrl", detail.optString("monthReportUrl"));

			// Committed before loadPres so that mPref reads the new values, and before autoLogin
			// so that later screens see them.
			editor.commit();
			mPref.loadPres();
			// to login in
			autoLogin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uiError(final OFNetMessage response) {
		if ("init".equals(response.threadName)) {
			final ResultJson rjson = response.rjson;
			// Result 511 from "init" means an update is offered; detail.update is expected to
			// carry isForce and filePath.
			if (rjson.result == 511) {
				try {
					JSONObject mUpdateJson = rjson.detail.getJSONObject("update");
					int isForce = mUpdateJson.getInt("isForce");
					final SharedPreferences prefs = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);

					String download = prefs.getString("is_download", "0");
					final String path = prefs.getString("path", "");
					File file = new File(path);
					// A saved flag of "1" together with an existing file means an apk was already
					// downloaded. The dialog's confirm button records is_show_up and the path, and
					// both buttons dismiss it; the dismiss listener then continues startup through
					// parseInit.
					if (download.equals("1") && file.exists()) {
						if (!TextUtils.isEmpty(path)) {

							final OFAlertDialog dialog = new OFAlertDialog(this);
							dialog.setTitles(getString(R.string.update_tip));
							dialog.setMessage(getString(R.string.update_new_version));
							dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("is_show_up", "1");
									editor.putString("is_show_up_path", path);
									editor.commit();
									dialog.dismiss();
								}
							});
							dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									parseInit(rjson);
								}
							});
							dialog.show();
						}
					} else {
						// When getNetworkType returns 1 and fewer than three attempts are
						// recorded, the update service downloads filePath in the background while
						// startup carries on at once. This method only reads download_time.
						if(AndroidUtils.getNetworkType() == 1){
							int count = prefs.getInt("download_time", 0);
							if(count<3){
								Intent mIntent = new Intent(SplashActivity.this, UpdateAPKService.class);
								mIntent.putExtra("file_path", mUpdateJson.getString("filePath"));
								this.startService(mIntent);
								parseInit(rjson);
							}else if (isForce == 0) {
								// From the third recorded attempt on, the user decides through the
								// optional or the forced dialog, chosen by isForce.
								showDownDialog(rjson);
							}else{
								showForceDialog(rjson);
							}
	
						}else if (isForce == 0) {// 非强制更新
							// On any other network type no background download starts: isForce 0
							// shows the optional dialog and any other value shows the forced one.
							showDownDialog(rjson);
						} else {
							showForceDialog(rjson);
						}
					}
				} catch (Exception e) {
					// Any parse failure here is only logged, so startup stops with no dialog and
					// no login.
					e.printStackTrace();
				}

			} else {
				// Any other "init" error shows the server's resultNote, or the timeout text when
				// it is empty, and the dialog then exits the app.
				String errorMessage = TextUtils.isEmpty(rjson.resultNote) ? getResources().getString(R.string.of_socket_timeout) : rjson.resultNote;
				showErrorDialog(errorMessage);
			}
		} else if ("signin".equals(response.threadName)) {
			// A failed automatic sign-in lets the base class handle the error and then falls back
			// to the login screen.
			super.uiError(response);
			Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void uiFailure(OFNetMessage response) {
		// Every transport failure, whatever the request, shows a dialog whose only button exits
		// the app.
		showNetErrorDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Both buttons dismiss the dialog and the dismiss listener calls parseInit, so startup goes on
	 * either way; the positive button also starts the download first.
	 */
	private void showDownDialog(final ResultJson rjson) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDownlaodNofi(rjson);
			}
		});
		dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				parseInit(rjson);
			}
		});
		dialog.show();
	}

	String path;

	private void showDownlaodNofi(ResultJson rjson) {
		try {
			// Downloads detail.update.filePath as "updata.apk"; on success the saved path is kept
			// in the field because onActivityResult installs from it for request 1002.
			String filePath = rjson.detail.getJSONObject("update").getString("filePath");

			Log.e(TAG, "update filepath=" + filePath);

			OFDownloadTask task = new OFDownloadTask(SplashActivity.this);
			task.execute(new String[] { filePath, "updata.apk" });
			task.setDownloadListener(new OFDownloadListener() {

				@Override
				public void onDownSucess(String path) {
					SplashActivity.this.path = path;
					AndroidUtils.installApk(SplashActivity.this, SplashActivity.this.path);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The negative button is blanked and the dialog is never dismissed here, so parseInit is never
	 * reached and the user cannot get past the update. The OK button is disabled after one press
	 * so that only one download starts.
	 */
	public void showForceDialog(final ResultJson r) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_force_version));
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.getOkButton().setEnabled(false);
				showDownlaodNofi(r);
			}
		});
		dialog.show();
	}

	public void showErrorDialog(String errorMessage) {
		// Returns without a dialog once the activity is finishing, so no dialog opens on a closing
		// screen.
		if (isFinishing()) {
			return;
		}
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setMessage(errorMessage);
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing this dialog exits the whole app, because startup cannot go on without a
				// valid "init" reply.
				ActivityStack.getActivityManager().AppExit();
			}
		});
		dialog.show();
	}

	public void showNetErrorDialog() {
		if (isFinishing()) {
			return;
		}
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles("Network Connection");
		dialog.setMessage("Please check your internet connection and try again");
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityStack.getActivityManager().AppExit();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app rather than just leaving the splash.
		ActivityStack.getActivityManager().AppExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SplashActivity.RC_SETTINGS_SCREEN) {
			rcLocationAndPhone();
		}
		// Result code OK for request 1002 installs the apk from the path saved by the last
		// successful download.
		if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			AndroidUtils.installApk(this, path);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
