/*
 * Walks the user through a password reset in four fragments that share one container: account
 * entry, code entry, new password entry, and an account screen. All four are added once and
 * switched by showFragment. Next on the account screen sends "genMobileVerifyCode"; when that
 * succeeds, the mobile is stored and code entry is shown. Code entry leads to password entry,
 * which sends "userPasswordResetV2" with the stored mobile, and its success finishes the activity.
 * onBackPressed steps back one screen at a time and, from the first screen, returns the typed
 * account to the caller.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.tordalia.app.bean.GenMobileVerifyCodeV2Bean;
import com.tordalia.app.event.ForgetPassdTextEvent;
import com.tordalia.app.event.SendCodeEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.ForgetAccountPassFragment;
import com.tordalia.app.ui.fragment.ForgetInputPassFragment;
import com.tordalia.app.ui.fragment.ForgetPassCodeFragment;
import com.tordalia.app.ui.fragment.ForgetPassFragment;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ForgetPassActivity extends BaseActivtiy {
    private ForgetPassFragment forgetPassFragment;
    private ForgetPassCodeFragment forgetPassCodeFragment;
    private ForgetInputPassFragment forgetInputPassFragment;
    private ForgetAccountPassFragment forgetAccountPassFragment;
    /**
     * Taken at construction and reused for every fragment transaction in this activity.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * mUserName holds the account sent for a code and returned on back; mMobile holds the mobile
     * from the code reply and is used in the final reset request.
     */
    public String mUserName;
    public String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        setTitles(getString(R.string.forgetPass));
        // On first creation all four fragments are added to the same container. On recreation the
        // fragment manager has already restored them, so they are found by type instead; adding
        // them again would stack duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            forgetPassFragment = new ForgetPassFragment();
            forgetPassCodeFragment = new ForgetPassCodeFragment();
            forgetInputPassFragment = new ForgetInputPassFragment();
            forgetAccountPassFragment = new ForgetAccountPassFragment();
            fragmentTransaction.add(R.id.fl, forgetPassFragment);
            fragmentTransaction.add(R.id.fl, forgetPassCodeFragment);
            fragmentTransaction.add(R.id.fl, forgetInputPassFragment);
            fragmentTransaction.add(R.id.fl, forgetAccountPassFragment);
            showFragment(forgetPassFragment, fragmentTransaction);
        } else {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof ForgetPassFragment) {
                    forgetPassFragment = (ForgetPassFragment) fragment;
                } else if (fragment instanceof ForgetPassCodeFragment) {
                    forgetPassCodeFragment = (ForgetPassCodeFragment) fragment;
                } else if (fragment instanceof ForgetInputPassFragment) {
                    forgetInputPassFragment = (ForgetInputPassFragment) fragment;
                } else if (fragment instanceof ForgetAccountPassFragment) {
                    forgetAccountPassFragment = (ForgetAccountPassFragment) fragment;
                }
            }
        }

        // The listeners are set after both branches, so fragments found on restore get them too.
        forgetPassFragment.setOnNextClickListener(new ForgetPassFragment.nextClickListener() {
            @Override
            public void nextClick(String phone) {
                // A new code is only requested when ForgetPasswordCountDown reports empty;
                // otherwise a toast asks the user to wait and nothing is sent.
                if(ForgetPasswordCountDown.getInstance().empty()){
                    mUserName = phone;
                    sendVerifyCode();
                }else {
                    Toast.makeText(ForgetPassActivity.this, R.string.do_send_code_again, Toast.LENGTH_LONG).show();
                }
            }
        });
        forgetPassCodeFragment.setOnNextClickListener(new ForgetPassCodeFragment.nextClickListener() {
            @Override
            public void nextClick() {
                if(!isFinishing()){
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    showFragment(forgetInputPassFragment, fragmentTransaction);
                }
            }
        });

        forgetInputPassFragment.setOnNextClickListener(new ForgetInputPassFragment.nextClickListener() {
            @Override
            public void nextClick(String password) {
                // Sends mMobile from the code reply, not the typed account, together with the new
                // password.
                findCode(mMobile, password);
            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        // Replies are told apart by threadName, the first argument that findCode and
        // sendVerifyCode give to netPost.
        if ("userPasswordResetV2".equals(netMessage.threadName)) {
            finish();
        } else if ("genMobileVerifyCode".equals(netMessage.threadName)) {
            // Skipped while the activity is finishing, so no fragment transaction is committed on
            // a closing screen.
            if (!isFinishing()) {
                GenMobileVerifyCodeV2Bean bean = (GenMobileVerifyCodeV2Bean) netMessage.responsebean;
                mMobile = bean.detail.mobile;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassCodeFragment, fragmentTransaction);
                // SendCodeEvent is posted to the EventBus after the code screen has been shown.
                EventBus.getDefault().post(new SendCodeEvent());

            }
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        // Only errors from the code request are handled; an error from the reset request reaches
        // neither these branches nor super.uiError.
        if ("genMobileVerifyCode".equals(netMessage.threadName)) {
            if (!isFinishing()) {
                // Result 773 posts the typed account in a ForgetPassdTextEvent and switches to the
                // account screen. Result 665 opens FindPassActivity and closes this one. Any other
                // result falls back to super.uiError.
                if (netMessage.responsebean.result == 773) {
                    EventBus.getDefault().post(new ForgetPassdTextEvent(forgetPassFragment.etAccount.getText().toString().trim()));
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    showFragment(forgetAccountPassFragment, fragmentTransaction);
                } else if (netMessage.responsebean.result == 665) {
                    Intent intent = new Intent(ForgetPassActivity.this, FindPassActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    super.uiError(netMessage);
                }
            }
        }
    }

    private void findCode(String phone, String code) {
        String postData = PackagePostData.userPasswordResetV2(phone, code);
        netPost("userPasswordResetV2", postData, OFBaseBean.class);
    }

    private void sendVerifyCode() {
        String postData = PackagePostData.genMobileVerifyCodeV2(mUserName, 3);
        netPost("genMobileVerifyCode", postData, GenMobileVerifyCodeV2Bean.class);
    }

    @Override
    public void onBackPressed() {
        // When no fragment is visible, back does nothing, because super.onBackPressed is never
        // called.
        Fragment fragment = getVisibleFragment();
        if (fragment != null) {
            if (fragment instanceof ForgetPassFragment) {
                // From the first screen, the typed account is put on this activity's own intent as
                // "forget_phone" and returned with result code 1002.
                mUserName = forgetPassFragment.etAccount.getText().toString().trim();
                getIntent().putExtra("forget_phone", mUserName);
                this.setResult(1002, getIntent());
                finish();
            } else if(fragment instanceof ForgetPassCodeFragment){
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassFragment, fragmentTransaction);
            } else if (fragment instanceof ForgetInputPassFragment){
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassCodeFragment, fragmentTransaction);
            } else if (fragment instanceof ForgetAccountPassFragment){
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassFragment, fragmentTransaction);
            }
        }
    }

    private Fragment getVisibleFragment(){
        // Returns the first non-null visible fragment in the manager's list; because showFragment
        // leaves only one shown, that is the current screen.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for(Fragment fragment : fragmentList){
            if(fragment != null && fragment.isVisible()){
                return fragment;
            }
        }
        return null;
    }

    private void showFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        // All four are hidden before one is shown, so exactly one is visible afterwards. Each
        // caller passes a fresh transaction because a committed one cannot be reused.
        fragmentTransaction.hide(forgetPassFragment).hide(forgetPassCodeFragment).hide(forgetInputPassFragment).hide(forgetAccountPassFragment).show(fragment)
                .commit();
    }
}
