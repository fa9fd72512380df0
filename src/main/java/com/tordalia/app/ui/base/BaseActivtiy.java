/*
 * Serves as the common parent for the app's screens. onCreate registers the activity with
 * ActivityStack, starts crash reporting, binds a NetWorkHelp to this activity and builds shared
 * image options. Subclasses send requests through the netPost and netGet wrappers, which tag each
 * call with TAG so onDestroy can cancel the ones still pending. NetWorkHelp reports back through
 * uiSuccess, uiError, uiFailure and uiFinish, and uiFinish dismisses the progress HUD.
 * setContentView wires the optional action bar, and the title and button helpers do nothing when
 * it is absent. After a sign-in, handlerLoginInfo saves the account to preferences and the local
 * user database and registers the push token.
 */
package com.tordalia.app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.bean.StatisticsEventBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.view.model.CToast;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.TrackUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.NetProcessor;
import com.tordalia.oxygen.network.NetWorkHelp;
import com.tordalia.oxygen.network.NetWorkHelpInterf;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseActivtiy extends FragmentActivity implements NetWorkHelpInterf {
	/**
	 * Defaults to the runtime subclass's simple name, so each screen's requests form their own
	 * group; every wrapper passes it to NetWorkHelp and onDestroy cancels by it.
	 */
	public String TAG = this.getClass().getSimpleName();
	/**
	 * Null until onCreate runs, so the network and HUD helpers must not be called before then.
	 */
	NetWorkHelp mNetHelp;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public DisplayImageOptions options;// 图片加载配置

	public OFActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		// Registering here lets gotoLogin later inspect the top activity or finish all of them;
		// onDestroy calls finishActivity for this instance.
		ActivityStack.getActivityManager().addActivity(this);
		// The activity is both the context and the receiver of every ui* callback for requests
		// made through the wrappers.
		mNetHelp = new NetWorkHelp(this, this);

		// Shows the default car logo while an image loads and when its URI is empty, and caches
		// results in memory and on disk.
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default)//
				.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen leaves the foreground; onActivityResult
		// restarts them after the settings screen returns.
		LocManager.getInstance().stopLocation();
	}

	@Override
	protected void onDestroy() {
		// Pending requests under this screen's TAG are cancelled before super.onDestroy tears the
		// activity down.
		mNetHelp.cancleResponse(TAG);
		ActivityStack.getActivityManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * The parameter shadows the field, so any tag can be cancelled here, not only this screen's.
	 */
	public void cancelNet(String TAG) {
		mNetHelp.cancleResponse(TAG);
	}

	public void showProgressHUD(String Tips) {
		// Shows only the tips text, with an empty message.
		mNetHelp.showProgressHUD("", Tips);
	}

	public void showProgressHUD(int msg, String tips) {
		// msg is a string resource id that is resolved to text first.
		mNetHelp.showProgressHUD(getResources().getText(msg).toString(), tips);
	}

	public void showProgressHUD(String msg, String tips) {
		mNetHelp.showProgressHUD(msg, tips);
	}

	public void showProgressHUD(String msg, String tips, boolean isDialog) {
		mNetHelp.showProgressHUD(msg, tips, isDialog);
	}

	/**
	 * Left empty here; subclasses override it to react to interrupted requests.
	 */
	@Override
	public void InterruptNet(String TAG) {

	}

	public void dissmisProgressHUD() {
		mNetHelp.dismissHud();
	}

	/**
	 * Fills the slot that the posttype overloads take from their caller with
	 * MyApplication.APP_URL.
	 */
	public void netPost(String actionName, String postData, Class<?> classtype) {
		mNetHelp.netPost(TAG, actionName, MyApplication.APP_URL, postData, classtype);
	}

	public void netPost(String actionName, String posttype, String postData, Class<?> classtype) {
		mNetHelp.netPost(TAG, actionName, posttype, postData, classtype);
	}

	public void netPost(String actionName, String postData, Class<?> classtype, Object userObject) {
		mNetHelp.netPost(TAG, actionName, MyApplication.APP_URL, postData, classtype, userObject);
	}

	public void netPost(String actionName, String postType, String postData, Class<?> classtype, NetProcessor processor) {
		mNetHelp.netPost(TAG, actionName, postType, postData, classtype, processor);
	}

	public void netPost(String actionName, String postType, String postData, Class<?> classtype, Object userObject) {
		mNetHelp.netPost(TAG, actionName, postType, postData, classtype, userObject);
	}

	public void netGet(String actionName, String getData, Class<?> classtype) {
		mNetHelp.netGet(TAG, actionName, getData, classtype);
	}

	/**
	 * Empty by default; subclasses override it to consume parsed responses.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
	}

	/**
	 * 设置界面内的所有view
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Layouts without an R.id.actionbar view leave mActionBar null, which every title and
		// button helper checks before use.
		mActionBar = (OFActionBar) findViewById(R.id.actionbar);
		if (mActionBar != null) {
			// Gives each screen with a bar a default back arrow that calls onBackPressed;
			// subclasses can replace it through setLeftBtn.
			setLeftBack();
			mActionBar.showCar(null);
		}
	}

	/**
	 * 设置标题头内容
	 * 
	 * @param resid
	 */
	public void setTitles(int resid) {

		// The tracking event is sent before the bar check, so it fires even on screens without an
		// action bar.
		TrackUtil.sendTrack(this, resid);
		if (mActionBar != null) {
			mActionBar.setTitles(resid);
		}
	}

	/**
	 * 设置标题头内容
	 * 
	 * @param text
	 */
	public void setTitles(String text) {
		TrackUtil.sendTrack(text);
		if (mActionBar != null) {
			mActionBar.setTitles(text);
		}
	}

	/**
	 * 设置标题头左侧返回按钮默认事件
	 * 
	 */
	public void setLeftBack() {
		// The back arrow drawable comes from the oxygen library's resources, not the app's own R.
		setLeftBtn(com.tordalia.oxygen.R.drawable.common_nav_back_black_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void setLeftBtn(int resId, OnClickListener onClick) {
		if (mActionBar != null) {
			mActionBar.setLeftBtn(resId, onClick);
		}
	}

	public void setRightImageBtn(OnClickListener onClick) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(onClick);
		}
	}

	public void setRightImageBtn(int resId, OnClickListener onClick) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(resId, onClick);
		}
	}

	public void setRightBtn(int resId, OnClickListener onClick) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(resId, onClick);
		}
	}

	public void setRightBtn(String text, OnClickListener onClick) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(text, onClick);
		}
	}

	public void setRightBtn(String text, OnClickListener onClick, float textSize, int textColor) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(text, onClick, textSize, textColor);
		}
	}

	public void setRightBtn(String text, OnClickListener onClick, float textSize, int textColor, int padding) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(text, onClick, textSize, textColor, padding);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A parsed responsebean carries the server's result code and note; otherwise the note is
		// read from rjson instead.
		if (msg.responsebean != null) {
			if (!TextUtils.isEmpty(msg.responsebean.resultNote))
				Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
			// Result code 799 sends the user to login; for example, a response with result 799 and
			// a non-empty note shows the toast first and then opens NewLoginActivity.
			if (msg.responsebean.result == 799) {
				// 登录超时
				gotoLogin();
			}
		} else {
			if (!TextUtils.isEmpty(msg.rjson.resultNote))
				Toast.makeText(this, msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	protected void gotoLogin() {
		// Clears the stack unless the top activity is already the login screen, so an error raised
		// on that screen does not close it.
		if (!(ActivityStack.getActivityManager().lastActivity() instanceof NewLoginActivity))
			ActivityStack.getActivityManager().finishAllActivity();
		Intent intent = new Intent(BaseActivtiy.this, NewLoginActivity.class);
		// SINGLE_TOP reuses a login activity already at the top instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {// 封装的错误
		// With no error text, the generic connection-failed string is shown instead.
		if (TextUtils.isEmpty(msg.errors)) {
			Toast.makeText(this, R.string.of_connect_failed, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, msg.errors, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		this.dissmisProgressHUD();
	}

	/**
	 * The cast is unchecked; a mismatched type fails with ClassCastException at the caller's
	 * assignment.
	 */
	protected <E extends View> E findView(int id) {
		return (E) this.findViewById(id);
	}

	public void hideKeyboard(View v) {
		// A NullPointerException, for example from a null view, is swallowed and the keyboard
		// stays as it is.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
		}
	}

	public void showToast(final String text) {
		// Posting to the UI thread lets background code, such as an OkHttp callback, call this
		// directly.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CToast.getInstance().show(BaseActivtiy.this, text);
			}
		});

	}

	public OFActionBar getmActionBar() {
		return mActionBar;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the location settings screen restarts location updates.
		if (requestCode == LocManager.RC_SETTINGS_SCREEN) {
			LocManager.getInstance().startLocation(this);
		}
	}

	public void hideInputKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so no focused view is needed; unlike hideKeyboard, failures
		// are not caught.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/******************** 解析设置登录信息 *****************/
	public void handlerLoginInfo(SigninBean loginBean, String username, String password, String loginToken, String thirdPlatform, String openId, String accessToken, String thirdId,
			String speedUnit, String fuelUnit) {

		// Steps run in a fixed order: clear message counts and the cached default car, write
		// preferences, register push, then save the database record.
		MyApplication.messageCounts.clear();// 清空消息计数

		//清除默认车辆信息
		SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
		editor.putString("mycars", "");
		editor.commit();
		MyApplication.setDefaultCar(null);

		// thirdId does not go into preferences; only the database record written at the end
		// receives it.
		parseLoginInfo(loginBean, BaseActivtiy.this, username, password, loginToken, thirdPlatform, openId, accessToken, speedUnit, fuelUnit);

		handlerPush(); // 登录成功后注册
		// A token already stored for this username wins over the argument; for example, a stored
		// "abc" and a passed "xyz" save "abc".
		String temp = LoginUserDBHelper.queryFbToken(this, username);
		if (!TextUtils.isEmpty(temp)) {
			accessToken = temp;
		}
		LoginUserInfo user = new LoginUserInfo(username, password, loginToken, thirdPlatform, openId, accessToken, thirdId);
		LoginUserDBHelper helper = new LoginUserDBHelper();
		// The helper is opened, used for a single upsert and closed again.
		helper.open(this);
		helper.insertOrUpdateUser(user);
		helper.close();
	}

	public void parseLoginInfo(SigninBean loginBean, Context context, String username, String password, String loginToken, String thirdPlatform, String openId, String accessToken,
			String speedUnit, String fuelUnit) {
		SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(context).edit();
		editor.putString("username", username);
		// Preferences hold the Utils.md5 digest of the password rather than the raw value.
		editor.putString("password", Utils.md5(password));
		editor.putString("login_token", loginToken);

		editor.putString("third_platform", thirdPlatform);
		editor.putString("open_id", openId);

		editor.putString("access_token", accessToken);

		editor.putString("speedUnit", speedUnit);
		editor.putString("fuelUnit", fuelUnit);

		editor.putString("userId", loginBean.detail.userId);
		editor.putString("mobile", loginBean.detail.mobile);
		editor.putString("birthday", loginBean.detail.birthday);
		editor.putString("nickName", loginBean.detail.nickName);
		editor.putString("realName", loginBean.detail.realName);
		editor.putString("email", loginBean.detail.email);
		editor.putString("userType", loginBean.detail.userType);
		editor.putString("corpId", loginBean.detail.corpId);
		editor.putString("corpName", loginBean.detail.corpName);
		editor.putString("deptId", loginBean.detail.deptId);
		editor.putString("deptName", loginBean.detail.deptName);
		editor.putString("provinceId", loginBean.detail.provinceId);
		editor.putString("provinceName", loginBean.detail.provinceName);
		editor.putString("cityId", loginBean.detail.cityId);
		// cityName is written only when non-empty, so an earlier value survives; every other field
		// is overwritten even with null.
		if (!TextUtils.isEmpty(loginBean.detail.cityName))
			editor.putString("cityName", loginBean.detail.cityName);
		editor.putString("longitude", loginBean.detail.longitude);
		editor.putString("latitude", loginBean.detail.latitude);
		editor.putString("defaultPrivObjId", loginBean.detail.defaultPrivObjId);
		editor.putString("privLpno", loginBean.detail.privLpno);
		editor.putString("privIdName", loginBean.detail.privIdName);
		editor.putString("operatorDeptId", loginBean.detail.operatorDeptId);
		editor.putString("operatorDeptName", loginBean.detail.operatorDeptName);
		editor.putString("operatorCorpId", loginBean.detail.operatorCorpId);

		editor.putString("vspId", loginBean.detail.vspId);
		editor.putString("authId", loginBean.detail.authId);
		editor.putString("isBind", loginBean.detail.isBind);
		editor.putString("openAccessorySet", loginBean.detail.openAccessorySet);
		editor.putString("openResuceSet", loginBean.detail.openResuceSet);
		editor.putString("openSendDangerSet", loginBean.detail.openSendDangerSet);
		editor.putString("hasDailyAttendence", loginBean.detail.hasDailyAttendence);

		editor.putString("vipLevel", loginBean.detail.vipLevel);
		editor.putInt("firstOpen", 2);
		editor.putString("sex", loginBean.detail.sex);

		editor.putString("roleId", loginBean.detail.roleId);
		editor.putString("roleName", loginBean.detail.roleName);

		editor.putString("merchantId", loginBean.detail.merchantId);

		editor.putString("callingCode", loginBean.detail.callingCode);

		editor.putString("isFirstSignin", loginBean.detail.isFirstSignin);
		editor.putString("facebookId", loginBean.detail.facebookId);

		editor.putString("countryId", loginBean.detail.countryId);
		editor.putString("countryName", loginBean.detail.countryName);
		editor.putString("coinUnit", loginBean.detail.coinUnit);
		// commit writes synchronously, so the values are readable as soon as this method returns.
		editor.commit();
	}

	public void handlerPush() {
		// 更新netPush的ID
		String token = FirebaseInstanceId.getInstance().getToken();
		this.syncNetPushId(token);
	}

	public void syncNetPushId(String token) {
		if (TextUtils.isEmpty(token))
			return;
		String data = PackagePostData.syncPushId(MyApplication.getPref().userId, token, 0);
		// A bare null selects the NetProcessor overload, because it is more specific than Object;
		// APP_URL fills the postType slot.
		netPost("syncPushId", MyApplication.APP_URL, data, null, null);
	}

	public void cancelNet() {
		// Cancels the same TAG group that onDestroy cancels.
		mNetHelp.cancleResponse(TAG);
	}
	public void addaddFunctionClicks(String funcCategory, String funcCode, String funcName) {
		// Usernames equal to "demo", in any case, send no statistics.
		if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			StatisticsEventBean bean = new StatisticsEventBean();
			bean.setFuncCategory(funcCategory);
			bean.setFuncCode(funcCode);
			bean.setFuncName(funcName);
			bean.setAppname("SmartDrive");
			String sendData = PackagePostData.addFunctionClick(bean);
			Log.d("addaddFunctionClicks", sendData);
			// Goes through postNet rather than NetWorkHelp, so no HUD is shown and no ui*
			// callbacks fire.
			postNet(sendData);
		}
	}
	
	/**
	 * Returns true, after showing the trial-account toast, when the user is the demo account;
	 * callers use the result to stop an action.
	 */
	protected boolean isDemo()
	{
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			showToast(getString(R.string.account_is_trial));
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Sends a fire-and-forget JSON POST to MyApplication.APP_URL on OkHttp's worker thread,
	 * building a fresh client on each call.
	 */
	public void postNet(String data) {
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(JSON, data);
		Request request = new Request.Builder().url(MyApplication.APP_URL).post(body).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (response.isSuccessful()) {
						Log.d("222222222222", response.message());
					}
				} finally {
					// Closing in finally releases the response whether or not it succeeded.
					response.close();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});
	}
}
