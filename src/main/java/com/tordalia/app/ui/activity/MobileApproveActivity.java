package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.MobileApproveCountDown;
import com.tordalia.app.utils.CountDown.MobileChangeApproveCountDown;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

public class MobileApproveActivity extends BaseActivtiy implements View.OnClickListener  {
	private EditText et_phone;
	private EditText et_code;
	private SendValidateButton btn_send;
	private Button btn_submit;
	private boolean isSend = false;
	String mobile;
	int type;
	boolean approve;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		initView();
	}
	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_send = (SendValidateButton) findViewById(R.id.btn_send);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		approve=getIntent().getBooleanExtra("approve", true);
		if(approve){
			setTitles(R.string.mobile_approve);
			MobileApproveCountDown util = MobileApproveCountDown.getInstance();
			btn_send.setCountDownTimerInterface(util);
			if (!util.empty()) {
				btn_send.startTickWork();
			}
			type=1;
			if(!TextUtils.isEmpty(MyApplication.getPref().mobile)){
				et_phone.setText(MyApplication.getPref().mobile);
				et_phone.setEnabled(false);
			}
		}else {
			MobileChangeApproveCountDown util = MobileChangeApproveCountDown.getInstance();
			btn_send.setCountDownTimerInterface(util);
			if (!util.empty()) {
				TimerTask timerTask = util.peek();
				if (timerTask != null) {
					timerTask.cancel();
				}
				util.pop();
				util.setTime(60);
			}
			type=2;
			setTitles(R.string.mobile_change);
		}
		btn_submit.setOnClickListener(this);
		btn_send.setmListener(new SendValidateButton.SendValidateButtonListener() {
			@Override
			public void onClickSendValidateButton() {
				if (isSend)
					return;
				mobile = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					Toast.makeText(MobileApproveActivity.this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
					return;
				}
				isSend = true;
				genMobileVerCode();
			}

			@Override
			public void onTick() {

			}
		});

	}
	@Override
	public void onClick(View v) {
		mobile = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_submit:
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
				return;
			}
			String verCode = et_code.getText().toString();
			if (TextUtils.isEmpty(verCode)) {
				Toast.makeText(this, getString(R.string.input_verification_code), Toast.LENGTH_SHORT).show();
				return;
			}
			mobileValidate(verCode);
			break;
		}
	}
	
	public void mobileValidate(String verCode){
		showProgressHUD("mobileValidate");
		netPost("mobileValidate", PackagePostData.mobileValidate(mobile, verCode,type), OFBaseBean.class);
	}
	
	public void genMobileVerCode(){
		showProgressHUD("genMobileVerCode");
		netPost("genMobileVerCode", PackagePostData.genMobileVerCode(mobile), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("genMobileVerCode".endsWith(netMessage.threadName)) {
			Toast.makeText(this, getString(R.string.verification_code_sent), Toast.LENGTH_SHORT).show();
			if (!isFinishing()) {
				btn_send.startTickWork();
			}

		}  else if ("mobileValidate".endsWith(netMessage.threadName)) {
			SharedPreferences sp = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("pass", 1);
			if (approve) {
				edit.putString("mobile", mobile);
				Toast.makeText(this, getString(R.string.authentication_success), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
			}else {
				edit.putString("mobile", mobile);
				Toast.makeText(this, getString(R.string.replacement_success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("phone", et_phone.getText().toString());
				
				setResult(RESULT_OK, intent);
			}
			edit.commit();
			EventBus.getDefault().post(new MobileApproveActivity());
			finish();

		}
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
		if ("genMobileVerCode".equals(netMessage.threadName)) {
			isSend = false;
		}
	}
}
