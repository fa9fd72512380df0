/*
 * Collects a login name, a phone number and an optional mail address, sends them as a password
 * reset request, and shows the server's reply in a dialog. onClick runs check first, so the
 * request only goes out when the name and phone are filled in. uiSuccess picks out the reply by
 * the "passReset" thread name.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PassResetBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

/**
 * 忘记密码
 */
public class FindPassActivity extends BaseActivtiy implements View.OnClickListener {


	private EditText mEditLoginName;
	private EditText mEditPhone;
	private EditText mEditMail;
	private Button mBtnSendPsw;
	private LinearLayout phoneLayout;
	private LinearLayout mailLayout;
	/**
	 * Stays 0 throughout this class and is sent as the second argument of userPasswordReset.
	 */
	private int isMail = 0;
	Button leftDefaultButton, rightDefaultButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_psw);
		setTitles(getString(R.string.forgetPass));
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		mailLayout = (LinearLayout) findViewById(R.id.ll_mail);
		mEditLoginName = (EditText) findViewById(R.id.et_loginName);
		mEditPhone = (EditText) findViewById(R.id.et_phoneNum);
		mEditMail = (EditText) findViewById(R.id.et_mailaddress);
		mBtnSendPsw = (Button) findViewById(R.id.btn_sendPsw);
		mBtnSendPsw.setOnClickListener(this);
	}

	/**
	 * Checks the trimmed fields in order and shows a toast for the first one that is empty; the
	 * mail field is never checked, so it may be left blank.
	 */
	private boolean check() {
		if (AndroidUtils.isStringEmpty(mEditLoginName.getText().toString().trim())) {
			showToast(getString(R.string.writeUseName));
			return false;
		}
		if (AndroidUtils.isStringEmpty(mEditPhone.getText().toString().trim())) {
			showToast(getString(R.string.writeUsePhone));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBtnSendPsw)) {
			if (check()) {
				// 发送重置密码请求
				netForgetWord(mEditLoginName.getText().toString().trim(), mEditPhone.getText().toString().trim(), mEditMail.getText()
						.toString().trim());
			}
		}
	}

	public void netForgetWord(String userName, String telephone, String email) {
		// The "passReset" tag here is the same string given to netPost as the thread name, which
		// uiSuccess compares against.
		showProgressHUD(getString(R.string.passDoing), "passReset");
		String postData = PackagePostData.userPasswordReset(userName, isMail, telephone, email);
		netPost("passReset", MyApplication.APP_URL, postData, PassResetBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// The base handler runs first; the dialog only appears for the reset request and shows
		// detail.msg from the PassResetBean.
		super.uiSuccess(netMessage);
		if ("passReset".equals(netMessage.threadName)) {
			PassResetBean passResetBean = (PassResetBean) netMessage.responsebean;
			// 创建一个Dialog
			OFAlertDialog alertDialog = new OFAlertDialog(FindPassActivity.this);
			alertDialog.setTitles(R.string.remind);// 设置标题
			alertDialog.setMessage(passResetBean.detail.msg);// 设置msg
			alertDialog.show();// 显示对话框
		}
	}
}
