/*
 * Shows maintenance status for one car: plate number, current mileage, days and kilometres left
 * until maintenance, the vendor, and two lists of package items. carId starts as the default car's
 * id and changes when a car is picked in the action bar. Each change reruns getMaintain, which
 * resets every field to an unknown placeholder, shows a progress HUD and posts a "getMaintainInfo"
 * request. uiSuccess fills the views from the first entry of the returned vehicle list, and
 * setTextView turns each string list into stacked text rows.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MaintainBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class MaintainActivity extends BaseActivtiy implements IActionBarCarItem {
    private TextView tv_VehicleNo;
    private TextView tv_CurMile;
    private TextView tv_MaintainDays;
    private TextView tv_MaintainMile;
    private TextView tv_Maintain4s;
    private LinearLayout ll_lastmaintainitem;
    private LinearLayout ll_maintainitem;
    
    /**
     * Empty when there is no default car, in which case getMaintain sends nothing.
     */
    String carId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain);
        setTitles(R.string.maintain_title);
        mActionBar.showCar(this);
        tv_CurMile = (TextView) findViewById(R.id.tv_cur_mileage);
        tv_VehicleNo = (TextView) findViewById(R.id.tv_vehicle_no);
        tv_MaintainDays = (TextView) findViewById(R.id.tv_remaind_maintain_days);
        tv_MaintainMile = (TextView) findViewById(R.id.tv_remaind_maintain_miles);
        tv_Maintain4s = (TextView) findViewById(R.id.tv_maintain_4s);
        TextView tView=new TextView(this);
        tView.setTextColor(Color.parseColor("#373737"));
        tView.setLineSpacing(3.4f, 1f);
        tView.setBackgroundResource(R.drawable.maintain);
        tView.setPadding(10, 15, 0, 15);
        int textSize=(int)tView.getTextSize();
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tView.setText("--");
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        ll_lastmaintainitem = (LinearLayout) findViewById(R.id.lastmaintainitem);
        ll_maintainitem = (LinearLayout) findViewById(R.id.maintainitem);
        // Read only after all views are bound, because getMaintain calls clearData, which writes
        // to them.
        carId = MyApplication.getDefaultCar()==null? "": MyApplication.getDefaultCar().objId;
        getMaintain();
    }
    
    private void getMaintain(){
        // Without a car id no request is made and the current views are left as they are, not
        // cleared.
        if (TextUtils.isEmpty(carId)) {
            return;
        }
        // Clearing before the request means a switch to another car never shows the previous car's
        // values or rows while loading, or when the new reply has no vehicles.
        clearData();
        showProgressHUD("", "getMaintainInfo");
        netPost("getMaintainInfo", PackagePostData.getMaintainInfo(MyApplication.getPref().userId, carId), MaintainBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        
        MaintainBean maintainBean = (MaintainBean) netMessage.responsebean;
        ArrayList<MaintainBean.Maintain> vehicleList = maintainBean.detail.vehicleList;
        // Plate and mileage come from the reply's top level and show "--" when empty; mileage gets
        // the kilometre suffix only when present.
        tv_VehicleNo.setText(CheckUtil.isStringEmpty(maintainBean.detail.lpno) ? "--" : maintainBean.detail.lpno);
        tv_CurMile.setText(CheckUtil.isStringEmpty(maintainBean.detail.currentMiles) ? "--" : maintainBean.detail.currentMiles + getString(R.string.sell_km));
        // With an empty vehicle list the remaining fields keep the unknown text and both item
        // containers stay empty, since clearData removed their rows.
        if(vehicleList.size() == 0)return;
        MaintainBean.Maintain vehicle = vehicleList.get(0);
        tv_MaintainDays.setText(vehicle.maintainDaysLeft + getString(R.string.maintaindays));
        tv_MaintainMile.setText(vehicle.maintainMilesLeft + getString(R.string.sell_km));
        tv_Maintain4s.setText(vehicle.vendorName);
        // lastMaintainItem fills the lastmaintainitem container and maintainItem fills the
        // maintainitem container.
        ArrayList<String> list=vehicleList.get(0).lastMaintainItem.packageDetail;
        ArrayList<String> listMaintain=vehicleList.get(0).maintainItem.packageDetail;
        setTextView(list, ll_lastmaintainitem);
        setTextView(listMaintain, ll_maintainitem);
       
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        // Error replies show the server's result note, while transport failures in uiFailure show
        // the error text.
        Toast.makeText(this, netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        Toast.makeText(this, netMessage.errors, Toast.LENGTH_SHORT).show();
    }

    private void clearData(){
        tv_VehicleNo.setText(R.string.unknow);
        tv_CurMile.setText(R.string.unknow);
        tv_MaintainDays.setText(R.string.unknow);
        tv_MaintainMile.setText(R.string.unknow);
        tv_Maintain4s.setText(R.string.unknow);
        ll_lastmaintainitem.removeAllViews();
        ll_maintainitem.removeAllViews();
    }
    /**
     * Appends one text row per string to the container, which the caller has already emptied
     * through clearData.
     */
    private void setTextView(ArrayList<String> list,LinearLayout linearLayout){
        int i=1;
        for (String tex:list) {
            TextView tView=new TextView(this);
            tView.setTextColor(Color.parseColor("#373737"));
            tView.setLineSpacing(3.4f, 1f);
            // i counts from 1, so it equals the size only on the last row: for three items, rows 1
            // and 2 get the maintain drawable and row 3 gets a transparent background.
            if (i==list.size()) {
                tView.setBackgroundResource(android.R.color.transparent);
            } else {
                tView.setBackgroundResource(R.drawable.maintain);
            }
          
            tView.setPadding(10, 15, 0, 15);
            // Reapplies the view's current size as an explicit pixel size, truncated to an int.
            int textSize=(int)tView.getTextSize();
            tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tView.setText(tex);
           
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity=Gravity.CENTER;
            linearLayout.addView(tView,layoutParams);
            i++;
        }
        // An empty list yields a single transparent "--" row instead, so the container is not left
        // empty.
        if (list.size()==0) {
            TextView tView=new TextView(this);
            tView.setTextColor(Color.parseColor("#373737"));
            tView.setLineSpacing(3.4f, 1f);
            tView.setBackgroundResource(android.R.color.transparent);
            tView.setPadding(10, 15, 0, 15);
            int textSize=(int)tView.getTextSize();
            tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tView.setText("--");
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity=Gravity.CENTER;
            linearLayout.addView(tView,layoutParams);
        }
    }

    @Override
    public void actionCarItem(CarInfo carInfo) {
        // Picking a car in the action bar switches carId and reloads the data for that car.
        carId = carInfo.objId;
        getMaintain();
    }
    
    /**
     * Opens the maintenance guide screen.
     */
    public void onClickGuide(View v){
        startActivity(new Intent(this, MaintainGuideActvity.class));
    }
}
