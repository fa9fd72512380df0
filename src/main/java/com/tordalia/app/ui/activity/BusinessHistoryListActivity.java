/*
 * Lists a vehicle's business history page by page through the paged list base class. getList
 * requests page pageNo for carObjId, and uiSuccess hands the returned list to the base. reset
 * restarts at page 0 with an emptied adapter. It runs when the add screen returns RES_NEEDREFRESH
 * and when another car is chosen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.BusinessHisListAdapter;
import com.tordalia.app.bean.BusinessHisListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

/**
 * 车辆业务历史列表
 */
public class BusinessHistoryListActivity extends AbstractPathLikeListActivity<BusinessHisListBean.Business> {

    public static final int RES_NEEDREFRESH = 1000;
    private String carObjId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a default car; getDefaultCar() returning null would throw here.
        carObjId = MyApplication.getDefaultCar().objId;


        mActionBar.hideCar();
        initLeftArea(R.dimen.actionbar_leftbtn_width_publiccarlist);
        initParams(R.string.business_his_title, new BusinessHisListAdapter(this, leftActionbarWidth));

        setRightBtn(R.string.business_his_add_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BusinessHistoryListActivity.this, AddBusinessHisActivity.class), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 triggers a reload, and requestCode is not checked.
        if (resultCode == RES_NEEDREFRESH) {
            reset();
        }
    }

    @Override
    protected void getList() {
        mFootView.showGetingProgress();
        // A pending request with the same tag is cancelled first, so an older page response cannot
        // land after a reset.
        cancelNet("vehicleBusinessHisList");
        String info = PackagePostData.findVehicleBusinessHisList(carObjId, "", pageNo);
        netPost("vehicleBusinessHisList", info, BusinessHisListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // The response is cast to BusinessHisListBean, the class given to netPost in getList.
        BusinessHisListBean responsebean = (BusinessHisListBean) msg.responsebean;
        super.uiSuccess(msg, responsebean.detail.vehicleBusinessHisList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void actionCarItem(CarInfo carItem) {
        // Switching cars changes the id used by getList and restarts from page 0.
        carObjId = carItem.objId;
        reset();
    }

    private void reset() {
        // Page and data are reset before getList, so the first page is not appended to the
        // previous car's items.
        pageNo = 0;
        BusinessHisListAdapter mAdapter1 = (BusinessHisListAdapter) mAdapter;
        mAdapter1.getData().clear();
        mAdapter1.notifyDataSetChanged();
        getList();
    }

}
