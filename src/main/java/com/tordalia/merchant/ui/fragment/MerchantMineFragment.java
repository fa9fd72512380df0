/*
 * Merchant profile screen. It binds its views in onCreateView, fetches the merchant detail for the
 * stored merchant id once the activity exists, and shows the name when the response arrives. The
 * log-out row clears the user preferences, resets the app-wide default car and message counts,
 * opens the login screen and finishes the tracked activities. The change-password row opens its
 * own activity. onDestroyView releases the bindings, so the bound views are usable only between
 * onCreateView and onDestroyView.
 */
package com.tordalia.merchant.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetMerchantDetail;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.merchant.ui.activity.MerchantChangePassActivity;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.HashMap;

public class MerchantMineFragment extends BaseFragment {


  Unbinder unbinder;
  @BindView(R.id.img_launcher)
  ImageView imgLauncher;
  @BindView(R.id.merchant_name_tv)
  TextView merchantNameTv;
  @BindView(R.id.change_pass_rl)
  RelativeLayout changePassRl;
  @BindView(R.id.log_out)
  RelativeLayout logOut;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.merchant_fragment_for_mine, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * 获取商家详情
   */
  private void getMerchantDetail(String merchantId) {
    showProgressHUD("", "getMerchantDetail");
    String post = PackagePostData.getMerchantDetail(merchantId);

    netPost("getMerchantDetail", post, GetMerchantDetail.class);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Log-out uses a plain listener, while the password row is wired through @OnClick.
    logOut.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 清除用户数据并返回登录页
        SharedPreferences pref = UserPrefenrence.getSharedPreferences(getActivity());
        SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        // commit writes synchronously, so the cleared preferences are stored before the login
        // screen starts.
        edit.commit();
        MyApplication.setDefaultCar(null);
        MyApplication.messageCounts = new HashMap<>();
        Intent i = new Intent(getActivity(), NewLoginActivity.class);
        i.putExtra("isBack", false);
        startActivity(i);
        ActivityStack.getActivityManager().finishAllActivity();
      }
    });

    // The merchant id is read from the app's stored preferences at the moment the activity is
    // created.
    getMerchantDetail(MyApplication.getPref().merchantId);
  }

  @Override
  public void uiSuccess(OFNetMessage msg) {
    super.uiSuccess(msg);
    if ("getMerchantDetail".equals(msg.threadName)) {
      GetMerchantDetail bean = (GetMerchantDetail) msg.responsebean;
      // A null bean or detail leaves the name label as the layout set it.
      if (bean != null && bean.detail != null) {
        // An empty or null name becomes "--".
        if (bean.detail.name != null && !"".equals(bean.detail.name)) {
          merchantNameTv.setText(getString(R.string.name_of_merchant, bean.detail.name));
        } else {
          merchantNameTv.setText(getString(R.string.name_of_merchant, "--"));
        }
      }
    }
  }

  @Override
  public void uiError(OFNetMessage msg) {
    super.uiError(msg);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields and the click listener, so no bound view may be used after
    // this.
    unbinder.unbind();
  }


  /**
   * Reached through the binding's debounced listener on the change-password row.
   */
  @OnClick({R.id.change_pass_rl})
  public void onViewClicked() {
    startActivity(new Intent(getActivity(), MerchantChangePassActivity.class));
  }
}
