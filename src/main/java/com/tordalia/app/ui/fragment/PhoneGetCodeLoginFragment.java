/*
 * Lets the user enter a phone number, request a verification code and submit it, either to log in
 * or to verify an account. Arguments choose the mode: "from" equal to "verificationAccount"
 * switches to verification, and "isPhone" picks the request type and which countdown singleton
 * drives the send button. Sending a code posts "genMobileVerifyCode" and starts the button
 * countdown only on success. Submitting posts "mobileValidateV2" when a next-click listener is
 * set, which then gets the phone on success, or otherwise posts "signin" and hands the result to
 * NewLoginActivity before going home.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.CountDown.AccountCountDown;
import com.tordalia.app.utils.CountDown.CommonChangePhoneCountDown;
import com.tordalia.app.utils.CountDown.CommonPhoneCountDown;
import com.tordalia.app.utils.CountDown.PhoneCountDown;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.TimerTask;

/**
 * Description: 手机号 获取验证码 登陆 Fragment
 */
public class PhoneGetCodeLoginFragment extends BaseFragment {

    public EditText etPhone;
    public EditText etCode;
    private Button btnSubmit;
    private SendValidateButton sendValidateButton;

    private String phone;
    private String code;
    /**
     * Guards against repeated code requests: set when a request is posted, cleared in uiFinish
     * once that request ends, whether it succeeded or not.
     */
    private boolean isSend = false;
    private TextView tvDynamicCode;
    private TextView tvWarn;
    private String valueKey;
    private String isPhone;
    private String username;
    /**
     * Request type sent with the code and validation calls: 1 for isPhone "1", 2 for "2" or "3", 5
     * for login; verification mode with no isPhone leaves it at 0.
     */
    private int type;

    public interface nextClickListener {
        public void nextClick(String phone);
    }

    /**
     * When set, the submit button validates the code instead of logging in.
     */
    public nextClickListener listener;

    public void setOnNextClickListener(nextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            valueKey = getArguments().getString("from");
            phone = getArguments().getString("phone");
            isPhone = getArguments().getString("isPhone");
            // A missing username becomes an empty string, so the warning built for isPhone "3"
            // never shows the text null.
            username = getArguments().getString("username") == null ? "" : getArguments().getString("username");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone_damic_code_login, container, false);
        etPhone = (EditText) root.findViewById(R.id.et_phone);
        etCode = (EditText) root.findViewById(R.id.et_code);
        tvWarn = (TextView) root.findViewById(R.id.tv_phone_warn);
        sendValidateButton = (SendValidateButton) root.findViewById(R.id.svb_code);
        btnSubmit = (Button) root.findViewById(R.id.btn_login);
        tvDynamicCode = (TextView) root.findViewById(R.id.tv_dynamic_code);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: from="verificationAccount", isPhone="3" gives type 2, shows the warning with
        // the username, and prefills the phone but leaves it editable; any other "from" value
        // takes the login branch with type 5.
        if (!TextUtils.isEmpty(valueKey) && valueKey.equals("verificationAccount")) {
            btnSubmit.setText(getString(R.string.commit));
            tvDynamicCode.setText(R.string.account_dynamic_code);
            etCode.setHint(R.string.input_verification_code);
            if (!TextUtils.isEmpty(isPhone)) {
                if (isPhone.equals("1")) {
                    tvWarn.setVisibility(View.GONE);
                    type = 1;
                    if (!TextUtils.isEmpty(phone)) {
                        CommonPhoneCountDown countDown = CommonPhoneCountDown.getInstance();//电话修改倒计时类
                        sendValidateButton.setCountDownTimerInterface(countDown);
                        // If a countdown task is still on the singleton's stack from an earlier
                        // screen, it is cancelled, popped and the time reset to 60, so this screen
                        // starts with a send button that can be used.
                        if (!countDown.empty()) {
                            TimerTask peek = countDown.peek();
                            if (peek != null) {
                                peek.cancel();
                            }
                            countDown.pop();
                            countDown.setTime(60);
                        }

                        etPhone.setText(phone);
                        // In mode "1" the phone comes from the arguments and is locked; without a
                        // phone argument the field stays empty and editable.
                        etPhone.setEnabled(false);
                    }
                } else if (isPhone.equals("2")) {
                    tvWarn.setVisibility(View.GONE);
                    type = 2;
                    CommonChangePhoneCountDown changeCountDown = CommonChangePhoneCountDown.getInstance();//仅账号使用电话修改倒计时类
                    sendValidateButton.setCountDownTimerInterface(changeCountDown);
                    if (!changeCountDown.empty()) {
                        TimerTask peek = changeCountDown.peek();
                        if (peek != null) {
                            peek.cancel();
                        }
                        changeCountDown.pop();
                        changeCountDown.setTime(60);
                    }
                } else if (isPhone.equals("3")) {
                    type = 2;
                    tvWarn.setVisibility(View.VISIBLE);
                    tvWarn.setText(getString(R.string.user_name_msg1) + username + getString(R.string.user_name_msg2));
                    etPhone.setText(phone);
                    AccountCountDown accountCountDown = AccountCountDown.getInstance();//账号修改倒计时类
                    sendValidateButton.setCountDownTimerInterface(accountCountDown);
                    if (!accountCountDown.empty()) {
                        TimerTask peek = accountCountDown.peek();
                        if (peek != null) {
                            peek.cancel();
                        }
                        accountCountDown.pop();
                        accountCountDown.setTime(60);
                    }
                }
            } else {
                tvWarn.setVisibility(View.GONE);
                PhoneCountDown countDown = PhoneCountDown.getInstance();//登陆页倒计时类
                sendValidateButton.setCountDownTimerInterface(countDown);
            }
        } else {
            tvDynamicCode.setText(R.string.dynamic_code);
            etCode.setHint(R.string.input_dynamic_code);
            type = 5;
            btnSubmit.setText(R.string.login);
            tvWarn.setVisibility(View.GONE);
            PhoneCountDown countDown = PhoneCountDown.getInstance();//登陆页倒计时类
            sendValidateButton.setCountDownTimerInterface(countDown);
        }
        // After the branches above have used the argument phone, both fields are replaced by the
        // host activity's intent extras; both are read again from the input fields before any
        // request is sent.
        phone = getActivity().getIntent().getStringExtra("verification_mobile");
        code = getActivity().getIntent().getStringExtra("verification_code");
        sendValidateButton.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                if (isSend) {
                    return;
                }
                // The number is taken from the field at click time, so edits after an earlier send
                // are used.
                phone = etPhone.getText().toString().trim();
                if (phone.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (!CheckUtil.checkPhone(phone)) {
                        Toast.makeText(getActivity(), R.string.mobile_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The countdown is not started here; uiSuccess starts it only after the server
                // accepts the request.
                sendVerifyCode();

            }

            @Override
            public void onTick() {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (phone.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (!CheckUtil.checkPhone(phone)) {
                        Toast.makeText(getActivity(), R.string.mobile_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (code.equals("")) {
                    Toast.makeText(getActivity(), R.string.input_verification_code, Toast
                            .LENGTH_LONG).show();
                    return;
                }
                // The listener decides the flow: validation for a following step, or a direct
                // login.
                if (listener != null) {
                    mobileValidate();
                } else {
                    netLogin(phone, code);
                }
            }
        });


    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            // The button countdown begins only now, so a failed request leaves the button usable.
            sendValidateButton.startTickWork();
        } else if ("signin".equals(msg.threadName)) {
            PhoneCountDown countDown = PhoneCountDown.getInstance();//登陆页倒计时类
            // After a successful login the login countdown is cancelled and reset, so the next
            // visit to the login page starts fresh.
            if (!countDown.empty()) {
                TimerTask peek = countDown.peek();
                if (peek != null) {
                    peek.cancel();
                }
                countDown.pop();
                countDown.setTime(60);
            }

            // The cast to NewLoginActivity requires this fragment to be hosted by that activity
            // whenever no listener is set.
            SigninBean signinBean = (SigninBean) msg.responsebean;

            ((NewLoginActivity) getActivity()).handlerLoginInfo(signinBean, signinBean.detail.userName, "",
                    signinBean.detail.loginToken, "", "", "",
                    signinBean.detail.facebookId, signinBean.detail.speedUnit, signinBean.detail.fuelUnit);
            AndroidUtils.goHome(getActivity());
        } else if ("mobileValidateV2".equals(msg.threadName)) {
            if (listener != null) {
                // Passes the last phone read on submit to the listener.
                listener.nextClick(phone);
            }
        }
    }

    private void sendVerifyCode() {
        this.isSend = true;
        // The trimmed phone and the current type go into the request; the thread name links the
        // result back to uiSuccess and uiFinish.
        netPost("genMobileVerifyCode", PackagePostData.genMobileVerifyCodeV2(phone, type), OFBaseBean.class);
    }

    private void netLogin(String phone, String verifyCode) {
        // The progress HUD is keyed "signin", matching the request name.
        showProgressHUD("", "signin");
        // Login by code sends the phone and the verification code, with the other credential
        // fields left as empty strings.
        netPost("signin", PackagePostData.appUserSignin(phone, "", verifyCode, "", "", "", "", ""),
                SigninBean.class);
    }

    private void mobileValidate() {
        netPost("mobileValidateV2", PackagePostData.mobileValidateV2(code, phone, type), OFBaseBean.class);
    }


    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        // Cleared in uiFinish rather than in uiSuccess so a failed send also allows a retry.
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            this.isSend = false;
        }
    }
}
