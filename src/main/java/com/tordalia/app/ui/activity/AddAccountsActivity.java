/*
 * Screen for recording one expense: the user picks a type from an icon grid, enters an amount and
 * a note, picks a date, and can attach a location, then posts the record to the server. The
 * location comes either from live fixes delivered to mLocationListener or from a place chosen on a
 * map screen. The isGetAddress, mLat and mLng fields decide whether the location is sent. A
 * successful post returns RESULT_OK with the chosen date to the caller and closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.GridViewAdapter;
import com.tordalia.app.countdown.MapUtils;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.service.CountdownService;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckableView;
import com.tordalia.app.utils.LocationInfo;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class AddAccountsActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {

    private EditText   etPrice;
    private EditText   etBz;
    /**
     * Type id sent with the record. An empty value blocks submission, but onCreate presets it, so
     * the type check passes even without a tap.
     */
    private String     mSelected = "";
    public String[]    mAccountName;
    public String[]    mAccountId;
    public GridViewAdapter mAdapter;
    private GridView           mGridview;
    public TypedArray mAccountDrawable;
    private OFDatePicker mDatePicker;
    /**
     * Record date in yyyy-MM-dd. It is sent to the server and returned to the caller, and it
     * starts as today.
     */
    private String mDate = "";
    private TextView tvSelectTime;
    private ImageButton ib_delete;
    /**
     * When false, longitude, latitude and address are all sent as empty strings. The delete button
     * clears it and a map pick sets it again.
     */
    private boolean isGetAddress = true;
    /**
     * Holds the latest location fix or the map-picked point. Only used when isGetAddress is true.
     */
    private double mLat;
    private double mLng;
    private TextView tvAddress;
    private static final int requestCode_MAP = 101;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_accounts);
        setTitles(R.string.add_account);
        setRightBtn(R.string.commit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: type, then empty amount, then amount length. The first
                // failure shows a toast and stops. For example, "1234567890" has 10 characters and
                // is rejected by the 9-character limit.
                String price = etPrice.getText().toString();
                if (TextUtils.isEmpty(mSelected)) {
                    Toast.makeText(AddAccountsActivity.this, R.string.selectedtype, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(AddAccountsActivity.this, R.string.inputaccount, Toast.LENGTH_SHORT).show();
                    return;
                }else if(price.length() > 9){
                	Toast.makeText(AddAccountsActivity.this, R.string.inputaccount_ws, Toast.LENGTH_SHORT).show();
                	return;
                }
                addVehicleBusinessHis();

            }
        });
        mDate = TimeUtil.getNowTime("yyyy-MM-dd");
        
        tvAddress = (TextView) findViewById(R.id.tv_address);
        
        tvSelectTime = (TextView) findViewById(R.id.tv_selectTime);
        tvSelectTime.setText(TimeUtil.formatTime(new Date(), getString(R.string.date_pattern)));
        tvAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result comes back through onActivityResult under requestCode_MAP.
				MapUtils.chooseOnMapPos(AddAccountsActivity.this, requestCode_MAP, CountdownService.getAddressLatLng(getBaseContext()));
			}
		});
        
        ib_delete = (ImageButton) findViewById(R.id.ib_delete);
        ib_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only greys out the address and stops it being sent. The text stays, and the
				// delete button stays hidden even after a later map pick.
				tvAddress.setFocusable(false);
				isGetAddress = false;
				ib_delete.setVisibility(View.GONE);
				tvAddress.setTextColor(Color.parseColor("#c8c8c8"));
			}
		});
        tvSelectTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new picker is built on every tap.
                mDatePicker = new OFDatePicker(AddAccountsActivity.this, 0);

                mDatePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String month) {
                    	
                    	 // Both dates are parsed with the same pattern, so only the day is
                    	 // compared. A future date shows a toast and keeps the previous date. If
                    	 // parsing throws, the stack trace is printed and the picked date is still
                    	 // accepted.
                    	 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    	 String nowTime = TimeUtil.getNowTime("yyyy-MM-dd");
                    	 try {
							if(format.parse(month).getTime() > format.parse(nowTime).getTime()){
							 	Toast.makeText(AddAccountsActivity.this, getResources().getString(R.string.not_account_data),Toast.LENGTH_SHORT).show();
							 	return;
			                 }
						} catch (Exception e) {
							e.printStackTrace();
						}
                        mDate = month;
                        // Only the label uses date_pattern; mDate keeps the yyyy-MM-dd form that
                        // is posted.
                        tvSelectTime.setText(TimeUtil.formatDate(mDate,getString(R.string.date_pattern)));
                    }
                });
            }
        });
        etPrice = (EditText) findViewById(R.id.et_price);
        etBz = (EditText) findViewById(R.id.et_bz);
        // These three arrays are indexed by grid position. accountId needs an entry for every
        // cell, because onItemClick reads mAccountId[position].
        mAccountDrawable = getResources().obtainTypedArray(R.array.account_drawable);
        mAccountName = getResources().getStringArray(R.array.accountName);
        mAccountId = getResources().getStringArray(R.array.accountId);

        mGridview = (GridView)findViewById(R.id.gv_type);
        mAdapter = new GridViewAdapter(this, mAccountDrawable, mAccountName, mAccountId);
        mGridview.setAdapter(mAdapter);

        mSelected = "16";

        // Single-choice mode is only set above API 11. onItemClick reads the cell's checked state,
        // which depends on this mode.
        if (Build.VERSION.SDK_INT > 11) {
            mGridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        }
        // Marks the grid cell at position 11 as checked on open.
        mGridview.setItemChecked(11, true);

        mGridview.setOnItemClickListener(this);


        // The listener is added once here and removed in onDestroy, while onResume restarts
        // location on every resume. Each fix replaces the shown address and coordinates until a
        // place is picked on the map.
        LocManager.getInstance().addLocationListener(mLocationListener);
    }

    private void addVehicleBusinessHis() {

    	String objId = "";
    	if(MyApplication.getDefaultCar()!=null){
    		objId = MyApplication.getDefaultCar().objId;
    	}
    	
        // Longitude is passed before latitude. With no default car, objId is sent as an empty
        // string.
        String postString = PackagePostData.addVehicleBusinessHis(isGetAddress?String.valueOf(mLng):"",isGetAddress?String.valueOf(mLat):"",etBz.getText().toString(),"",mDate,objId, mSelected, etPrice.getText().toString(),"","",isGetAddress?tvAddress.getText().toString():"");
        showProgressHUD("", "addVehicleBusinessHis");
        // A null bean class is passed, and completion is routed to uiSuccess by this thread name.
        netPost("addVehicleBusinessHis", postString, null);
    }
    
    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        // The toast shows only for this request, but any success sets RESULT_OK with the date
        // extra and closes the screen.
        if("addVehicleBusinessHis".equals(netMessage.threadName)){
             Toast.makeText(AddAccountsActivity.this, R.string.savesucess, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.putExtra("date", mDate);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mSelected changes only when the tapped cell ends up checked, so a tap that leaves it
        // unchecked keeps the previous type.
        if (((CheckableView)view).isChecked()) {
            mSelected = mAccountId[position];
        }
    }
    
    LocManager.LocationListener mLocationListener =new LocManager.LocationListener() {

        @Override
        public void onLocation(LocationInfo locationInfo) {
            // Null fixes are ignored. Each fix overwrites the address text and coordinates but not
            // isGetAddress, so after a delete the greyed text still updates but is not sent.
            if (locationInfo != null) {
            	String address = locationInfo.getAddress();
            	tvAddress.setText(address);
        		mLat = locationInfo.getLatitude();
        		mLng = locationInfo.getLongitude();
               
            }
        }

        @Override
        public void onFail() {
            
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        LocManager manager = LocManager.getInstance();
        // Default options are re-applied and location is restarted on every resume. Fixes reach
        // this screen only while mLocationListener is registered.
        manager.setLocationOption(manager.getDefaultOption());
        manager.intLocationOption();
        manager.startLocation(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == requestCode_MAP && resultCode == RESULT_OK) {
            // Missing coordinate extras fall back to 0.0. Removing the listener stops later fixes
            // from overwriting the picked place.
            String address = data.getStringExtra("CHOISE_ADR");

            mLat = data.getDoubleExtra("CHOISE_LAT", 0.0d);
            mLng = data.getDoubleExtra("CHOISE_LON", 0.0d);
            isGetAddress = true;
            tvAddress.setText(address);
            LocManager.getInstance().removeLocationListener(mLocationListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onDestroy() {
       if(mLocationListener!=null){
	    	LocManager.getInstance().removeLocationListener(mLocationListener);
	    }
        super.onDestroy();
    }
}
