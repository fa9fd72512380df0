/*
 * Serves as the common parent for fragments, mirroring the activity base. NetWorkHelp is created
 * in onAttach with the host activity as context. The wrappers tag requests with TAG, except
 * netPostAlone, which uses the action name, and onDestroy cancels the TAG group. The action bar is
 * looked up from the fragment's own view once it exists. startActivityForResult goes through the
 * outermost parent fragment, which remembers the nested requester so onActivityResult can hand it
 * the result. The error callbacks check getActivity before showing toasts, so a detached fragment
 * shows none.
 */
package com.tordalia.app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StatisticsEventBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.view.model.CToast;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.oxygen.network.NetProcessor;
import com.tordalia.oxygen.network.NetWorkHelp;
import com.tordalia.oxygen.network.NetWorkHelpInterf;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseFragment extends Fragment implements NetWorkHelpInterf {
	/**
	 * Defaults to the runtime subclass's simple name; requests sent under it are cancelled in
	 * onDestroy.
	 */
	public String TAG = this.getClass().getSimpleName();
	NetWorkHelp mNetHelp;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Set on the outermost BaseFragment when a nested child starts an activity; it holds one
	 * requester at a time, so a later request overwrites an earlier one.
	 */
	private Fragment childFrag;
	public OFActionBar mActionBar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment attaches, so the network and HUD helpers need an attached
		// fragment.
		mNetHelp = new NetWorkHelp(this.getActivity(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 由最外层父Fragment发起，结果再转交给发起的子Fragment
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		Fragment parentFragment = this;
		// Walks up to the root; for example, with C inside B inside A, A records C as childFrag
		// and A starts the activity.
		while (parentFragment.getParentFragment() != null) {
			parentFragment = parentFragment.getParentFragment();
		}
		if (parentFragment == this) {
			super.startActivityForResult(intent, requestCode);
		} else {
			// A root that is not a BaseFragment records nothing, so its own onActivityResult
			// handles the result.
			if (parentFragment instanceof BaseFragment) {
				((BaseFragment) parentFragment).childFrag = this;
			}
			parentFragment.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (childFrag == null) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			// The result goes to the recorded child once, and the field is then cleared so the
			// next result falls back to normal handling.
			childFrag.onActivityResult(requestCode, resultCode, data);
			childFrag = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void cancelNet(String TAG) {
		mNetHelp.cancleResponse(TAG);
	}

	public void showProgressHUD(int msg, String tips) {
		mNetHelp.showProgressHUD(getResources().getText(msg).toString(), tips);
	}

	public void showProgressHUD(String msg, String tips) {
		mNetHelp.showProgressHUD(msg, tips);
	}

	public void dissmisProgressHUD() {
		mNetHelp.dismissHud();
	}

	public void netPost(String actionName, String postData, Class<?> classtype) {
		mNetHelp.netPost(TAG, actionName, MyApplication.APP_URL, postData, classtype);
	}

	public void netPostAlone(String actionName, String postData, Class<?> classtype) {
		// Tags the request with actionName instead of TAG, so onDestroy does not cancel it;
		// cancelNet(actionName) does.
		mNetHelp.netPost(actionName, actionName, MyApplication.APP_URL, postData, classtype);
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

	public void netPost(String actionName, String postType, String postData, Class<?> classtype, Object userObject, NetProcessor processor) {
		mNetHelp.netPost(TAG, actionName, postType, postData, classtype, userObject, processor);
	}

	public void netGet(String actionName, String getData, Object userObject) {
		mNetHelp.netGet(TAG, actionName, getData, null);
	}

	public void netGet(String actionName, String getData, Class<?> classtype) {
		mNetHelp.netGet(TAG, actionName, getData, classtype);
	}

	@Override public void InterruptNet(String TAG) {}

	@Override public void uiSuccess(OFNetMessage msg) {}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The bar is searched only within this fragment's view; unlike the activity base, no
		// default back button is installed.
		mActionBar = (OFActionBar) getView().findViewById(R.id.actionbar);
		if (mActionBar != null) {
			mActionBar.showCar(null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 设置标题头内容
	 * 
	 * @param resid
	 */
	public void setTitles(int resid) {
		if (mActionBar != null) {
			mActionBar.setTitles(resid);
		}
	}

	/**
	 * 获取标题头的View
	 */
	public TextView getTitlesView() {
		if (mActionBar != null) {
			return mActionBar.getTitlesView();
		}
		return null;
	}

	/**
	 * 设置标题头内容
	 * 
	 * @param text
	 */
	public void setTitles(String text) {
		if (mActionBar != null) {
			mActionBar.setTitles(text);
		}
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

	public void setRightImageBtn(int resId) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(resId);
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

	@Override
	public void onDestroy() {
		mNetHelp.cancleResponse(TAG);
		super.onDestroy();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if (msg.responsebean != null) {
			// A detached fragment skips both the toast and the login redirect.
			if (getActivity() != null) {
				if (!TextUtils.isEmpty(msg.responsebean.resultNote))
					Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
				// Result code 799 clears the stack, unless the login screen is already on top, and
				// reopens it with SINGLE_TOP, as the activity base does.
				if (msg.responsebean.result == 799) {
					// 登录超时
					if (!(ActivityStack.getActivityManager().lastActivity() instanceof NewLoginActivity))
						ActivityStack.getActivityManager().finishAllActivity();
					Intent intent = new Intent(getActivity(), NewLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		} else {
			// When there is no responsebean, the note from rjson is shown only if rjson exists and
			// an activity is attached.
			if (msg.rjson != null) {
				if (getActivity() != null)
					Toast.makeText(getActivity(), msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void uiFailure(OFNetMessage msg) {// 封装的错误
		// A null message is ignored; with empty error text nothing is shown, since there is no
		// fallback string here.
		if (msg == null) {
			return;
		}
		if (!TextUtils.isEmpty(msg.errors) && getActivity() != null)
			Toast.makeText(getActivity(), msg.errors, Toast.LENGTH_LONG).show();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		this.dissmisProgressHUD();
	}

	public void gotoEdit() {

	}

	protected <E extends View> E findView(View ancestor, int id) {
		return (E) ancestor.findViewById(id);
	}

	protected <E extends View> E findView(int id) {
		// Relies on getView, so it only works after onCreateView has returned a view.
		return (E) getView().findViewById(id);
	}

	public void hideKeyboard() {
		try {
			// A NullPointerException is swallowed when the fragment is detached or no view has
			// focus.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
		} catch (NullPointerException e) {
		}
	}

	public void showToast(final String text) {
		// getActivity is dereferenced directly, so this must be called while the fragment is
		// attached.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CToast.getInstance().show(BaseFragment.this.getActivity(), text);
			}
		});
	}

	public void addaddFunctionClicks(String funcCategory, String funcCode, String funcName) {
		// Usernames equal to "demo", in any case, send no statistics; the rest go through postNet
		// without a HUD or ui* callbacks.
		if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			StatisticsEventBean bean = new StatisticsEventBean();
			bean.setFuncCategory(funcCategory);
			bean.setFuncCode(funcCode);
			bean.setFuncName(funcName);
			bean.setAppname("SmartDrive");
			String sendData = PackagePostData.addFunctionClick(bean);
			Log.d("addaddFunctionClicks", sendData);
			postNet(sendData);
		}
	}

	/**
	 * Sends a fire-and-forget JSON POST to MyApplication.APP_URL on OkHttp's thread, closing the
	 * response in finally and ignoring failures.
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
					response.close();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});
	}
}
