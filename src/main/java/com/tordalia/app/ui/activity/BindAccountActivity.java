/*
 * Binds an existing app account to the current Facebook login. The user enters an account and
 * password, and a sign-in request carries them along with the token and user id from the current
 * AccessToken. On a "signin" success that has a detail, the login data is stored through
 * handlerLoginInfo and the app goes home. Back always finishes with result code 1112.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.DeleteEditText;
import com.tordalia.app.ui.widget.EmailAutoCompleteTextView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.facebook.AccessToken;

/**
 * 这个页面用于Facebook登录后 然后绑定账号
 */
public class BindAccountActivity extends BaseActivtiy {
    private EmailAutoCompleteTextView et_account;
    private DeleteEditText et_account_pass;
    private CheckBox img_eye;
    private Button tv_login;
    private String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_for_bind_account);
        setTitles(getString(R.string.bind_account));
        tv_login = (Button) findViewById(R.id.tv_login);
        et_account = (EmailAutoCompleteTextView) findViewById(R.id.et_account);
        et_account_pass = (DeleteEditText) findViewById(R.id.et_account_pass);
        img_eye = (CheckBox) findViewById(R.id.img_eye);
        img_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (isChecked) {

                    et_account_pass
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {

                    et_account_pass
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }

                // Swapping the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                et_account_pass.setSelection(et_account_pass.length());
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty.
                username = et_account.getText().toString().trim();
                password = et_account_pass.getText().toString().trim();
                // When both fields are empty one combined message is shown; otherwise the message
                // names the single missing field.
                if (username.equals("") && password.equals("")) {
                    Toast.makeText(BindAccountActivity.this, R.string.hint_empty_account_and_pass, Toast.LENGTH_LONG).show();
                } else if (username.equals("")) {
                    Toast.makeText(BindAccountActivity.this, R.string.hint_empty_account, Toast.LENGTH_LONG).show();
                } else if (password.equals("")) {
                    Toast.makeText(BindAccountActivity.this, R.string.input_password, Toast.LENGTH_LONG).show();
                } else {
                    // 绑定请求
                    netLogin(username, password);
                }

            }
        });
    }

    private void netLogin(String userName, String password) {
        showProgressHUD("", "signin");
        // getCurrentAccessToken() is dereferenced directly, so this screen needs an active SDK
        // login. The token and user id fill two slots, and the other optional slots are sent as
        // "".
        String info = PackagePostData.appUserSignin(userName, password, "", "", "", AccessToken.getCurrentAccessToken().getToken(), "",
                AccessToken.getCurrentAccessToken().getUserId());
        netPost("signin", info, SigninBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("signin".equals(msg.threadName)) {
            SigninBean responsebean = (SigninBean) msg.responsebean;
            // A response without detail is ignored, and the user stays on this screen.
            if (responsebean.detail != null) {
                String objId = AccessToken.getCurrentAccessToken().getToken();
                // username and password are the values from the last tap. The current token is
                // passed as objId, together with the user id and the server's speed and fuel
                // units.
                handlerLoginInfo(responsebean, username, password, responsebean.detail.loginToken, "", "", objId, AccessToken.getCurrentAccessToken().getUserId(),
                        responsebean.detail.speedUnit, responsebean.detail.fuelUnit);
                AndroidUtils.goHome(this);
            }
        }

    }

    @Override
    public void uiError(OFNetMessage errormsg) {
        super.uiError(errormsg);
        if ("signin".equals(errormsg.threadName)) {
        }
    }

    @Override
    public void uiFailure(OFNetMessage errormsg) {
        super.uiFailure(errormsg);
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the fixed result code 1112 and no data, whatever happened before.
        setResult(1112);
        finish();
    }
}
