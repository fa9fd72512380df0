/*
 * Registers a new account from a phone number, an SMS verification code and a password. The
 * agreement checkbox enables the register button, and the send-code button posts
 * genMobileVerifyCode, with isSend blocking repeat sends until uiFinish sees that request end. The
 * code countdown lives in the shared RegisterCountDown singleton, so a countdown still running
 * resumes when the screen opens again. A successful registration cancels it, stores the login
 * details and goes home, and Back saves the typed phone into the result Intent for the caller.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.Constants;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.CountDown.RegisterCountDown;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.TimerTask;

public class QuickRegisterActivity extends BaseActivtiy {
	private TextView tvPhoneSend;
	private EditText etPhone, etCode, etPass;
	private TextView tvRegister;
	private SendValidateButton svbCode;
	private CheckBox imgEye;
	private CheckBox cbAgree;
	private TextView tvLogin;
	private TextView quick_serice;
	private String phone;
	private String dynamicCode;
	private String pass;
	private String phoneNumber;
	private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
	/**
	 * Set when a code request is posted and cleared in uiFinish, so taps during the request are
	 * ignored.
	 */
	private boolean isSend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_register);
		initView();
	}

	private void initView() {
		setTitles(getString(R.string.phone_quick_register));
		tvPhoneSend = (TextView) findViewById(R.id.tv_phone_send);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		etPass = (EditText) findViewById(R.id.et_account_pass);
		tvRegister = (TextView) findViewById(R.id.btn_register);
		svbCode = (SendValidateButton) findViewById(R.id.svb_code);
		imgEye = (CheckBox) findViewById(R.id.img_eye);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		quick_serice = (TextView) findViewById(R.id.quick_serice);
		// The support number shown in the help text and dialed when it is tapped.
		phoneNumber = Constants.CompanyPhone;

		SpannableStringBuilder spannableString = new SpannableStringBuilder(getResources().getString(R.string.agree_app_agreement));
		// The clickable span runs from character 8 to the end of the agreement text and opens the
		// help page with requested_page_key "0".
		spannableString.setSpan(new ClickableSpan() {
			public void onClick(View arg0) {
				Intent intent = new Intent(QuickRegisterActivity.this, HelpServiceActivity.class);
				intent.putExtra("requested_page_key", "0");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Draws the link without underline or shadow, in the hint color.
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
				ds.setColor(QuickRegisterActivity.this.getResources().getColor(R.color.service_tip_hint)); // 设置文字颜色
			}
		}, 8, spannableString.length(), 33);
		// A transparent highlight keeps a tapped link from showing a colored background;
		// LinkMovementMethod is what makes the spans respond to taps.
		quick_serice.setHighlightColor(getResources().getColor(R.color.transparent));
		quick_serice.setMovementMethod(LinkMovementMethod.getInstance());
		quick_serice.setText(spannableString);

		String problem = String.format(getResources().getString(R.string.quick_register_problem), phoneNumber);
		SpannableString spannableString2 = new SpannableString(problem);
		// 兼容英文 加载电话号码有不同
		if (LanguageUtils.country().equals("en")) {
			// The span covers from a fixed offset to the end, so each language's
			// quick_register_problem text must put the number at that offset: 84 when country() is
			// "en", 20 otherwise; editing that string means updating these offsets.
			spannableString2.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					AndroidUtils.startDial(QuickRegisterActivity.this, phoneNumber);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
					ds.clearShadowLayer();
					ds.setColor(Color.RED); // 设置文字颜色
				}

			}, 84, spannableString2.length(), 33);
		} else {
			spannableString2.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					AndroidUtils.startDial(QuickRegisterActivity.this, phoneNumber);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
					ds.clearShadowLayer();
					ds.setColor(Color.RED); // 设置文字颜色
				}

			}, 20, spannableString2.length(), 33);
		}

		tvPhoneSend.setHighlightColor(getResources().getColor(R.color.transparent));
		tvPhoneSend.setMovementMethod(LinkMovementMethod.getInstance());
		tvPhoneSend.setText(spannableString2);

		imgEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Swapping the transformation can move the cursor, so it is put back at the end.
				etPass.setSelection(etPass.length());
			}
		});
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Register stays usable only while the agreement is checked.
				if (isChecked) {
					tvRegister.setBackgroundResource(R.drawable.bg_common_select);
					tvRegister.setEnabled(true);
				} else {
					tvRegister.setBackgroundResource(R.color.ltgray);
					tvRegister.setEnabled(false);
				}
			}
		});
		tvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty phone, bad phone
				// format, empty code, empty password; for example, a valid phone with an empty
				// code shows input_verification_code and posts nothing.
				phone = etPhone.getText().toString().trim();
				dynamicCode = etCode.getText().toString().trim();
				pass = etPass.getText().toString().trim();
				if (phone.equals("")) {
					Toast.makeText(QuickRegisterActivity.this, com.tordalia.vdrive.R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.checkPhone(phone)) {
					Toast.makeText(QuickRegisterActivity.this, com.tordalia.vdrive.R.string.mobile_error, Toast.LENGTH_LONG).show();
				} else if (dynamicCode.equals("")) {
					Toast.makeText(QuickRegisterActivity.this, com.tordalia.vdrive.R.string.input_verification_code, Toast.LENGTH_LONG).show();
				} else if (pass.equals("")) {
					Toast.makeText(QuickRegisterActivity.this, com.tordalia.vdrive.R.string.input_password, Toast.LENGTH_LONG).show();
				} else {
					register();
				}
			}
		});
		RegisterCountDown registerCountDown = RegisterCountDown.getInstance();
		// 设置监听器
		svbCode.setCountDownTimerInterface(registerCountDown);
		// A countdown left running by an earlier visit keeps ticking on the button instead of
		// allowing an immediate resend.
		if (!registerCountDown.empty()) {
			svbCode.startTickWork();
		}
		svbCode.setmListener(new SendValidateButton.SendValidateButtonListener() {
			@Override
			public void onClickSendValidateButton() {
				// Ignores taps while a code request is still out.
				if (isSend)
					return;
				phone = etPhone.getText().toString().trim();
				if (phone.equals("")) {
					Toast.makeText(QuickRegisterActivity.this, com.tordalia.vdrive.R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.checkPhone(phone)) {
					Toast.makeText(QuickRegisterActivity.this, com.tordalia.vdrive.R.string.mobile_error, Toast.LENGTH_LONG).show();
				} else {
					// Set before posting so a second tap before the response cannot post again.
					isSend = true;
					sendVerifyCode();
				}
			}

			@Override
			public void onTick() {

			}
		});
		tvLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Prefills the phone passed in by the caller under register_phone, the same key
		// onBackPressed writes.
		phone = getIntent().getStringExtra("register_phone");
		if (!TextUtils.isEmpty(phone))
			etPhone.setText(phone);
		if (!TextUtils.isEmpty(dynamicCode))
			etCode.setText(dynamicCode);
		if (!TextUtils.isEmpty(pass))
			etPass.setText(pass);
	}

	private void sendVerifyCode() {
		String body = PackagePostData.genMobileVerifyCodeV2(phone, 4);
		netPost("genMobileVerifyCode", body, OFBaseBean.class);
	}

	private void register() {
		// The password goes out as its MD5 hash, and the phone number fills two fields of the
		// request.
		String body = PackagePostData.appUserRegister("", Utils.md5(pass), phone, "", phone, dynamicCode, "");
		netPost("appUserRegister", body, SigninBean.class);
	}

	private void mobileValidate() {
		String body = PackagePostData.mobileValidateV2(dynamicCode, phone, 4);
		netPost("mobileValidateV2", body, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("appUserRegister".equals(msg.threadName)) {
			SigninBean responsebean = (SigninBean) msg.responsebean;
			// Only a response with detail counts as registered; without it the user stays on this
			// screen.
			if (responsebean.detail != null) {
				RegisterCountDown registerCountDown = RegisterCountDown.getInstance();
				// Stops and removes the running countdown and resets it to 60, so the next visit
				// starts with a full countdown and not a leftover one.
				if (!registerCountDown.empty()) {
					TimerTask mTimerTask = registerCountDown.peek();
					if (mTimerTask != null)
						mTimerTask.cancel();
					registerCountDown.pop();
					registerCountDown.setTime(60);
				}
				// Saves the new session from the response, together with the typed password,
				// before leaving for home.
				handlerLoginInfo(responsebean, responsebean.detail.userName, pass, responsebean.detail.loginToken, "", "", "", responsebean.detail.facebookId, responsebean.detail.speedUnit,
						responsebean.detail.fuelUnit);

				AndroidUtils.goHome(this);
			}
		} else if ("genMobileVerifyCode".equals(msg.threadName)) {
			// The countdown starts only after the server accepts the send, and only if the screen
			// is still open.
			if (!this.isFinishing())
				svbCode.startTickWork();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Cleared in uiFinish rather than uiSuccess, so the send button is released whichever way
		// the request ends.
		if ("genMobileVerifyCode".equals(msg.threadName)) {
			isSend = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Keeps the typed values and returns the phone to the caller under register_phone with
		// result code 1001.
		this.phone = etPhone.getText().toString().trim();
		this.dynamicCode = etCode.getText().toString().trim();
		this.pass = etPass.getText().toString().trim();
		getIntent().putExtra("register_phone", phone);
		// The result reuses this activity's own Intent, which now carries the phone extra.
		setResult(1001, getIntent());
		finish();
	}

}
