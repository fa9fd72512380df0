/*
 * Shows, and lets the user change, whether the signed-in account is linked to Facebook. initData
 * picks the starting state from FacebookUtil.isBindFb and a value stored by LoginUserDBHelper, and
 * asks the server through "thirdAccountList" when that value exists. bindStatus then drives both
 * the labels (filterThirdAccountList) and what a tap on the Facebook image does: start a Facebook
 * login that leads to "bindingThirdAccount", or confirm an "unbindingThirdAccount". uiSuccess and
 * uiError update bindStatus, preferences and the local database from the replies. initFb runs
 * before anything else because onActivityResult uses its callback manager.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ThirdAccountListBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.FacebookUtil;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public class FbBindFragment extends BaseFragment{

     private LoginButton vLoginBtn;
     CallbackManager callbackManager;
     private TextView vFbText;
     private ImageView vfbImg;
     private TextView vTitle; // 文字
     /**
      * Starts at 0, which equals STATUS_UNBIND, until initData or a server reply sets it.
      */
     int bindStatus;
     public static int STATUS_BIND = 1;
     public static int STATUS_UNBIND =0;
     /**
      * 190 is compared directly with the server result code of a failed "thirdAccountList" request
      * in uiError; 9876 is only ever set locally when binding fails.
      */
     public static int STATUS_REMOVE =190;
     public static int STATUS_BIND_OTHER_ACCOUNT=9876;
     
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fb_bind_layout, container, false);
        vLoginBtn = (LoginButton)view.findViewById(R.id.btn_login);
        vfbImg = (ImageView)view.findViewById(R.id.fb_img);
        vTitle = (TextView)view.findViewById(com.facebook.R.id.title);
        vFbText = (TextView)view.findViewById(R.id.fb_id);
        return view;
    }
    
    
   private void initFb() {

       callbackManager = CallbackManager.Factory.create();

       vLoginBtn.setReadPermissions(FacebookUtil.FB_PERMISSIONS);
       vLoginBtn.setFragment(this);
       LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

           @Override
           public void onSuccess(LoginResult loginResult) {
               String accessToken=loginResult.getAccessToken().getToken();
               String facebookId = loginResult.getAccessToken().getUserId();
               // In the unbound state the login is sent to the server to bind. In the removed
               // state it is only marked bound and written to the local database, with no server
               // call. In any other state a successful login changes nothing.
               if (bindStatus == STATUS_UNBIND) {
                   bindFbBook(facebookId, accessToken);
               }else if(bindStatus ==STATUS_REMOVE){
                   bindStatus = STATUS_BIND;
                   LoginUserDBHelper.setFbIntoDataBase(getActivity(),facebookId ,accessToken,MyApplication.getPref().username);
               }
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
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Forwards to the Facebook callback manager so that onSuccess or onError above fire;
       // callbackManager is set in initFb, which onActivityCreated runs first.
       callbackManager.onActivityResult(requestCode, resultCode, data);
   }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFb();
        initData();
       
        vfbImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Unbound or removed starts the Facebook login button's flow, and bound asks to
                // confirm unbinding. After a failed bind, a tap only shows a toast asking to
                // change the Facebook account.
                if (bindStatus ==STATUS_UNBIND||bindStatus==STATUS_REMOVE) {
                    vLoginBtn.performClick();
                }else if(bindStatus==STATUS_BIND){
                    unBindLogic();
                }else if(bindStatus== STATUS_BIND_OTHER_ACCOUNT){
                    showToast(getString(R.string.change_fb_account));
                }
            }
        });
    }
    
    private void bindFbBook(String facebookId, String accessToken) {
        // uiSuccess stores the id from FacebookUtil.getFbUserId rather than this facebookId
        // argument.
        netPost("bindingThirdAccount", PackagePostData.bindFacebook(MyApplication.getPref().userId, facebookId, accessToken), OFBaseBean.class, facebookId);
    }

    private void initData() {
        // The value stored for this username by LoginUserDBHelper is sent as the thirdAccountList
        // argument. When it is empty but isBindFb is true, the account is treated as bound without
        // asking the server.
        final String userId =  LoginUserDBHelper.queryFbToken(getActivity(), MyApplication.getPref().username);
      if(FacebookUtil.isBindFb()&&!TextUtils.isEmpty(userId)){
          QuerythirdAccountList(userId);
      }else if(FacebookUtil.isBindFb()){
          bindStatus = STATUS_BIND;
          filterThirdAccountList(bindStatus);
      }else{
          vTitle.setText(getString(R.string.connect_fb));
          vFbText.setText("");
          vfbImg.setClickable(true);
      }
    }
    
    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        if("bindingThirdAccount".equals(netMessage.threadName)){
          // Saves the id under facebookId in the user preferences, then in the local database,
          // then refreshes the labels as bound.
          SharedPreferences sp = UserPrefenrence.getSharedPreferences(getContext());
          SharedPreferences.Editor e = sp.edit();
          e.putString("facebookId", FacebookUtil.getFbUserId());
          e.commit();
          bindStatus = STATUS_BIND;
          showToast(getString(R.string.connect_fb_success));
          LoginUserDBHelper.setFbIntoDataBase(getActivity(),FacebookUtil.getFbUserId() ,FacebookUtil.getAccessToken(),MyApplication.getPref().username);
          filterThirdAccountList(bindStatus);
      }else if("unbindingThirdAccount".equals(netMessage.threadName)){
          bindStatus = STATUS_UNBIND;
          // clearFbdata logs out of Facebook and blanks the stored id and token; initData then
          // rebuilds the state from what is stored.
          clearFbdata();
          initData();
          showToast(getString(R.string.unbind_fb_success));
      }else if("thirdAccountList".equals(netMessage.threadName)){
          ThirdAccountListBean bean = (ThirdAccountListBean)netMessage.responsebean;
          // Takes the bindingStatus of the first entry whose platform is "facebook" in any case;
          // if no entry matches, bindStatus keeps its previous value.
          for (ThirdAccountListBean.AccountItem e:bean.detail.accountList) {
              if ("facebook".equalsIgnoreCase(e.thirdPlatform)) {
                  bindStatus= e.bindingStatus;
                break;
            }
        }
          filterThirdAccountList(bindStatus);
      }
    }

    private void clearFbdata() {
        LoginManager.getInstance().logOut();
        SharedPreferences sp = UserPrefenrence.getSharedPreferences(getContext());
        SharedPreferences.Editor e = sp.edit();
        e.putString("facebookId", "");
        e.commit();
        LoginUserDBHelper.setFbIntoDataBase(getActivity(),"" ,"",MyApplication.getPref().username);
    }
    
    /**
     * The parameter shadows the field of the same name. Bound shows the linked id, removed only
     * logs out of Facebook, and unbound also blanks the stored id and token through clearFbdata.
     * Any other value, such as STATUS_BIND_OTHER_ACCOUNT, leaves the labels as they are but still
     * makes the image clickable.
     */
    private void filterThirdAccountList(int bindStatus) {
        if(bindStatus==STATUS_BIND){
            vTitle.setText(getString(R.string.connected_fb));
            vFbText.setText(MyApplication.getPref().facebookId);
            
        }else if(bindStatus==STATUS_REMOVE){
            vTitle.setText(getString(R.string.connect_fb));
            vFbText.setText("");
            LoginManager.getInstance().logOut();
        }else if(bindStatus==STATUS_UNBIND){
            vTitle.setText(getString(R.string.connect_fb));
            vFbText.setText("");
            clearFbdata();
        }
        vfbImg.setClickable(true);
    }
    
    

    @Override
    public void uiError(OFNetMessage netMessage) {
        if ("thirdAccountList".equals(netMessage.threadName)) {
            // Only result 190 is handled specially; the base error handling still runs afterwards
            // for every error.
            if (netMessage.responsebean.result == STATUS_REMOVE) {
                bindStatus = netMessage.responsebean.result;
                filterThirdAccountList(bindStatus);
            }
        }
        if("bindingThirdAccount".equals(netMessage.threadName)){
            // A failed bind switches the image tap to the change-account toast.
            bindStatus = STATUS_BIND_OTHER_ACCOUNT;
            super.uiError(netMessage);
        } else
        super.uiError(netMessage);
    }
    
    private void QuerythirdAccountList(String userId) {
        showProgressHUD("", "thirdAccountList");
        netPost("thirdAccountList", PackagePostData.thirdAccountList(userId), ThirdAccountListBean.class);
    }
    
    private void unBind() {
        showProgressHUD("", "unbindingThirdAccount");
        netPost("unbindingThirdAccount", PackagePostData.unbindingThirdAccount("facebook"), OFBaseBean.class);
    }
    
    private void unBindLogic() {
        // Tapping yes sends the unbind request; cancel sends nothing.
        OFAlertDialog dialog = new OFAlertDialog(getContext());
        dialog.setTitles(R.string.remind);
        dialog.setMessage(getString(R.string.unbind_fb));
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBind();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancle));
        dialog.show();
    }
}
