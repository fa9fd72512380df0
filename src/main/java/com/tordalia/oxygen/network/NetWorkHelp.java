/*
 * Wraps OkHttpNetWork for one screen. Each netPost or netGet builds an OFNetMessage holding the
 * thread name, bean type and caller object, and passes it with the screen's NetWorkHelpInterf so
 * replies come back to that screen. The same object owns at most one progress HUD at a time.
 * Showing a new HUD dismisses the old one. Cancelling a cancelable HUD calls InterruptNet with the
 * thread name it was shown for.
 */
package com.tordalia.oxygen.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tordalia.oxygen.widget.OFProgressHUD;

/**
 * Sends the requests of one screen through OkHttpNetWork, each tagged so that the screen can
 * cancel them together, and shows its progress HUD.
 */
public class NetWorkHelp {

	private Context mContext;
	private NetWorkHelpInterf mInterface;
	private OFProgressHUD mHud;
	/**
	 * Thread name of the HUD now shown, read only when the user cancels it.
	 */
	private String mHudThread;

	public NetWorkHelp(Context context, NetWorkHelpInterf netInterface) {
		mContext = context;
		mInterface = netInterface;
		// A null context is allowed, but then showProgressHUD never shows anything because the
		// context is not an Activity.
		if (context != null) {
			// OkHttpNetWork reads its error texts through this context.
			OkHttpNetWork.setContext(context.getApplicationContext());
		}
	}

	public void netPost(String tag, String threadName, String url, String postData, Class<?> beanType) {
		netPost(tag, threadName, url, postData, beanType, null, null);
	}

	public void netPost(String tag, String threadName, String url, String postData, Class<?> beanType, NetProcessor processor) {
		netPost(tag, threadName, url, postData, beanType, null, processor);
	}

	public void netPost(String tag, String threadName, String url, String postData, Class<?> beanType, Object userObject) {
		netPost(tag, threadName, url, postData, beanType, userObject, null);
	}

	public void netPost(String tag, String threadName, String url, String postData, Class<?> beanType, Object userObject, NetProcessor processor) {
		// A null postData is sent as an empty body. The shorter overloads pass null for the user
		// object and the processor.
		OkHttpNetWork.getInstance().postResponse(tag, url, postData == null ? "" : postData, mInterface, message(threadName, beanType, userObject), processor);
	}

	public void netGet(String tag, String threadName, String url, Class<?> beanType) {
		OkHttpNetWork.getInstance().getResponse(tag, url, null, mInterface, message(threadName, beanType, null));
	}

	private OFNetMessage message(String threadName, Class<?> beanType, Object userObject) {
		OFNetMessage msg = new OFNetMessage();
		msg.threadName = threadName;
		msg.beanType = beanType;
		msg.object = userObject;
		return msg;
	}

	public void cancleResponse(String tag) {
		OkHttpNetWork.getInstance().cancleResponse(tag);
	}

	public void showProgressHUD(String msg, String threadName) {
		showProgressHUD(msg, threadName, false);
	}

	/**
	 * A cancelable HUD (isDialog false) reports its thread name to InterruptNet when the user
	 * cancels it; a dialog HUD stays until dismissHud.
	 */
	public void showProgressHUD(String msg, String threadName, boolean isDialog) {
		// No HUD on a non-Activity context or on an activity that is finishing, since a dialog
		// window cannot be shown there.
		if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
			return;
		}
		// The previous HUD is closed first so only one is ever tracked; its thread name is then
		// replaced.
		dismissHud();
		mHudThread = threadName;
		// cancelable is the opposite of isDialog. The listener reads mHudThread when the cancel
		// happens, not when the HUD was shown.
		mHud = OFProgressHUD.show(mContext, msg, null, !isDialog, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mInterface != null) {
					mInterface.InterruptNet(mHudThread);
				}
			}
		});
	}

	public void dismissHud() {
		if (mHud != null && mHud.isShowing()) {
			mHud.dismiss();
		}
		// Cleared even when the HUD was already hidden, so a later call does nothing.
		mHud = null;
	}
}
