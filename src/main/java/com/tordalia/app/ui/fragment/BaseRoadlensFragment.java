/*
 * Base fragment that sends network calls through a NetWorkHelp created in onAttach, passing TAG
 * (by default the simple class name) on each request so onDestroy can hand the same tag to
 * cancleResponse. After the view is created it looks up an optional action bar, and the title and
 * button setters do nothing when none was found. Activity results requested by nested fragments
 * are started from the top-level fragment, which remembers the caller and forwards the result to
 * it. Default network callbacks toast the error text and dismiss the progress HUD once a request
 * finishes.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.view.model.CToast;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.oxygen.network.NetProcessor;
import com.tordalia.oxygen.network.NetWorkHelp;
import com.tordalia.oxygen.network.NetWorkHelpInterf;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class BaseRoadlensFragment extends BaseFragment implements NetWorkHelpInterf {

  /**
   * Computed per instance from the runtime class, so each subclass gets its own name; it is the
   * tag sent with every request and given to cancleResponse in onDestroy.
   */
  public String      TAG = this.getClass().getSimpleName();
  public OFActionBar mActionBar;
  NetWorkHelp        netWorkHelp;
  private Fragment   childFrag;

  /**
   * Callback: onAttach called once a fragment is associated with its activity.
   * 
   * @param activity - The parent activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The net*, HUD and cancel methods all dereference this helper, so none may be called before
    // the fragment is attached; the fragment itself is passed as the target for the ui* callbacks.
    netWorkHelp = new NetWorkHelp(getActivity(), this);

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Walks up to the outermost parent fragment. Example: a fragment nested two levels deep ends
    // at its grandparent; a top-level fragment ends at itself and starts the activity directly.
    Fragment root = this;
    while (root.getParentFragment() != null) {
      root = root.getParentFragment();
    }
    if (root == this) {
      super.startActivityForResult(intent, requestCode);
    } else {// via a sub fragment: let the root fragment start it and remember the caller
      // Only a BaseRoadlensFragment root can record the caller; a root of another type still
      // starts the activity, but the result is not routed back here. There is one slot, so a
      // second request from another child before the first result arrives replaces the first
      // caller.
      if (root instanceof BaseRoadlensFragment) {
        ((BaseRoadlensFragment) root).childFrag = this;
      }
      root.startActivityForResult(intent, requestCode);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // With no recorded child the result is this fragment's own; otherwise it goes once to the
    // child and the slot is cleared, so later results reach the root again.
    if (null == childFrag) {
      super.onActivityResult(requestCode, resultCode, data);
    } else {
      childFrag.onActivityResult(requestCode, resultCode, data);
      childFrag = null;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  // implements for the NetWorkHelpInterf
  @Override
  public void cancelNet(String threadname) {
    this.netWorkHelp.cancleResponse(threadname);
  }

  @Override
  public void showProgressHUD(int stringId, String threadName) {
    this.netWorkHelp.showProgressHUD(this.getResources().getText(stringId).toString(), threadName);
  }

  @Override
  public void showProgressHUD(String msg, String threadName) {
    this.netWorkHelp.showProgressHUD(msg, threadName);
  }

  @Override
  public void dissmisProgressHUD() {
    this.netWorkHelp.dismissHud();
  }

  @Override
  public void netPost(String threadName, String postStr, Class<?> classZ) {
    this.netWorkHelp.netPost(TAG, threadName, MyApplication.APP_URL, postStr, classZ);
  }

  @Override
  public void netPost(String threadName, String url, String postStr, Class<?> classZ) {
    this.netWorkHelp.netPost(TAG, threadName, url, postStr, classZ);
  }

  @Override
  public void netPost(String threadName, String postStr, Class<?> classZ, Object otherInfo) {
    this.netWorkHelp.netPost(TAG, threadName, MyApplication.APP_URL, postStr, classZ, otherInfo);
  }

  @Override
  public void netPost(String threadName, String url, String postStr, Class<?> classZ, NetProcessor processor) {
    this.netWorkHelp.netPost(TAG, threadName, url, postStr, classZ, processor);
  }

  @Override
  public void netPost(String threadName, String url, String postStr, Class<?> classZ, Object otherInfo) {
    this.netWorkHelp.netPost(TAG, threadName, url, postStr, classZ, otherInfo);
  }

  @Override
  public void netPost(String threadName, String url, String postStr, Class<?> classZ, Object otherInfo, NetProcessor processor) {
    this.netWorkHelp.netPost(TAG, threadName, url, postStr, classZ, otherInfo, processor);
  }

  @Override
  public void netGet(String threadName, String url, Object otherInfo) {
    this.netWorkHelp.netGet(TAG, threadName, url, null);
  }

  @Override
  public void netGet(String threadName, String url, Class<?> classZ) {
    this.netWorkHelp.netGet(TAG, threadName, url, classZ);
  }

  @Override
  public void InterruptNet(String threadName) {

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The layout may lack an action bar, which is why every setter below checks for null before
    // using it.
    mActionBar = (OFActionBar) getView().findViewById(R.id.actionbar);
    if (mActionBar != null) {
      mActionBar.showCar(null);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void setTitles(int id) {
    if (mActionBar != null) {
      mActionBar.setTitles(id);
    }
  }

  @Override
  public void setTitles(String title) {
    if (mActionBar != null) {
      mActionBar.setTitles(title);
    }
  }

  @Override
  public void setLeftBtn(int resId, View.OnClickListener listener) {
    if (mActionBar != null) {
      mActionBar.setLeftBtn(resId, listener);
    }
  }

  @Override
  public void setRightImageBtn(View.OnClickListener listener) {
    if (mActionBar != null) {
      mActionBar.setRightImageBtn(listener);
    }
  }

  @Override
  public void setRightImageBtn(int resId, View.OnClickListener listener) {
    if (mActionBar != null) {
      mActionBar.setRightImageBtn(resId, listener);
    }
  }

  @Override
  public void setRightBtn(int resId, View.OnClickListener listener) {
    if (mActionBar != null) {
      mActionBar.setRightBtn(resId, listener);
    }
  }

  @Override
  public void setRightBtn(String content, View.OnClickListener listener) {
    if (mActionBar != null) {
      mActionBar.setRightBtn(content, listener);
    }
  }

  @Override
  public void gotoEdit() {

  }

  @Override
  public void onDestroy() {
    netWorkHelp.cancleResponse(TAG);
    super.onDestroy();
  }

  @Override
  public void uiError(OFNetMessage netMessage) {
    // Prefers the message from the parsed response bean and falls back to the raw JSON wrapper's
    // message when no bean was built.
    if (null!=netMessage.responsebean) {
      Toast.makeText(getActivity(), netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
    }else {
      Toast.makeText(getActivity(), netMessage.rjson.resultNote, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void uiFailure(OFNetMessage netMessage) {
    Toast.makeText(getActivity(), netMessage.errors, Toast.LENGTH_LONG).show();
  }

  @Override
  public void uiFinish(OFNetMessage netMessage) {
    // Subclasses overriding this must call super, or the HUD shown by showProgressHUD stays up.
    dissmisProgressHUD();
  }

  @Override
  public void uiSuccess(OFNetMessage netMessage) {

  }

  @Override
  public void hideKeyboard() {
    try {
      // Either getActivity() or getCurrentFocus() may be null here; the catch below turns that
      // into a no-op.
      InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
    } catch (NullPointerException e) {
      // no focused view or no activity: nothing to hide
    }
  }
  
  @Override
  public void showToast(final String content) {
    // Posted to the UI thread so the toast can be requested from a background thread;
    // getActivity() is read again inside the Runnable when it runs.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        CToast.getInstance().show(getActivity(), content);
      }
    });
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected <E extends View> E findView(View root, int viewId) {
    // The cast is unchecked, so the type the caller assigns the result to decides E; a wrong type
    // fails only with a ClassCastException at the caller.
    return (E) root.findViewById(viewId);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected <E extends View> E findView(int viewId) {
    // Searches this fragment's own view, so it works only after onCreateView has returned one.
    return (E) getView().findViewById(viewId);
  }
}
