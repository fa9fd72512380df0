/*
 * Base list fragment that sends network requests through one NetWorkHelp, created when the
 * fragment attaches, and handles their outcomes through the NetWorkHelpInterf callbacks. Every
 * request is sent under TAG, and onDestroy cancels by the same tag. Errors and failures are shown
 * as toasts, and a finished request closes the progress HUD, so subclasses usually only override
 * uiSuccess.
 */
package com.tordalia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.oxygen.network.NetProcessor;
import com.tordalia.oxygen.network.NetWorkHelp;
import com.tordalia.oxygen.network.NetWorkHelpInterf;
import com.tordalia.oxygen.network.OFNetMessage;

public class BaseListFragment extends ListFragment implements NetWorkHelpInterf {

    /**
     * Simple name of the runtime subclass; it groups all requests this fragment sends and cancels.
     */
    public String TAG = getClass().getSimpleName();
    NetWorkHelp mNetHelp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helper needs the activity, so it exists only from attach onward; network and HUD
        // calls made before then would hit a null mNetHelp.
        mNetHelp = new NetWorkHelp(activity, this);
    }

    @Override
    public void onDestroy() {
        mNetHelp.cancleResponse(TAG);
        super.onDestroy();
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // A server-side error carries its message in the parsed bean when one was built, otherwise
        // in the raw JSON result.
        if (msg.responsebean != null) {
            Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        Toast.makeText(getActivity(), msg.errors, Toast.LENGTH_LONG).show();
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        dissmisProgressHUD();
    }

    @Override
    public void InterruptNet(String tag) {

    }

    public void cancelNet(String id) {
        mNetHelp.cancleResponse(id);
    }

    public void showProgressHUD(String title, String msg) {
        mNetHelp.showProgressHUD(title, msg);
    }

    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();
    }

    public void netPost(String id, String jsonDetail, Class<?> classType) {
        // Posts to the default endpoint MyApplication.APP_URL; the overloads below take an
        // explicit URL and an optional NetProcessor or response bean.
        mNetHelp.netPost(TAG, id, MyApplication.APP_URL, jsonDetail, classType);
    }

    public void netPost(String id, String subUrl, String jsonDetail, Class<?> classType) {
        mNetHelp.netPost(TAG, id, subUrl, jsonDetail, classType);
    }

    public void netPost(String id, String subUrl, String jsonDetail, Class<?> classType, NetProcessor netProcessor) {
        mNetHelp.netPost(TAG, id, subUrl, jsonDetail, classType, netProcessor);
    }

    public void netPost(String id, String subUrl, String jsonDetail, Class<?> classType, Object responseBean) {
        mNetHelp.netPost(TAG, id, subUrl, jsonDetail, classType, responseBean);
    }

    public void netPost(String id, String subUrl, String jsonDetail, Class<?> classType, Object responseBean, NetProcessor netProcessor) {
        mNetHelp.netPost(TAG, id, subUrl, jsonDetail, classType, responseBean, netProcessor);
    }

    public void netGet(String id, String url, Object responseBean) {
        mNetHelp.netGet(TAG, id, url, null);
    }

    public void netGet(String id, String url, Class<?> clazz) {
        mNetHelp.netGet(TAG, id, url, clazz);
    }

    public void hideKeyboard() {
        // With no activity, no focused view or no window token a NullPointerException is thrown
        // and swallowed, so the call then does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(),
                    0);
        } catch (NullPointerException e) {
        }
    }

    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(View v, int id) {
        return (E) v.findViewById(id);
    }

    public void gotoEdit() {

    }
}
