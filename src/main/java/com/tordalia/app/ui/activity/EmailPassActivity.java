/*
 * Runs the forgotten-password screen: the user enters an email, asks for a verification code, then
 * submits that code with a new password. Sending the code goes through sendVerifyCode. Saving goes
 * through savePass, which validates the fields and hands them to postPass. Both requests go out
 * through netPost under a thread name, and uiSuccess and uiFinish branch on that same name. The
 * isSend flag is set before the code request and cleared in uiFinish, so repeat sends are ignored
 * while one is pending; the shared ForgetPasswordCountDown drives the code button and is reset
 * after a successful change.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.app.utils.CountDown.PhoneCountDown;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.List;
import java.util.TimerTask;

public class EmailPassActivity extends BaseActivtiy {
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;

    private EditText vVerifyCodeText;
    private SendValidateButton btVerifyCode;

    private String mEmail;
    private String mPass;
    private String mMobile;

    private View mProgressView;
    private View mLoginFormView;
    private CheckBox imgEye;

    private boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_get_password);
        setTitles(R.string.forget_password);
        mEmailView = (AutoCompleteTextView) findViewById(R.id.email);

        mPasswordView = (EditText) findViewById(R.id.password);
        imgEye = (CheckBox) findViewById(R.id.img_eye);

        vVerifyCodeText = (EditText) findViewById(R.id.text_verifycode);
        btVerifyCode = (SendValidateButton) findViewById(R.id.bt_VerifyCode);

        // If the shared phone countdown still holds a task, cancel it, drop it and set its time
        // back to 60, so no earlier phone countdown keeps running while this screen is open.
        PhoneCountDown phoneCountDown = PhoneCountDown.getInstance();
        if (!phoneCountDown.empty()) {
            TimerTask task = phoneCountDown.peek();
            if (task != null) task.cancel();
            phoneCountDown.pop();
            phoneCountDown.setTime(60);
        }

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePass();
            }
        });
        mLoginFormView = findViewById(R.id.login_form);
        imgEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; swapping the
                // transformation method resets the cursor, so it is moved back to the end.
                if (isChecked) mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordView.setSelection(mPasswordView.length());
            }
        });
        // Posted so it runs after the view is attached and laid out, hiding the keyboard once the
        // screen is shown.
        mEmailView.post(new Runnable() {
            @Override
            public void run() {
                hideInputKeyboard();
            }
        });

        ForgetPasswordCountDown countDown = ForgetPasswordCountDown.getInstance();
        // The button uses the ForgetPasswordCountDown singleton, the same one uiSuccess resets
        // after a password change.
        btVerifyCode.setCountDownTimerInterface(countDown);
        btVerifyCode.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onTick() {

            }

            @Override
            public void onClickSendValidateButton() {
                // Ignore taps while a code request is still pending; isSend is cleared again in
                // uiFinish.
                if (isSend) {
                    return;
                }
                // Stops the running tick before sending; uiSuccess starts it again only when the
                // mail was sent.
                btVerifyCode.stopTickWork();
                sendVerifyCode();
            }
        });
    }

    private void sendVerifyCode() {
        String username = mEmailView.getText().toString();
        // An empty email shows a toast and returns before isSend is set, so the button stays
        // usable.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.hint_input_email, Toast.LENGTH_LONG).show();
            return;
        }
        showProgressHUD("");
        isSend = true;
        // uiSuccess and uiFinish compare against the thread name passed here.
        netPost("sendForgetPasswordMail", PackagePostData.sendForgetPasswordMail(username), OFBaseBean.class);
    }

    private void savePass() {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        String username = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        String vericode = vVerifyCodeText.getText().toString();

        // The code is checked first and returns early, so with an empty code nothing else is
        // validated.
        if (TextUtils.isEmpty(vericode)) {
            showToast(getString(R.string.input_verifyCoode));
            return;
        }
        if (password == null) {
            showToast(getString(R.string.select_country));
            return;
        }

        boolean cancel = false;
        View focusView = null;

        // Password and email are checked independently and each failure shows its own toast;
        // because the email check runs last, it takes the focus. Example: password "abc" and email
        // "foo" both fail, two toasts show and focus goes to the email field.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_password));
            focusView = mPasswordView;
            cancel = true;
        } else if (password.length() < 8) {
            showToast(getString(R.string.password_only_bit));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(username)) {
            showToast(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            postPass(username, vericode, password);
        }
    }

    /**
     * Sends Utils.md5(password) rather than the typed text, together with the email and the code.
     */
    private void postPass(String username, String vericode, String password) {
        showProgressHUD("");
        netPost("resetForgetPassword",
                PackagePostData.resetForgetPassword(username, vericode, Utils.md5(password)),
                OFBaseBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        // A sent code starts the button countdown. A successful reset cancels any pending
        // ForgetPasswordCountDown task and resets it to 60, then returns result code 1102 to the
        // caller and closes the screen.
        if ("sendForgetPasswordMail".equals(netMessage.threadName)) {
            showToast("Verification code sent successfully!");
            btVerifyCode.startTickWork();
        } else if ("resetForgetPassword".equals(netMessage.threadName)) {

            ForgetPasswordCountDown forgetCountDown = ForgetPasswordCountDown.getInstance();
            if (!forgetCountDown.empty()) {
                TimerTask task = forgetCountDown.peek();
                if (task != null) task.cancel();
                forgetCountDown.pop();
                forgetCountDown.setTime(60);
            }

            showToast("Password change successfully!");
            setResult(1102);
            finish();
        }
    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        // Runs the base handling first, then re-enables code sending once the mail request has
        // finished.
        super.uiFinish(netMessage);
        if ("sendForgetPasswordMail".equals(netMessage.threadName)) {
            isSend = false;
        }
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Column projection for the contacts email table; ADDRESS and IS_PRIMARY are the positions of
     * those two columns in PROJECTION.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }

    /**
     * Fills the email field's dropdown with the given addresses, using the platform single-line
     * dropdown layout.
     */
    private void addEmailsToAutoComplete(List<String> emailAddressCollection) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(EmailPassActivity.this,
                        android.R.layout.simple_dropdown_item_1line, emailAddressCollection);

        mEmailView.setAdapter(adapter);
    }
}
