/*
 * Binds a third-party login to a phone number: the platform, openid and access token come from the
 * fragment arguments, the user asks for an SMS code, then signs in with phone and code. The login
 * button is enabled only while the phone field holds 11 characters and the code field 6. Replies
 * are told apart by thread name: "genMobileVerifyCode" starts the send button's countdown, and
 * "signin" clears the shared countdown, hands the login data to BindAccountActivity and goes home.
 * The isSend flag blocks repeat code requests until uiFinish reports the pending one done.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.CountDown.BindPhoneCountDown;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.TimerTask;

public class BindPhoneFragment extends BaseFragment implements TextWatcher {
  /**
   * These three are filled only from the arguments in onCreate and are sent unchanged with the
   * sign-in request and to BindAccountActivity.
   */
  private String            thirdPlatform;
  private String            openid;
  private String            access_token;
  private String            username = "";
  /**
   * Not changed anywhere here; sign-in uses only the phone and code, and this empty value is what
   * is passed on to handlerLoginInfo.
   */
  private String            password = "";
  private Button            btn_login;
  private EditText          et_phone;
  private EditText          et_code;
  private SendValidateButton svb_code;
  private String            phone;
  private String            code;
  /**
   * True from the moment a code request is sent until uiFinish reports that request done; send
   * taps in between are ignored.
   */
  private boolean           isSend   = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      access_token = getArguments().getString("access_token");
      openid = getArguments().getString("openid");
      thirdPlatform = getArguments().getString("thirdPlatform");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_for_bind_phone, container, false);
    btn_login = (Button) view.findViewById(R.id.btn_login);
    et_phone = (EditText) view.findViewById(R.id.et_phone);
    et_code = (EditText) view.findViewById(R.id.et_code);
    svb_code = (SendValidateButton) view.findViewById(R.id.svb_code);
    btn_login.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();

        // Checks run in order: empty phone, phone format via CheckUtil, then empty code; the first
        // failure toasts and returns, so no request is sent.
        if (phone.equals("")) {
          Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
          return;
        } else if (!CheckUtil.checkPhone(phone)) {
          Toast.makeText(getActivity(), R.string.mobile_error, Toast.LENGTH_LONG).show();
          return;
        } else if (code.equals("")) {
          Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_LONG).show();
          return;
        }
        // The listener is told of the tap before the sign-in request is posted, so it fires
        // however sign-in ends.
        if (listener != null) {
          listener.nextClick();
        }
        netLogin(phone, "", code, thirdPlatform, openid, access_token, "");
      }
    });

    return view;
  }

  public nextClickListener listener;

  public void setOnNextClickListener(nextClickListener listener) {
    this.listener = listener;
  }

  public interface nextClickListener {
    public void nextClick();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Starts disabled; only the text watcher below enables it.
    btn_login.setBackgroundResource(R.color.gray);
    btn_login.setEnabled(false);

    et_phone.addTextChangedListener(this);
    et_code.addTextChangedListener(this);

    // getInstance returns one shared countdown, the same one uiSuccess clears after a successful
    // sign-in.
    BindPhoneCountDown countDownInterface = BindPhoneCountDown.getInstance();
    svb_code.setCountDownTimerInterface(countDownInterface);
    svb_code
            .setmListener(new SendValidateButton.SendValidateButtonListener() {
              @Override
              public void onClickSendValidateButton() {
                if (isSend) {
                  return;
                }
                // Re-read at tap time, so the code goes to whatever number the field holds then.
                phone = et_phone.getText().toString().trim();
                if (phone.equals("")) {
                  Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
                  return;
                } else if (!CheckUtil.checkPhone(phone)) {
                  Toast.makeText(getActivity(), getString(R.string.mobile_error), Toast.LENGTH_LONG).show();
                  return;
                }
                sendVerifyCode();
              }

              @Override
              public void onTick() {

              }
            });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Both fields share this watcher, so the state is recomputed after every edit of either.
    // Example: an 11-character phone and a 6-character code enable the button; deleting one code
    // digit disables it again. Only length is checked here; the phone format is checked on click.
    if (et_phone.getText().length() == 11 && et_code.getText().length() == 6) {
      btn_login.setBackgroundResource(R.drawable.bg_common_select);
      btn_login.setEnabled(true);
    } else {
      btn_login.setBackgroundResource(R.color.gray);
      btn_login.setEnabled(false);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  /**
   * 发送验证码
   */
  private void sendVerifyCode() {
    // Set before posting so a second tap cannot send again while this request is in flight.
    isSend = true;
    String requestStr = PackagePostData.genMobileVerifyCodeV2(phone, 6);
    netPost("genMobileVerifyCode", requestStr, OFBaseBean.class);
  }

  /**
   * Signs in with the mobile number and verification code, binding the third-party account.
   */
  private void netLogin(String mobile, String pwd, String code, String thirdPlatform, String openid,
                        String accesstoken, String nameid) {
    // The HUD uses the same "signin" thread name the reply arrives with in uiSuccess.
    showProgressHUD("", "signin");
    String requestStr = PackagePostData.appUserSignin(mobile, pwd, code, thirdPlatform, openid,
            accesstoken, nameid, "");
    netPost("signin", requestStr, SigninBean.class);
  }

  @Override
  public void uiSuccess(OFNetMessage netMessage) {
    super.uiSuccess(netMessage);
    if ("signin".equals(netMessage.threadName)) {
      SigninBean signinBean = (SigninBean) netMessage.responsebean;
      // Only a reply carrying detail counts as signed in: any pending countdown task is cancelled
      // and popped, the time reset to 60, the login data and stored third-party identifiers go to
      // BindAccountActivity, and the app goes home. The cast assumes this fragment is hosted by
      // that activity.
      if (signinBean.detail != null) {
        BindPhoneCountDown countDownInterface = BindPhoneCountDown.getInstance();
        if (!countDownInterface.empty()) {
          TimerTask task = countDownInterface.peek();
          if (task != null) {
            task.cancel();
          }
          countDownInterface.pop();
          countDownInterface.setTime(60);
        }
        ((BindAccountActivity) getActivity()).handlerLoginInfo(signinBean,
                signinBean.detail.userName, password, signinBean.detail.loginToken, thirdPlatform,
                openid, access_token, signinBean.detail.facebookId, signinBean.detail.speedUnit, signinBean.detail.fuelUnit);
        AndroidUtils.goHome(getActivity());
      }
    } else if ("genMobileVerifyCode".equals(netMessage.threadName)) {
      // The countdown starts only once the code request has succeeded, not at the tap.
      svb_code.startTickWork();
    }
  }

  @Override
  public void uiError(OFNetMessage netMessage) {
    super.uiError(netMessage);
    if ("signin".equals(netMessage.threadName)) {
    }
  }

  @Override
  public void uiFinish(OFNetMessage netMessage) {
    super.uiFinish(netMessage);
    // Clearing the flag when the code request ends lets the user ask for a new code.
    if ("genMobileVerifyCode".equals(netMessage.threadName)) {
      isSend = false;
    }
  }
}
