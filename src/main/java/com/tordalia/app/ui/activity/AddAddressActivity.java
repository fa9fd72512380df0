/*
 * Form for creating or editing a delivery address: recipient, phone, province/city area and detail
 * text. At start it asks the server for the province/city list. flatMapData turns the reply into
 * picker data in provincesData, which the area field's picker reads. Saving validates the trimmed
 * fields and posts either an update or a create request. Either success returns RESULT_OK and
 * closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.bean.ProvinceCityListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.addresspicker.AddressPicker;
import com.tordalia.app.ui.dialog.addresspicker.City;
import com.tordalia.app.ui.dialog.addresspicker.County;
import com.tordalia.app.ui.dialog.addresspicker.Province;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivtiy {

    private EditText address_person_et;
    private EditText address_phone_et;
    private TextView address_area_tv;
    private EditText address_detail_et;
    /**
     * A value of 1 means edit mode. It is -1 when the intent has no "flag" extra.
     */
    private int      flag;
    /** null is new address */
    private GetDeliveryAddressListBean.AddressInfo addressInfo;
    
    /**
     * The county column is hidden, so only province and city are used, joined by a space. For
     * example, "A" and "B" give "A B", and that text is what gets saved as the area.
     */
    private AddressPicker.OnAddressPickListener pickListener = new AddressPicker.OnAddressPickListener() {
        @Override
        public void onAddressPicked(Province province, City city, County county) {
            address_area_tv.setText(province.getAreaName() + " " + city.getAreaName());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_add_address);
        // Both values are read only when an intent exists; otherwise flag stays 0 and addressInfo
        // stays null.
        if(null != getIntent()){
            flag = getIntent().getIntExtra("flag", -1);
            addressInfo = (GetDeliveryAddressListBean.AddressInfo)getIntent().getSerializableExtra("addressInfo");
        }
       if(flag==1){
           setTitles(R.string.receiving_address_management);
       }else{
           setTitles(R.string.new_receiving_address2);
       }
        setRightBtn(R.string.save, saveClick);
        // Recolours the save button created just before it.
        mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
        initView();
        initData();
        setOnClickListener();
    }
    
    private void getRegion(){
        String postString = PackagePostData.provinceCityList();
        netPost("cityList", postString, ProvinceCityListBean.class);
    }

    private void initView() {
        address_person_et = (EditText)findViewById(R.id.address_person_et);
        address_phone_et = (EditText)findViewById(R.id.address_phone_et);
        address_area_tv = (TextView)findViewById(R.id.address_area_tv);
        address_detail_et = (EditText)findViewById(R.id.address_detail_et);
    }

    private void initData() {
        // Fields are prefilled only when in edit mode and an existing address was passed.
        if (flag == 1 && addressInfo != null) {
            address_person_et.setText(addressInfo.recipientsName);
            address_phone_et.setText(addressInfo.recipientsPhone);
            address_area_tv.setText(addressInfo.locationArea);
            address_detail_et.setText(addressInfo.detailAddress);
        }
        // The region list is requested in both modes, and the picker stays unusable until the
        // reply arrives.
        getRegion();
    }

    private void setOnClickListener() {
        //region
        address_area_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// provincesData is empty until the cityList reply is processed, so taps before
            	// then, or after a failed request, do nothing.
            	if(!provincesData.isEmpty()){
            		 AddressPicker picker = new AddressPicker(AddAddressActivity.this, provincesData);
	                 picker.setHideProvince(false);
	                 picker.setHideCounty(true);
	                 // The two weights apply to the province and city columns.
	                 picker.setColumnWeight(0.8f, 1f);
	                 picker.setOnAddressPickListener(pickListener);
	                 picker.show();
            	}
               
            }
        });
    }
    /**
     * save
     */
    private View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Values are trimmed, so whitespace-only input counts as empty and lengths are
            // measured after the trim.
            String personName = address_person_et.getText().toString().trim();//收件人
            String phoneNumber = address_phone_et.getText().toString().trim();//电话号
            String areaName = address_area_tv.getText().toString().trim();//所在地区
            String areaDetail = address_detail_et.getText().toString().trim();//详细地址

            // Presence and emoji checks run first, then length limits, and the first failure shows
            // a toast and returns. For example, a 31-character name passes the emptiness and emoji
            // checks, then fails the 30-character limit.
            if (TextUtils.isEmpty(personName)) {
                Toast.makeText(AddAddressActivity.this, getString(R.string.please_enter_the_recipient), Toast.LENGTH_SHORT).show();
                return;
            }
            if(AndroidUtils.isEmoji(personName)){
            	Toast.makeText(AddAddressActivity.this, R.string.disable_emoticons, Toast.LENGTH_SHORT).show();
            	return;
            }

            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(AddAddressActivity.this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(areaName)) {
                Toast.makeText(AddAddressActivity.this, getString(R.string.please_select_area),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(areaDetail)) {
                Toast.makeText(AddAddressActivity.this, getString(R.string.please_enter_detailed_address),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if(AndroidUtils.isEmoji(areaDetail)){
            	Toast.makeText(AddAddressActivity.this, R.string.disable_emoticons, Toast.LENGTH_SHORT).show();
            	return;
            }
            if(personName.length()>30){
                Toast.makeText(AddAddressActivity.this, getString(R.string.recipients_up_to_characters), Toast.LENGTH_SHORT).show();
                return;
            }
            if(phoneNumber.length()>20){
                Toast.makeText(AddAddressActivity.this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if(areaDetail.length()>200){
                Toast.makeText(AddAddressActivity.this, getString(R.string.detailed_address_up_characters), Toast.LENGTH_SHORT).show();
                return;
            }
            // Updating needs both flag 1 and an addressInfo; if either is missing, a new address
            // is created instead.
            if (flag == 1 && addressInfo != null) {
                updateDeliveryAddress(addressInfo.recId, personName, phoneNumber, areaName, areaDetail);
            } else {
                createDeliveryAddress(personName, phoneNumber, areaName, areaDetail);
            }
        }
    };

    private void createDeliveryAddress(String personName, String phoneNumber, String area, String txtDetial) {
        String postString = PackagePostData.createDeliveryAddress(personName, phoneNumber, area, txtDetial);
        showProgressHUD("", "createDeliveryAddress");
        netPost("createDeliveryAddress", postString, OFBaseBean.class);
    }
    private void updateDeliveryAddress(String recId, String personName, String phoneNumber, String area, String txtDetial) {
        String postString = PackagePostData.updateDeliveryAddress(recId, personName, phoneNumber, area, txtDetial);
        showProgressHUD("", "updateDeliveryAddress");
        netPost("updateDeliveryAddress", postString, OFBaseBean.class);
    }
    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        // Create and update end the same way: toast, RESULT_OK, finish. The response bean is read
        // but not used.
        if ("createDeliveryAddress".equals(netMessage.threadName)) {
            OFBaseBean bean = netMessage.responsebean;
            Toast.makeText(this, getString(R.string.suss), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }  else if ("updateDeliveryAddress".equals(netMessage.threadName)) {
        	  OFBaseBean bean = netMessage.responsebean;
              Toast.makeText(this, getString(R.string.suss), Toast.LENGTH_SHORT).show();
              setResult(RESULT_OK);
              finish();
        }else if ("cityList".equalsIgnoreCase(netMessage.threadName)) {
        	flatMapData((ProvinceCityListBean)netMessage.responsebean);
        }
    }
    
    /**
     * Filled by flatMapData and handed to each AddressPicker. Each flatMapData call appends to it
     * rather than replacing it.
     */
    ArrayList<Province> provincesData = new ArrayList<Province>();
    
    /**
     * Copies each server province and its cities into picker Province and City objects, keeping
     * the server order.
     */
    private void flatMapData(ProvinceCityListBean responsebean) {
    	for (ProvinceCityListBean.Province iterable_element : responsebean.detail.provinceList) {
			Province province = new Province(iterable_element.provinceId, iterable_element.provinceName);
			List<City> cities = new ArrayList<City>();
			for (ProvinceCityListBean.City city : iterable_element.cityList) {
				cities.add(new City(city.cityId, city.cityName));
			}
			// A province with no cities gets one placeholder city with an empty id and the
			// province's name. This keeps the city column from being empty.
			if(cities.isEmpty()){
				cities.add(new City("",iterable_element.provinceName));
			}
			province.setCities(cities);
			provincesData.add(province);
		}
	}

	@Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1999 is handled, and null data is ignored.
        if(requestCode==0){
            switch (resultCode) {
            case 1999:
                if(data!=null){
                    address_area_tv.setText(data.getStringExtra("city"));
                }
                break;
            }
        }
    }
}
