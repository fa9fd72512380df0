/*
 * Lists the payment packages offered for one vehicle and passes the chosen package on to
 * OrderPayActivity. onCreate reads the vehicle id and plate number (lpno) from the intent, shows a
 * heading and posts getOrderPaymentPackageList. The response adds every returned package to the
 * adapter's data. Tapping a row starts OrderPayActivity with that package's id, name and contract
 * end date, together with the vehicle id and plate carried over from this screen's own intent.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.adapter.PaymentPackageAdapter;
import com.tordalia.app.bean.OrderPaymentPackageListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class PaymentPackageListActivity extends BaseActivtiy
{

    private ListView mListView;

    private PaymentPackageAdapter mAdapter;
    private MyFootView footview;
    private String mVehicleId,mPackageId,mLpno;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypagelist);
        setTitles(R.string.paymentpackagelistactivity_title);
        Intent intent = getIntent();
        mVehicleId = intent.getStringExtra("vehicleId");
        mLpno = intent.getStringExtra("lpno");
        TextView tv_select = (TextView) findView(R.id.tv_select);
        // The heading is the first message string, then the plate number, then the second message
        // string, joined with no separator.
        tv_select.setText(getString(R.string.paymentpackagelistactivity_text_msg1)+mLpno+getString(R.string.paymentpackagelistactivity_text_msg2));
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new PaymentPackageAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // The adapter returns a PackageInfo for each row; its packageId,
                // orderContractEndDate and packageName become the extras that OrderPayActivity
                // reads.
                OrderPaymentPackageListBean.PackageInfo PackageInfo = (OrderPaymentPackageListBean.PackageInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(PaymentPackageListActivity.this, OrderPayActivity.class);

                intent.putExtra("packageId", PackageInfo.packageId);
                intent.putExtra("orderContractEndDate", PackageInfo.orderContractEndDate);
                intent.putExtra("packageName", PackageInfo.packageName);
                intent.putExtra("vehicleId", mVehicleId);
                intent.putExtra("lpno", mLpno);
                // Started without expecting a result, so this list stays underneath and is shown
                // again when the user comes back from the payment screen.
                startActivity(intent);

            }
        });
        getOrderPaymentPackageList();
    }
    private void getOrderPaymentPackageList()
    {
        
        showProgressHUD("", "getOrderPaymentPackageList");
        netPost("getOrderPaymentPackageList", PackagePostData.getOrderPaymentPackageList(mVehicleId),
                OrderPaymentPackageListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg)
    {
        if ("getOrderPaymentPackageList".equals(msg.threadName))
        {
            OrderPaymentPackageListBean orderPaymentPackageListBean = (OrderPaymentPackageListBean) msg.responsebean;
            // Packages are appended to whatever the adapter already holds, because the list is not
            // cleared first. Each response therefore adds its rows after the existing ones.
            for (OrderPaymentPackageListBean.PackageInfo vehicleInfo : orderPaymentPackageListBean.detail.packageList)
            {
                mAdapter.getData().add(vehicleInfo);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void uiFinish(OFNetMessage msg)
    {
        if (msg.threadName.equals("getOrderPaymentPackageList"))
        {
        }
        super.uiFinish(msg);
    }
    /**
     * Errors and failures of the list request are passed on to the super call, which shows the message.
     */
    @Override
    public void uiError(OFNetMessage msg)
    {
        if (msg.threadName.equals("getOrderPaymentPackageList"))
        {
        }
        super.uiError(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg)
    {
        if (msg.threadName.equals("getOrderPaymentPackageList"))
        {
        }
        super.uiFailure(msg);
    }
}
