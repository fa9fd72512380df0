/*
 * Shows one vehicle detail fragment: base, sale or insurance info, chosen by the "info_kind"
 * extra. An Edit button in the action bar calls that fragment's gotoEdit. When a default car
 * exists, onCreate requests the properties of the vehicle whose objId came in the intent, and the
 * full insurance company list. The property reply is handed to whichever fragment field is set.
 * The company list is written into VehicleProperty's static key and value arrays. A RESULT_OK from
 * a child screen, or actionCarItem, requests the properties again.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.UpdateVehicleInfoEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.VehicleInsurInfoFragment;
import com.tordalia.app.ui.fragment.VehilceBaseInfoFragment;
import com.tordalia.app.ui.fragment.VehilceSaleInfoFragment;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyVehicleDetailActivity extends BaseActivtiy {
    private String objId;
    public static final String VEHICLE_BASEINFO = "baseinfo";//车辆基本信息
    public static final String VEHICLE_SALEINFO = "saleinfo";//车辆销售信息
    public static final String VEHICLE_INSURANCEINFO = "insuranceinfo";//车辆保险信息
    private static String[] tabtitles;
    ArrayList<Fragment> dataFragment = new ArrayList<Fragment>();
    String info_kind = null;
    VehilceBaseInfoFragment baseFragment;
    VehilceSaleInfoFragment saleFragment;
    VehicleInsurInfoFragment insurFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicledetail);
        // Without a default car the screen shows only a toast; no fragment is added and no request
        // is sent.
        if (MyApplication.getDefaultCar() != null) {
            objId = getIntent().getStringExtra("objId");
            //隐藏车辆切换
            mActionBar.hideCar();
            mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));

            info_kind = getIntent().getStringExtra("info_kind");
            // An empty or missing info_kind adds no fragment, but the requests below still run and
            // their replies reach no fragment.
            if ((info_kind == null) || ("").equals(info_kind)) {

            } else {
                // After recreation the fragment manager has already restored the fragment in
                // R.id.fragment. Reusing it when its type matches prevents a second copy from
                // being added on top.
                Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment);
                if (VEHICLE_BASEINFO.equals(info_kind)) {
                    setTitles(R.string.person_base_info);
                    baseFragment = restored instanceof VehilceBaseInfoFragment ? (VehilceBaseInfoFragment) restored : new VehilceBaseInfoFragment();
                    setRightBtn(R.string.edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            baseFragment.gotoEdit();
                        }
                    });
                    if (baseFragment != restored) {
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment, baseFragment).commit();
                    }

                } else if (VEHICLE_SALEINFO.equals(info_kind)) {
                    setTitles(R.string.sale_info);
                    saleFragment = restored instanceof VehilceSaleInfoFragment ? (VehilceSaleInfoFragment) restored : new VehilceSaleInfoFragment();
                    setRightBtn(R.string.edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            saleFragment.gotoEdit();
                        }
                    });
                    if (saleFragment != restored) {
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment, saleFragment).commit();
                    }

                } else {
                    setTitles(R.string.insurance_info);
                    insurFragment = restored instanceof VehicleInsurInfoFragment ? (VehicleInsurInfoFragment) restored : new VehicleInsurInfoFragment();
                    setRightBtn(R.string.edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            insurFragment.gotoEdit();
                        }
                    });
                    if (insurFragment != restored) {
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment, insurFragment).commit();
                    }

                }
            }

            startProperty();
            getinsuranceVendor();
        } else {
            Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
        }
    }

    public void startProperty() {
        getVehicleDetail(objId);
    }

    public void getVehicleDetail(String objId) {
        showProgressHUD("", "vehicleProperty");
        String data = PackagePostData.vehicleProperty(objId);
        netPost("vehicleProperty", data, VehiclePropertyBean.class);
    }

    private void getinsuranceVendor() {
        String data = PackagePostData.getAllInsuranceCorpList();
        netPost("insuranceCorpList", data, InsuranceCorpListBean.class);
    }

    /**
     * Rebuilds both static arrays with matching indexes: insurancekeys[i] holds corpId and
     * insurancevalues[i] the name of the same company. Two companies give two arrays of length 2;
     * an empty list gives empty arrays.
     */
    private void initInsurance(OFBaseBean responsebean) {
        InsuranceCorpListBean bean = (InsuranceCorpListBean) responsebean;
        ArrayList<InsuranceCorpListBean.CorpInfo> list = bean.detail.corpList;
        int size = list.size();
        VehicleProperty.insurancekeys = new String[size];
        VehicleProperty.insurancevalues = new String[size];
        for (int i = 0; i < size; i++) {
            InsuranceCorpListBean.CorpInfo info = list.get(i);
            VehicleProperty.insurancekeys[i] = info.corpId;
            VehicleProperty.insurancevalues[i] = info.name;

        }

    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("vehicleProperty".equals(msg.threadName)) {
            VehiclePropertyBean bean = (VehiclePropertyBean) msg.responsebean;
            // Only the base fragment posts an UpdateVehicleInfoEvent carrying the plate number and
            // idName. The event goes out before that fragment is filled. Each fragment receives
            // the bean through setVehicleDetail before showVehicleDetail renders it.
            if (baseFragment != null) {
                //通知车辆信息已更新
                UpdateVehicleInfoEvent event = new UpdateVehicleInfoEvent(bean.detail.basicProperty.licensePlateNo, bean.detail.basicProperty.idName);
                EventBus.getDefault().post(event);
                baseFragment.setVehicleDetail(bean);
                baseFragment.showVehicleDetail();
            }
            if (saleFragment != null) {
                saleFragment.setVehicleDetail(bean);
                saleFragment.showVehicleDetail();
            }

            if (insurFragment != null) {
                insurFragment.setVehicleDetail(bean);
                insurFragment.showVehicleDetail();
            }

        } else if ("insuranceCorpList".equals(msg.threadName)) {
            initInsurance(msg.responsebean);
        }
    }

    // 返回成功后重新获取车辆属性
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored; any child returning RESULT_OK triggers a refetch.
        switch (resultCode) {
            case RESULT_OK:
                startProperty();
                break;
        }
    }

    /**
     * Switches to another vehicle by replacing objId; the fragments update when the new property
     * reply arrives.
     */
    public void actionCarItem(CarInfo info) {
        objId = info.objId;
        startProperty();
    }

    /**
     * Page count and titles come from tabtitles, and the pages come from dataFragment by position.
     * dataFragment must therefore hold at least as many fragments as tabtitles has entries.
     */
    class VehicleDetailAdapter extends FragmentPagerAdapter {
        FragmentManager fm;

        public VehicleDetailAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return dataFragment.get(position);
        }

        @Override
        public int getCount() {
            return tabtitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabtitles[position];
        }

    }
}
