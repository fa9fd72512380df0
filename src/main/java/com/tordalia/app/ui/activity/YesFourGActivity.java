/*
 * Shows a mobile-signal level icon for the user's default car and links to that car's Wi-Fi
 * settings and to an external mobile-network app. onCreate binds the views through ButterKnife
 * and, if a default car exists, posts getRssiLevel for its objId. uiSuccess then maps the returned
 * level string to one of four LTE icons. Tapping the Wi-Fi icon opens WifiManageActivity with the
 * car id, except for the demo account. Tapping the 4G entry launches the external app, or when it
 * is not installed tries its store page and then a web page.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetRssiLevelBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

/**
 * yes4g wifi信号
 */
public class YesFourGActivity extends BaseActivtiy {
    @BindView(R.id.tv_lte)
    TextView mTvLte;
    @BindView(R.id.tv_wifi)
    TextView mTvWifi;
    @BindView(R.id.tv_icon_lte)
    TextView mTvIconLte;
    @BindView(R.id.tv_icon_wifi)
    TextView mTvIconWifi;
    @BindView(R.id.tv_four_g)
    TextView mTvFourG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_g);
        ButterKnife.bind(this);
        setTitles(getString(R.string.yes_4g));
        // The signal level is fetched once when the screen opens, for the default car if one is set.
        if (MyApplication.getDefaultCar() != null) {
            getRssiLevel(MyApplication.getDefaultCar().objId);
        }
    }

    /**
     * Both ids reach this method through the binding class, which wraps each call in a debouncing
     * listener.
     */
    @OnClick({R.id.tv_icon_wifi, R.id.tv_four_g})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_icon_wifi:
                // The demo account gets a dialog instead of the Wi-Fi screen, and the username
                // comparison ignores case.
                if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                    Intent intent = new Intent(YesFourGActivity.this, WifiManageActivity.class);
                    intent.putExtra("vehicleId",
                            MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId);
                    startActivity(intent);
                } else {
                    Utils.showDemoDialog(this);
                }
                break;
            case R.id.tv_four_g:
                if (AndroidUtils.checkApkExist(YesFourGActivity.this, "my.yes.yes4g")) {
                    // The app is started by explicit class name with FLAG_ACTIVITY_NEW_TASK. Any
                    // exception from the launch, such as the class not being found, is swallowed
                    // and the tap does nothing.
                    try {
                        Intent LaunchAPP = new Intent(Intent.ACTION_VIEW);
                        LaunchAPP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LaunchAPP.setClassName("my.yes.yes4g", "my.yes.myyes4g.HomeActivity");
                        startActivity(LaunchAPP);
                    } catch (Exception e) {
                    }
                } else {
                    Intent downAPP = new Intent(Intent.ACTION_VIEW);
                    downAPP.setData(Uri.parse("market://details?id=my.yes.yes4g"));
                    // resolveActivity is checked first because startActivity throws
                    // ActivityNotFoundException when no app handles the intent. The web page is
                    // the fallback, and if neither resolves nothing happens.
                    if (downAPP.resolveActivity(getPackageManager()) != null) {
                        startActivity(downAPP);
                    } else {
                        downAPP.setData(Uri.parse("http://yw.my/myyes4g"));
                        if (downAPP.resolveActivity(getPackageManager()) != null) {
                            startActivity(downAPP);
                        }
                    }
                }
                break;
        }
    }

    // 获取4G信号
    private void getRssiLevel(String objId) {
        // The tag "getRssiLevel" is what uiSuccess matches to recognise this reply.
        showProgressHUD("", "getRssiLevel");
        String req = PackagePostData.getRssiLevel(objId);
        netPost("getRssiLevel", req, GetRssiLevelBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        if ("getRssiLevel".equals(netMessage.threadName)) {
            GetRssiLevelBean responsebean = (GetRssiLevelBean) netMessage.responsebean;
            // Reads detail from the reply without a null check, and an empty level leaves the icon
            // as it is.
            String level = responsebean.detail.level;
            if (!TextUtils.isEmpty(level)) {
                // level 取值0-3，0为无信号灯全暗
                if (level.equals("0")) {
                    // Each level replaces only the top drawable of the LTE label. Any string other
                    // than "0" to "3" matches no branch and keeps the current icon.
                    mTvIconLte.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.icon_lit0), null, null);
                } else if (level.equals("1")) {
                    mTvIconLte.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.icon_lit1), null, null);
                } else if (level.equals("2")) {
                    mTvIconLte.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.icon_lit2), null, null);
                } else if (level.equals("3")) {
                    mTvIconLte.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.icon_lit3), null, null);
                }
            }

        }
    }

}
