/*
 * Shows rescue help for the user's default car: the nearest rescue point, a paged list of rescue
 * organisations that can be filtered by region, and a banner when a rescue is already under way.
 * onCreate wires the views and sends up to four named requests (vehicleRescueDetail,
 * departmentDetail, resuceOrgList, cityList). Each reply comes back through uiSuccess, uiError or
 * uiFailure and is dispatched on the request's thread name. The chosen region lives in
 * selectedProvince and selectedCity, which every organisation-list request reads. The picker built
 * from provincesData writes them back and then reloads page 0. Tapping a list row's call control
 * or the phone button reports a rescue for a bound car before or alongside dialling.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.PoiSearchAdapter;
import com.tordalia.app.bean.ProvinceCityListBean;
import com.tordalia.app.bean.SosOtherListBean;
import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.bean.VehicleRescueDetailBean;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.addresspicker.AddressPicker;
import com.tordalia.app.ui.dialog.addresspicker.City;
import com.tordalia.app.ui.dialog.addresspicker.County;
import com.tordalia.app.ui.dialog.addresspicker.Province;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class SosPositionListActivity extends BaseActivtiy implements View.OnClickListener {
    private Button sos_map_btn, sos_tel_btn;
    private TextView sos_name_text, sos_distance_text, sos_desc_text, sos_address_text, sos_tele_text;
    /**
     * Coordinates of the nearest rescue point as returned by departmentDetail; they stay null
     * until that reply arrives and are passed on unchanged to the list map.
     */
    private String sos_longitude, sos_latitude;
    private PullListVeiwContainer mPullContainer;
    private ListView sosOtherList;
    private PoiSearchAdapter adapter;
    private TextView sos_othershow;
    private View sos4S;
    /**
     * JSON of the most recent organisation-list page, rebuilt on every resuceOrgList reply and
     * handed to the list map as "results".
     */
    private String sosOtherString;
    /**
     * Default car, read once in onCreate; when it is null, requests send an empty vehicle id.
     */
    private CarInfo curCarInfo;
    private TextView sos_push_text;
    private TextView mTvReginContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_positionlist);
        setTitles(R.string.rescue);
        sos4S = findViewById(R.id.sos4s);
        sos_push_text = (TextView) findViewById(R.id.sos_push);
        sos_push_text.setOnClickListener(this);
        sos_name_text = (TextView) findViewById(R.id.sos_name);
        sos_distance_text = (TextView) findViewById(R.id.sos_distance);
        sos_desc_text = (TextView) findViewById(R.id.sos_desc);
        sos_address_text = (TextView) findViewById(R.id.sos_address);
        sos_tele_text = (TextView) findViewById(R.id.sos_tele);
        sos_map_btn = (Button) findViewById(R.id.sos_mapbtn);
        sos_tel_btn = (Button) findViewById(R.id.sos_telbtn);
        sos_othershow = (TextView) findViewById(R.id.sos_othershow);
        mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
        // The pull container asks for a page number on refresh or load-more; uiSuccess replaces
        // the rows for page 0 and appends them for later pages.
        mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
            @Override
            public void getCurrentPageData(int pageNo) {
                getSosOtherList(pageNo);
            }
        });
        sosOtherList = mPullContainer.getListView();

        mTvReginContent = (TextView) findViewById(R.id.region_content);
        mTvReginContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the cityList reply has filled provincesData; until
                // then taps do nothing.
                if (!provincesData.isEmpty()) {
                    AddressPicker picker = new AddressPicker(SosPositionListActivity.this, provincesData);
                    picker.setHideProvince(false);
                    // Only the province and city columns are shown, and the current selection is
                    // preselected so reopening the picker keeps the user's choice.
                    picker.setHideCounty(true);
                    picker.setColumnWeight(0.8f, 1f);
                    picker.setSelectedItem(selectedProvince, selectedCity, null);
                    picker.setOnAddressPickListener(pickListener);
                    picker.show();
                }
            }
        });

        adapter = new PoiSearchAdapter(this);
        adapter.setCallClickListener(new PoiSearchAdapter.callClickListener() {
            @Override
            public void callClickListener(View v) {
                // A rescue is reported only for a bound car with a known position. A coordinate
                // of exactly 0 counts as missing.
                if (SosPositionListActivity.this.curCarInfo != null && SosPositionListActivity.this.curCarInfo.isBinded()) {
                    double latitude = SosPositionListActivity.this.curCarInfo.latitude;
                    double longitude = SosPositionListActivity.this.curCarInfo.longitude;
                    if (latitude != 0 && longitude != 0) {
                        reportRescue();
                    }
                }
            }
        });
        sosOtherList.setAdapter(adapter);
        sosOtherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own adapter skips the refresh header row. The extra keys must match
                // those read by PoiSearchResultMapActivity.
                PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SosPositionListActivity.this, PoiSearchResultMapActivity.class);
                intent.putExtra("poi_id", poiInfo.poiId);
                intent.putExtra("poi_name", poiInfo.poiName);
                intent.putExtra("poi_address", poiInfo.address);
                intent.putExtra("poi_tele", poiInfo.phone);
                intent.putExtra("poi_type", poiInfo.serviceType);
                intent.putExtra("poi_desc", poiInfo.serviceTypeDesc);
                intent.putExtra("longitudeString", poiInfo.longitude);
                intent.putExtra("latitudeString", poiInfo.latitude);
                startActivity(intent);
            }
        });
        // Values are read at tap time, so before departmentDetail arrives the map gets whatever
        // the views then hold, and null coordinates.
        setRightImageBtn(R.drawable.sos_nav_map, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SosPositionListActivity.this, SosListMapActivity.class);
                intent.putExtra("sosname", sos_name_text.getText().toString());
                intent.putExtra("soslongitude", sos_longitude);
                intent.putExtra("soslatitude", sos_latitude);
                intent.putExtra("sosaddress", sos_address_text.getText().toString());
                intent.putExtra("sostele", sos_tele_text.getText().toString());
                intent.putExtra("results", sosOtherString);
                startActivity(intent);
            }
        });
        // The rescue-status request needs a default car; the nearest rescue point, organisation
        // list and region list are requested either way.
        curCarInfo = MyApplication.getDefaultCar();
        if (curCarInfo != null) {
            getVehicleRescueDetail();
        }
        getSosPosition();
        getSosOtherList(0);
        getRegion();
    }

    private void reportRescue() {
        netPost("reportRescue", PackagePostData.reportRescue(curCarInfo.objId), OFBaseBean.class);
    }

    private void getVehicleRescueDetail() {
        showProgressHUD("", "vehicleRescueDetail");
        netPost("vehicleRescueDetail", PackagePostData.vehicleRescueDetail(curCarInfo.objId), VehicleRescueDetailBean.class);
    }

    private void getSosPosition() {
        showProgressHUD("", "departmentDetail");
        // The department id is the default car's authId when it is present and non-empty,
        // otherwise the operator department id from preferences; the device's current location is
        // sent as decimal strings.
        String pushPref = MyApplication.getDefaultCar() != null && !TextUtils.isEmpty(MyApplication.getDefaultCar().authId) ? MyApplication.getDefaultCar().authId
                : MyApplication.getPref().operatorDeptId;
        netPost("departmentDetail",
                PackagePostData.departmentDetail(pushPref, curCarInfo == null ? "" : curCarInfo.objId,
                        LocManager.getInstance().getMyLatitude() + "", LocManager.getInstance().getMyLongitude() + ""),
                SosPositionBean.class);
    }

    private void getSosOtherList(int pageNo) {
        showProgressHUD("", "resuceOrgList");
        // Region ids come from the current selection and are empty strings for the default "ALL"
        // entries. The department id falls back to operatorDeptId when there is no car or its
        // authId is empty; for example, a car with authId "" sends operatorDeptId.
        netPost("resuceOrgList", PackagePostData.resuceOrgList(selectedProvince.getAreaId(), selectedCity.getAreaId(),
                curCarInfo == null ? "" : curCarInfo.objId,
                curCarInfo == null ? MyApplication.getPref().operatorDeptId
                        : AndroidUtils.isStringEmpty(curCarInfo.authId) ? MyApplication.getPref().operatorDeptId : curCarInfo.authId,
                pageNo), SosOtherListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if (msg.threadName.equals("departmentDetail")) {
            // The nearest-point card stays hidden until this reply arrives.
            sos4S.setVisibility(View.VISIBLE);
            final SosPositionBean responseBean = (SosPositionBean) msg.responsebean;
            sos_name_text.setText(responseBean.detail.deptName);
            sos_distance_text.setText(responseBean.detail.distance);
            sos_desc_text.setText(responseBean.detail.deptNote);
            sos_address_text.setText(getString(R.string.address) + responseBean.detail.address);
            sos_tele_text.setText(getString(R.string.tele) + responseBean.detail.rescuePhone);
            sos_longitude = responseBean.detail.longitude;
            sos_latitude = responseBean.detail.latitude;
            // The map button is wired only here, so it does nothing before a successful reply;
            // poi_id "0" keeps this entry apart from list rows, whose ids start at 1.
            sos_map_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SosPositionListActivity.this.getBaseContext(), PoiSearchResultMapActivity.class);
                    intent.putExtra("poi_id", "0");
                    intent.putExtra("poi_name", responseBean.detail.deptName);
                    intent.putExtra("poi_address", responseBean.detail.address);
                    intent.putExtra("poi_tele", responseBean.detail.rescuePhone);
                    intent.putExtra("poi_desc", responseBean.detail.deptNote);
                    intent.putExtra("poi_type", getText(R.string.rescuepoint));
                    intent.putExtra("longitudeString", responseBean.detail.longitude);
                    intent.putExtra("latitudeString", responseBean.detail.latitude);
                    startActivity(intent);
                }
            });
            // With no rescue phone the call button becomes invisible but keeps its layout space.
            // Otherwise tapping it reports a rescue under the same bound-car and position rule as
            // list rows, then dials whether or not that report was sent.
            if (AndroidUtils.isStringEmpty(responseBean.detail.rescuePhone)) {
                sos_tel_btn.setVisibility(View.INVISIBLE);
            } else {
                sos_tel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SosPositionListActivity.this.curCarInfo != null && SosPositionListActivity.this.curCarInfo.isBinded()) {
                            double latitude = SosPositionListActivity.this.curCarInfo.latitude;
                            double longitude = SosPositionListActivity.this.curCarInfo.longitude;
                            if (latitude != 0 && longitude != 0) {
                                reportRescue();
                            }
                        }
                        AndroidUtils.startDial(SosPositionListActivity.this, responseBean.detail.rescuePhone);
                    }
                });
            }
        } else if (msg.threadName.equals("resuceOrgList")) {
            ArrayList<PoiInfo> data = adapter.getData();

            SosOtherListBean responseBean = (SosOtherListBean) msg.responsebean;

            // Only the latest page is serialised, so after page 2 loads the list map receives page
            // 2 alone.
            sosOtherString = OFJsonUtil.getJsonFromObject(responseBean);
            final int size = responseBean.detail.resuceOrgList == null ? 0 : responseBean.detail.resuceOrgList.size();
            // Passes the server's page count to the pull container for its load-more paging.
            mPullContainer.setPages(responseBean.pages);
            // Page 0 starts a fresh list, as after a refresh or a region change; any other page
            // number appends to the rows the adapter already holds.
            if (responseBean.pageNo == 0) {
                data.clear();
            }
            if (responseBean.detail.resuceOrgList != null && responseBean.detail.resuceOrgList.size() != 0) {
                for (int i = 0; i < size; i++) {
                    SosOtherListBean.ResuceOrgList t = responseBean.detail.resuceOrgList.get(i);
                    String poiName = t.orgName;
                    String longitudeString = t.longitude;
                    String latitudeString = t.latitude;
                    String address = t.orgAddress;
                    String phone = t.phone;
                    String desc = t.desc;
                    String distance = t.distance;
                    String icon = t.icon;
                    // Each id is the row's position within this page plus one, so ids restart at 1
                    // on each page, and every row is typed as a rescue point.
                    PoiInfo poiInfo = new PoiInfo(i + 1 + "", poiName, longitudeString, latitudeString, getString(R.string.rescuepoint), phone, address, desc,
                            distance, icon, "", t.serviceStart, t.serviceStop);

                    data.add(poiInfo);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (msg.threadName.equals("vehicleRescueDetail")) {
            VehicleRescueDetailBean responseBean = (VehicleRescueDetailBean) msg.responsebean;
            // Status 1 shows the ongoing-rescue banner with the rescue time formatted into it;
            // other statuses leave the banner hidden.
            if (responseBean.detail.status == 1) {
                sos_push_text.setVisibility(View.VISIBLE);
                sos_push_text.setText(String.format(getString(R.string.sospush), responseBean.detail.rescueTime));
            }
        } else if ("cityList".equalsIgnoreCase(msg.threadName)) {
            flatMapData((ProvinceCityListBean) msg.responsebean);
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Failures of the rescue report and of the rescue-status check are swallowed here, so no
        // error is shown for them.
        if ("reportRescue".equals(msg.threadName)) {

        } else if ("vehicleRescueDetail".equals(msg.threadName)) {

        } else if (msg.threadName.equals("departmentDetail")) {
            // A failed nearest-point lookup reveals the other-organisations notice and reloads
            // page 0, unless the preference openResuceSet is "0".
            if (!"0".equals(MyApplication.getPref().openResuceSet)) {
                sos_othershow.setVisibility(View.VISIBLE);
                getSosOtherList(0);
            }
        } else {
            // Every other request falls back to the base class handling.
            super.uiError(msg);
        }
    }

    @Override
    public void uiFailure(OFNetMessage message) {
        // A failed rescue report stays silent; all other failures go to the base class.
        if ("reportRescue".equals(message.threadName)) {

        } else {
            super.uiFailure(message);
        }
    }

    @Override
    public void onClick(View v) {
        // The banner opens live tracking with rescue type 1.
        if (v == sos_push_text) {
            Intent intent = new Intent(this, SosTrackMapActivity.class);
            intent.putExtra("resuceType", 1);
            startActivity(intent);
        }
    }

    /**
     * Picker data: the first entry is the selection current when cityList replied (initially
     * "ALL"), followed by every province from that reply.
     */
    ArrayList<Province> provincesData = new ArrayList<Province>();

    private void getRegion() {
        this.netPost("cityList", PackagePostData.provinceCityList(), ProvinceCityListBean.class);
    }

    /**
     * Puts the current selection first with only its selected city, which replaces that Province's
     * own city list. Each server province then becomes a Province with its cities. A province
     * without cities gets one placeholder city with an empty id and the province's name, so every
     * province still offers a city to pick.
     */
    private void flatMapData(ProvinceCityListBean responseBean) {
		
		List<City> city = new ArrayList<City>();
		city.add(selectedCity);
		selectedProvince.setCities(city);
		provincesData.add(selectedProvince);
		
        for (ProvinceCityListBean.Province province : responseBean.detail.provinceList) {
            Province currentProvince = new Province(province.provinceId, province.provinceName);

            List<City> currentCity = new ArrayList<City>();
            for (ProvinceCityListBean.City city2 : province.cityList) {
                currentCity.add(new City(city2.cityId, city2.cityName));
            }

            if (currentCity.isEmpty()) {
                currentCity.add(new City("", province.provinceName));
            }
            currentProvince.setCities(currentCity);
            provincesData.add(currentProvince);
        }
    }

    /**
     * Default selection; its empty area ids are what resuceOrgList sends for "ALL".
     */
    Province selectedProvince = new Province("", "ALL");
    City selectedCity = new City("", "ALL");

    private AddressPicker.OnAddressPickListener pickListener = new AddressPicker.OnAddressPickListener() {
        @Override
        public void onAddressPicked(Province province, City city, County county) {
            selectedProvince = province;
            selectedCity = city;
            mTvReginContent.setText(province.getAreaName());
            // The city name is appended only when its id is non-empty, so picking "ALL" or a
            // placeholder city shows just the province name once.
            if (!TextUtils.isEmpty(city.getAreaId())) {
                mTvReginContent.append(" " + city.getAreaName());
            }
            // A new region always reloads from page 0, which clears the current rows.
            getSosOtherList(0);
        }
    };

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Ends the pull-to-refresh indicator when an organisation-list request finishes, then lets
		// the base class handle the message.
		if (msg.threadName.equals("resuceOrgList")){
			mPullContainer.onRefreshComplete();
		}
		super.uiFinish(msg);
	}
}
