/*
 * Lets the user save or change the phone number and calling code stored in the user preferences.
 * initView fills both fields from the preferences, using "60" when no calling code is stored. The
 * button reads "save" when no number is stored and "change" otherwise. A tap posts phoneChange
 * with the trimmed values, except for the demo user or an empty number. On success the same values
 * are written to the preferences, the result is set to RESULT_OK and the screen closes.
 */
package com.tordalia.app.ui.activity;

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
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

/**
 * 手机审核界面。主要是完成更换手机号的方法
 */
public class PhoneApproveActivity extends BaseActivtiy {
	public final static int TOCHANGEPHONE=10111;
	public final static int TOAPPROVEPHONE=10112;
	private EditText tv_phone;
	private EditText etPhonePre;
	private Button btn_change;
	/**
	 * Set on each valid tap and read again in uiSuccess. The stored values are therefore the ones
	 * last tapped, which is not necessarily the request that succeeded.
	 */
	private String phone;
	private String prePhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phone_approve);
		setTitles(getString(R.string.phone_set));
		initView();
	}
	private void initView() {
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		etPhonePre = (EditText) findViewById(R.id.et_pre_phone);
		tv_phone.setText(MyApplication.getPref().mobile);
		etPhonePre.setText(TextUtils.isEmpty(MyApplication.getPref().callingCode) ? "60" : MyApplication.getPref().callingCode);
		btn_change = (Button) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The demo account only sees a dialog and never posts a change.
				if("demo".equalsIgnoreCase(MyApplication.getPref().username)){
					Utils.showDemoDialog(PhoneApproveActivity.this);
				}else{
					phone = tv_phone.getText().toString().trim();
					prePhone = etPhonePre.getText().toString().trim();
					// Only the number is required; an empty calling code is still sent as is.
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(PhoneApproveActivity.this, getString(R.string.please_enter_phone_number), Toast.LENGTH_LONG).show();
						return;
					}
					changePhone(phone,prePhone);
				}
				 
			}
		});
		
		// The button label is chosen once from the prefilled number and is not updated while the
		// user types.
		phone = tv_phone.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			btn_change.setText(getString(R.string.save_number));
		}else {
			btn_change.setText(getString(R.string.change_phone_number));
		}
	}
	
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("phoneChange".endsWith(msg.threadName)) {
			SharedPreferences userAccountProvider = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor edit = userAccountProvider.edit();
			edit.putString("mobile", phone);
			edit.putString("callingCode",prePhone);
			// commit writes synchronously, so the new number is stored before the caller receives
			// RESULT_OK.
			edit.commit();
			setResult(RESULT_OK);
			finish();
		}
	}
	
	public void changePhone(String phone,String callingCode){
		showProgressHUD("phoneChange");
		String postData = PackagePostData.updateUserInfoMobile(MyApplication.getPref().username, phone,callingCode);
		netPost("phoneChange", postData, OFBaseBean.class);
	}

	
}
