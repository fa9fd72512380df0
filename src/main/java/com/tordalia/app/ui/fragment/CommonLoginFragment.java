/*
 * Signs the user in, either with account and password or with a Facebook access token, and then
 * sends them to vehicle setup or to the home screen. onActivityCreated wires every listener. Both
 * sign-in paths post a request under the thread name "signin", and uiSuccess and uiError handle
 * the reply, using netMessage.object to tell a Facebook attempt (tagged "FaceBook") from a
 * password one. The username and password fields keep the last submitted values so uiSuccess can
 * pass the plain password to NewLoginActivity.handlerLoginInfo, so the host activity must be a
 * NewLoginActivity. Tapping the logo repeatedly within a short time opens AddressSettingActivity.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.AddressSettingActivity;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.EmailPassActivity;
import com.tordalia.app.ui.activity.EmailRigisterActivity;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.activity.HelpServiceActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.EmailAutoCompleteTextView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.FacebookUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.List;

public class CommonLoginFragment extends BaseFragment{

    /**
     * Together with DURATION, this means the logo must be tapped COUNTS times within DURATION
     * milliseconds before clickLogo reacts.
     */
    static final int COUNTS = 10;// 点击次数
    static final long DURATION = 3000;// 规定有效时间
    /**
     * Filled when a login is submitted and read again in uiSuccess; the password is kept in plain
     * form here and is only hashed inside netLogin.
     */
    private String username="";
    private String password = "";
    private CheckBox imgEye;
    
    private EditText etAccountPass;
    private EmailAutoCompleteTextView etAccount;
    private Button btLogin;
    private LoginButton facebook_login_button;
    private TextView vRegister;
    private TextView vForgetPass;
    
    private TextView tvForgetPass;
    /**
     * Phone number returned by ForgetPassActivity with result code 1002 and sent back to it on the
     * next forgot-password tap; it is null until then.
     */
    private String forgetPhone;
    /**
     * Created in onActivityCreated and dereferenced in onActivityResult, so activity results can
     * only be handled after that point.
     */
    CallbackManager callbackManager;
    private TextView tvGuest;
    private CheckBox mCheckBox;
    private List<String> mAccounts = new ArrayList<>();
    /**
     * Times of the last COUNTS logo taps, oldest at index 0; every slot starts at zero.
     */
    long[] mHits = new long[COUNTS];
    TextView mTvAgreement;
    private Unbinder mUnbinder;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_login, container, false);
        btLogin = (Button)view.findViewById(R.id.tv_login);
        facebook_login_button = (LoginButton)view.findViewById(R.id.facebook_login_button);
        etAccount = (EmailAutoCompleteTextView) view.findViewById(R.id.et_account);
        etAccountPass = (EditText)view.findViewById(R.id.et_account_pass);
        tvGuest = (TextView)view.findViewById(R.id.tv_guest);
        imgEye = (CheckBox)view.findViewById(R.id.img_eye);
        tvForgetPass = (TextView)view.findViewById(R.id.tv_forget_pass);
        mTvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        mCheckBox = (CheckBox)view.findViewById(R.id.cb_agree);
        vRegister = (TextView)view.findViewById(R.id.register);
        vForgetPass = (TextView)view.findViewById(R.id.forget_pass);
        // ButterKnife only wires the logo click here, since the other views are found by hand
        // above; the Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears any Facebook session left from earlier, so the Facebook button starts logged out
        // and the callback below sees a fresh login.
        LoginManager.getInstance().logOut();
        SpannableStringBuilder agreement = new SpannableStringBuilder(getResources().getString(R.string.agree_app_agreement));
        // Makes characters 11 to 22 of the agreement text a link (the end index 23 is exclusive)
        // that opens HelpServiceActivity with page key "0". The range is fixed, so the string
        // resource must keep the link words at those positions in every translation.
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HelpServiceActivity.class);
                intent.putExtra("requested_page_key", "0");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(true);
                textPaint.clearShadowLayer();
                textPaint.setColor(getResources().getColor(R.color.common_color));
            }
        }, 11, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops a colored box from flashing when the link is pressed;
        // LinkMovementMethod is what lets the ClickableSpan receive taps at all.
        mTvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreement.setText(agreement);
        imgEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通文本 (显示密码)
                    etAccountPass.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 显示为密文 （隐藏密码）
                    etAccountPass.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // 光标移动到尾部
                etAccountPass.setSelection(etAccountPass.length());
            }
        });
        btLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are trimmed, so input of only spaces counts as empty. The checks run in
                // order (account, then password, then the agreement checkbox), and the first one
                // that fails shows its toast and stops the login.
                username = etAccount.getText().toString().trim();
                password = etAccountPass.getText().toString().trim();
                if (username.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_empty_account,Toast.LENGTH_LONG).show();
                    return;
                }
                if (password.equals("")) {
                    Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!mCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), R.string.please_agree_to_terms, Toast.LENGTH_LONG).show();
                    return;
                }

                // Latitude, longitude, role, cid and utc are all sent empty for a password
                // sign-in.
                netLogin(username, password, "", "", "", "", "");
            }
        });
        
        Utils.addTouchColor(tvGuest, R.color.markcolor, R.color.common_color, getActivity());
        tvGuest.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Guest login skips the empty-field and agreement checks that the login button
                // performs.
                onClickGuest();
            }
        });
        
        //忘记密码
        Utils.addTouchColor(tvForgetPass, R.color.black, R.color.black_secondary, getActivity());
        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ForgetPassActivity.class);
                intent.putExtra("forget_phone", forgetPhone);
                // Uses request code 1. onActivityResult reads the phone back from any result with
                // code 1002, whatever the request code.
                startActivityForResult(intent, 1);
            }
        });
        
        vRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailRigisterActivity.gotoRegister(getActivity());
            }
        });
        
        vForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmailPassActivity.class);
                // Request code 11 is not checked in onActivityResult, so this result only reaches
                // the Facebook callback manager.
                startActivityForResult(intent,11);
            }
        });
        
        callbackManager = CallbackManager.Factory.create();

        // setFragment makes the Facebook login report back to this fragment's onActivityResult,
        // which forwards to callbackManager and so to the callback registered below.
        facebook_login_button.setReadPermissions(FacebookUtil.FB_PERMISSIONS);
        facebook_login_button.setFragment(this);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token and the user id come from the same AccessToken and go straight to the
                // server sign-in.
                String accessToken = loginResult.getAccessToken().getToken();//FaceBook Token
                String facebuserID = loginResult.getAccessToken().getUserId();//FaceBook ID
                netFaceBookLogin(accessToken, facebuserID);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    
    private void netLogin(String account,String password,String latitude,String longitude,String role,String cid,String utc){
        showProgressHUD("", "signin");
        // Only the MD5 of the password goes to the server. The seven arguments fill the first
        // seven slots of appUserSignin, and the eighth (the Facebook id) is empty.
        netPost("signin", PackagePostData.appUserSignin(account, Utils.md5(password), latitude, longitude, role, cid, utc,""), SigninBean.class);
    }

    
    private void netFaceBookLogin(String accessToken,String facebookId) {
        showProgressHUD("", "signin");
        // Here the account and password are empty, the access token goes in the slot that netLogin
        // uses for cid, and the Facebook id goes in the last slot. The trailing "FaceBook" tag is
        // what uiError later compares against netMessage.object.
        netPost("signin", PackagePostData.appUserSignin("", "", "", "", "", accessToken, "", facebookId), SigninBean.class, "FaceBook");
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("signin".equals(netMessage.threadName)) {
            SigninBean responsebean = (SigninBean) netMessage.responsebean;
            // A reply without detail is ignored here.
            if (responsebean.detail!=null) {
                // A non-null object marks a Facebook sign-in, which passes an empty password and
                // the current Facebook access token; a password sign-in passes the plain password
                // field instead.
                if (netMessage.object!=null) {//FaceBook登录
                    ((NewLoginActivity)getActivity()).handlerLoginInfo(responsebean,responsebean.detail.userName,"",responsebean.detail.loginToken,"","",FacebookUtil.getAccessToken(),responsebean.detail.facebookId,responsebean.detail.speedUnit,responsebean.detail.fuelUnit);
                }else{
                    ((NewLoginActivity)getActivity()).handlerLoginInfo(responsebean,responsebean.detail.userName,password,responsebean.detail.loginToken,"","","",responsebean.detail.facebookId,responsebean.detail.speedUnit,responsebean.detail.fuelUnit);
                }
                // An isFirstSignin of "1" opens CarAddActivity with from=login; any other value,
                // including null, goes home. The Facebook first-login flag is set to true only
                // when that first sign-in came through Facebook.
                if ("1".equals(responsebean.detail.isFirstSignin)) {
                    Intent intent = new Intent(getActivity(), CarAddActivity.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                    if (netMessage.object!=null) {
                        FacebookUtil.setFaceBookFristLogin(getContext(),true);
                    }else{
                        FacebookUtil.setFaceBookFristLogin(getContext(),false);
                    }
                } else {
                    AndroidUtils.goHome(getActivity());
                }
            }
        }
    }
    
    @Override
    public void uiError(OFNetMessage netMessage) {
        if ("signin".equals(netMessage.threadName)) {
            // Result 772 on a Facebook sign-in opens BindAccountActivity with request code 1111.
            // For 772 on a password sign-in nothing is shown, because the base error handling is
            // skipped for that code.
            if (((SigninBean)netMessage.responsebean).result == 772) {
                if("FaceBook".equals((String)netMessage.object)){
                    Intent intent = new Intent(getActivity(),BindAccountActivity.class);
                    startActivityForResult(intent,1111);
                }
            }else{
                super.uiError(netMessage);
            }
        } 
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        super.uiFinish(netMessage);
    }

    private void onClickGuest() {
        // Fixed guest credentials are stored in the fields, so uiSuccess hands them to
        // handlerLoginInfo the same way as a typed login.
        username = "demo";
        password = "000000";
        netLogin(username, password, "", "", "", "", "");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first for every result, so Facebook login results reach the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Result 1112 from the bind-account screen drops the Facebook session, so the next
        // Facebook tap starts over.
        if (requestCode==1111&&resultCode==1112) {
            LoginManager.getInstance().logOut();
        } else if (resultCode == 1002 && data != null) {
            forgetPhone = data.getStringExtra("forget_phone");
        }
    }

    @OnClick(R.id.img_launcher)
    void clickLogo(){
        // Shifts every stored time one slot left, dropping the oldest, then records this tap at
        // the end. After ten taps spread over 2500 ms, mHits[0] is the first tap at time t and now
        // is t+2500; since t >= t+2500-3000 holds, the screen opens. Ten taps over 3500 ms do not
        // open it. Each later tap repeats the check.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            startActivity(new Intent(getActivity(), AddressSettingActivity.class));
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife logo binding; a second unbind would throw.
        mUnbinder.unbind();
    }
}
