/*
 * Screen where the merchant changes their password. The click handler checks the three fields in a
 * fixed order: old password, new password, repeat. It stops at the first failure with a toast, so
 * only one message shows at a time. When all checks pass it shows a progress HUD, builds a
 * change-password package with the stored username, and posts it under the name "passChange".
 * uiSuccess confirms with a toast only for that name. The other callbacks defer to the base
 * activity.
 */
package com.tordalia.merchant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class MerchantChangePassActivity extends BaseActivtiy {

	/**
	 * Read on each click, not cached, so the current text is always what gets checked and sent.
	 */
	private EditText oldPassEdit,newPassEdit,rePassEdit;
	private Button alterPassButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_for_change_pass);
		setTitles(getResources().getString(R.string.change_password));
		initView();
	}

	private void initView() {
		oldPassEdit = (EditText) findViewById(R.id.oldPassEdit);
		newPassEdit = (EditText) findViewById(R.id.newPassEdit);
		rePassEdit = (EditText) findViewById(R.id.rePassEdit);
		alterPassButton = (Button) findViewById(R.id.alterPassButton);
		alterPassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPass = oldPassEdit.getText().toString();
				String newPass = newPassEdit.getText().toString();
				String rePass = rePassEdit.getText().toString();
				if(AndroidUtils.isStringEmpty(oldPass)){
					showToast(getString(R.string.inputOldPass));
					return;
				}
				if(AndroidUtils.isStringEmpty(newPass)){
					showToast(getString(R.string.inputNewPass));
					return;
				}
				if(AndroidUtils.isStringEmpty(rePass)){
					showToast(getString(R.string.inputRePass));
					return;
				}
				// The check runs only after all three fields are non-empty. It is an exact,
				// case-sensitive match, so "abc" against "ABC" is rejected.
				if(!newPass.equals(rePass)){
					showToast(getString(R.string.passNotSame));
					return;
				}
				// The HUD tag, the request name passed to netPost and the threadName check in
				// uiSuccess all use "passChange"; keep them identical.
				showProgressHUD(getString(R.string.doingNow), "passChange");
				// The account comes from the stored preference username, not from a field on this
				// screen.
				String postPackage = PackagePostData.changePassword(MyApplication.getPref().username, oldPass, newPass);
				netPost("passChange", postPackage, null);
			}
		});

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Only this request's success shows the confirmation; other messages reaching this
		// activity are ignored here.
		if ("passChange".equals(netMessage.threadName)) {
			showToast(getString(R.string.passSuss));
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
	}

}
