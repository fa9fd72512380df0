/*
 * Runs email registration: the user picks a country in CountryListActivity, types an email and a
 * password, and submits. attemptLogin validates the fields and calls register, which posts the
 * request under the thread name that uiSuccess checks. When the reply has details, uiSuccess
 * clears the register countdown and stores the login data through handlerLoginInfo. It then closes
 * every activity on the stack and opens the main tab screen. A country must be chosen before
 * register runs, because its id goes into the request.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.bean.CountryListBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CountDown.RegisterCountDown;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.List;
import java.util.TimerTask;

public class EmailRigisterActivity extends BaseActivtiy {
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private View vCountryLayout;
    private TextView vCountryText;

    /**
     * Set only from the country picker's result; it stays null until a country is chosen, and
     * attemptLogin refuses to go on while it is null.
     */
    private CountryListBean.Country country;

    private String mEmail;
    /**
     * Password as typed, kept by register so that uiSuccess can pass it to handlerLoginInfo.
     */
    private String mPass;

    private View mProgressView;
    private View mLoginFormView;
    private CheckBox imgEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_rigister);
        setTitles(R.string.register);
        mEmailView = (AutoCompleteTextView) findViewById(R.id.email);

        mPasswordView = (EditText) findViewById(R.id.password);
        imgEye = (CheckBox) findViewById(R.id.img_eye);

        vCountryLayout = findViewById(R.id.country_layout);
        vCountryText = (TextView) findViewById(R.id.text_country);

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        mLoginFormView = findViewById(R.id.login_form);
        imgEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked reveals the password and unchecked masks it; the cursor is moved back to
                // the end after the swap.
                if (isChecked) mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordView.setSelection(mPasswordView.length());
            }
        });

        mEmailView.post(new Runnable() {
            @Override
            public void run() {
                hideInputKeyboard();
            }
        });

        vCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 ties the picker's reply to the branch in onActivityResult.
                Intent intent = new Intent(EmailRigisterActivity.this, CountryListActivity.class);
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the picked country comes back as a serializable extra under "key";
                // if that extra is absent, country becomes null and the label keeps its old text.
                country = (CountryListBean.Country) data.getSerializableExtra("key");
                if (country != null) {
                    vCountryText.setText(country.name);
                }
            }
        }
    }

    private void register() {
        showProgressHUD("");
        mEmail = mEmailView.getText().toString();
        mPass = mPasswordView.getText().toString();
        // Only the md5 of the password, the email and the country id carry values; the other
        // fields are sent as empty strings. country is non-null here because attemptLogin returns
        // before calling register when it is null.
        netPost("appUserRegister", PackagePostData.appUserRegister("", Utils.md5(mPass), "", "", mEmail, "",
                country.id), SigninBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        if ("appUserRegister".equals(netMessage.threadName)) {
            SigninBean bean = (SigninBean) netMessage.responsebean;
            // A reply without detail changes nothing on this screen.
            if (bean.detail != null) {

                // Cancels any pending register countdown task and resets its time to 60 before
                // leaving.
                RegisterCountDown  countDown = RegisterCountDown.getInstance();
                if (!countDown.empty()) {
                    TimerTask task = countDown.peek();
                    if (task != null) task.cancel();
                    countDown.pop();
                    countDown.setTime(60);
                }

                handlerLoginInfo(bean, bean.detail.userName, mPass, bean.detail.loginToken, "", "", "", bean.detail.facebookId
                        , bean.detail.speedUnit, bean.detail.fuelUnit);
                // Every activity on the stack is finished first, then the main tab screen is
                // started with fromRegister set to true for it to read.
                ActivityStack.getActivityManager().finishAllActivity();
                Intent intent = new Intent(EmailRigisterActivity.this, MainTabActivity.class);
                intent.putExtra("fromRegister", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    private void attemptLogin() {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        String username = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // The country is checked first and returns early. Password and email are then checked in
        // turn, and the email check runs last, so it takes the focus when both fail.
        if (country == null) {
            showToast(getString(R.string.select_country));
            return;
        }

        boolean cancel = false;
        View focusView = null;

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
            register();
        }
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }

    private void addEmailsToAutoComplete(List<String> emailAddressCollection) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(EmailRigisterActivity.this,
                        android.R.layout.simple_dropdown_item_1line, emailAddressCollection);

        mEmailView.setAdapter(adapter);
    }


    /**
     * Opens this screen from any context, with no extras.
     */
    public static void gotoRegister(Context context) {
        Intent intent = new Intent(context, EmailRigisterActivity.class);
        context.startActivity(intent);
    }
}
