/*
 * Runs the payment step for one package order of one vehicle. onCreate fills the labels from the
 * intent extras and the user preferences, then posts startOrderPayment; its response puts the
 * order id and the fee on screen. The pay button posts appSubmitOrderPayment, and a returned
 * paymentSystemId launches the IAppPay SDK. The SDK callback records the result in paid and posts
 * appUpdateOrderPayment. Once that update succeeds after a payment, OrderDetailActivity opens. The
 * order id is never held in a field: submit and update both read it back from the tv_orderId text
 * that the startOrderPayment response wrote.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AppSubmitOrderPaymentBean;
import com.tordalia.app.bean.OrderPaymentPackageListBean;
import com.tordalia.app.bean.StartOrderPaymentBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.PackageSelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.iapppay.sdk.main.IAppPay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderPayActivity extends BaseActivtiy
{
    private Button mButton;
    /**
     * Both ids come from the intent and are sent in the startOrderPayment request; mPackageId can
     * also be replaced by a package list response.
     */
    private String mVehicleId, mPackageId;
    private TextView tv_orderId, tv_userName, tv_vehicleId, tv_servicePeriodAmount, tv_price, tv_packageName;
    private RelativeLayout rlAlipay, rlUnionpay;
    private RadioButton rbAlipay, rbUnionpay;
    private String mLpno;
    private List<SelectorInfo> packageList = new ArrayList<SelectorInfo>();
    private PackageSelectorDialog selectorDialog;
    /**
     * Set when the pay button is tapped and cleared in uiFinish once the submit request ends, so
     * repeated taps post only one submit at a time.
     */
    private boolean isBuying = false;
    /**
     * Written only by the SDK callback. It decides whether update errors are shown, whether a
     * successful update opens the order details, and whether Back posts a cancellation.
     */
    private boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay);
        setTitles(R.string.orderpayactivity_title);
        Intent intent = getIntent();
        mVehicleId = intent.getStringExtra("vehicleId");
        mLpno = intent.getStringExtra("lpno");
        selectorDialog = new PackageSelectorDialog(this);
        selectorDialog.setShowKey(true);
        selectorDialog.setTitle(R.string.selector_package);

        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userName.setText(MyApplication.getPref().username);
        tv_vehicleId = (TextView) findViewById(R.id.tv_vehicleId);
        tv_vehicleId.setText(mLpno);
        tv_servicePeriodAmount = (TextView) findViewById(R.id.tv_servicePeriodAmount);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_packageName = (TextView) findViewById(R.id.tv_packageName);
        mPackageId = intent.getStringExtra("packageId");
        tv_servicePeriodAmount.setText(intent.getStringExtra("orderContractEndDate"));
        tv_packageName.setText(intent.getStringExtra("packageName"));
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
 
        rlUnionpay = (RelativeLayout) findViewById(R.id.rl_unionpay);

        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        rbAlipay.setChecked(true);
       
        rbUnionpay = (RadioButton) findViewById(R.id.rb_unionpay);
        mButton = (Button) findViewById(R.id.btn_pay);
        mButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(!isBuying)
                {
                    isBuying = true;
                    // The "iapppay" flag matches the SDK that startPay launches when the response
                    // arrives.
                    appSubmitOrderPayment("iapppay");
                }
            }
        });
        // Posted last, after every view is bound, because its response writes into tv_orderId and
        // tv_price.
        startOrderPayment();
    }

    private void appSubmitOrderPayment(String paySystemTypeFlag)
    {
        showProgressHUD("", "appSubmitOrderPayment");
        // The order id is the text the startOrderPayment response placed in tv_orderId, so paying
        // before that response arrives sends whatever text the view holds then.
        String paramsString = PackagePostData.appSubmitOrderPayment(tv_orderId.getText().toString(), paySystemTypeFlag);
        netPost("appSubmitOrderPayment", paramsString, AppSubmitOrderPaymentBean.class);
    }

    private void startOrderPayment()
    {
        showProgressHUD("", "startOrderPayment");
        String paramString = PackagePostData.startOrderPayment(mVehicleId, mPackageId, "1");
        netPost("startOrderPayment", paramString, StartOrderPaymentBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg)
    {
        super.uiSuccess(msg);
        if ("getOrderPaymentPackageList".equals(msg.threadName))
        {
            OrderPaymentPackageListBean orderPaymentPackageListBean = (OrderPaymentPackageListBean) msg.responsebean;
            // Only the first package of the returned list is taken.
            mPackageId = orderPaymentPackageListBean.detail.packageList.get(0).packageId;
        }
        else if ("startOrderPayment".equals(msg.threadName))
        {
            StartOrderPaymentBean startOrderPaymentBean = (StartOrderPaymentBean) msg.responsebean;
            // This text is the only store of the order id; appSubmitOrderPayment,
            // appUpdateOrderPayment and startOrderDetail all read it back from here.
            tv_orderId.setText(startOrderPaymentBean.detail.orderId);
            tv_price.setText(startOrderPaymentBean.detail.fee);
        }
        else if ("appSubmitOrderPayment".equals(msg.threadName))
        {
            AppSubmitOrderPaymentBean appSubmitOrderPaymentBean = (AppSubmitOrderPaymentBean) msg.responsebean;
            // Without a paymentSystemId the SDK is not started and nothing is shown. isBuying is
            // still reset in uiFinish, so the user can tap pay again.
            if(appSubmitOrderPaymentBean!=null && appSubmitOrderPaymentBean.detail!=null && appSubmitOrderPaymentBean.detail.paymentSystemId!=null)
            {
                // 爱贝支付
                startPay(this, appSubmitOrderPaymentBean.detail.paymentSystemId);
            }
           
        }
        else if ("appUpdateOrderPayment".equals(msg.threadName) && paid)
        {
            // Requires paid, so the cancellation update sent from Back or a failed payment does
            // not open the details screen.
            startOrderDetail(tv_orderId.getText().toString());
        }
    }

    /**
     * Submit and startOrderPayment errors, and update errors after a successful payment, reach the
     * base error handler. Errors of every other request are dropped here.
     */
    @Override
    public void uiError(OFNetMessage msg)
    {
        if ("appUpdateOrderPayment".equals(msg.threadName))
        {
            // errors of this request are shown only after a successful payment
            if (paid)
            {
                super.uiError(msg);
            }
        }
        else if ("appSubmitOrderPayment".equals(msg.threadName) || "startOrderPayment".equals(msg.threadName))
        {
            super.uiError(msg);
        }
    }
    @Override
    public void uiFinish(OFNetMessage data)
    {
        if("appSubmitOrderPayment".equals(data.threadName))
        {
            // Reset whether the submit succeeded or failed, which re-enables the pay button's
            // handler.
            isBuying = false;
        }
        super.uiFinish(data);
    }

    public void startOrderDetail(String orderId)
    {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 101);
    }

    /**
     * The flag is 1 for a paid order and 2 for a cancelled or failed one. A transaction id is
     * passed only on success; otherwise an empty string goes in its place.
     */
    private void appUpdateOrderPayment(int paySystemTypeFlag, String paySystemTransactionId, String statusDetail)
    {
        String orderId=tv_orderId.getText().toString();
        String paramsString = PackagePostData.appUpdateOrderPayment(orderId, paySystemTypeFlag, paySystemTransactionId, statusDetail);
        netPost("appUpdateOrderPayment", paramsString, OFBaseBean.class);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // 2: the user cancelled the payment
        if (!paid)
        {
            appUpdateOrderPayment(2, "", "");
        }
    }

    private String getTransdata(String transid)
    {
        StringBuilder mSBuilder = new StringBuilder();

        // For a transid of "T42" this yields "transid=T42&appid=" followed by the app id literal.
        // That string is the transdata handed to IAppPay.startPay.
        StringBuilder transdataSb = mSBuilder.append("transid=").append(transid).append("&appid=").append("YOUR_APP_ID");


        return transdataSb.toString();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    private void resetLocal(Activity activity)
    {
        Locale locale = Locale.getDefault();
        Configuration config = activity.getResources().getConfiguration();

    }
 // 爱贝支付
    private void startPay(Activity act, final String transid)
    {
        resetLocal(act);
        
        String transdata = getTransdata(transid);
        IAppPay.startPay(act, transdata, new IAppPay.Callback()
        {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo)
            {
                // paid is overwritten on every SDK result. A failed retry after a success
                // therefore sets it back to false.
                paid = resultCode == IAppPay.PAY_SUCCESS;
                // On success the SDK's transid goes in as the transaction id. In both cases the
                // SDK's resultInfo is sent as the status detail.
                appUpdateOrderPayment(paid ? 1 : 2, paid ? transid : "", resultInfo);
            }
        });
    }
}
