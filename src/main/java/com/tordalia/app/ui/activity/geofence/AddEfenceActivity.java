/*
 * Builds and submits a geofence form in add or edit mode, chosen by the "list_type" extra. In edit
 * mode initData requests the fence detail ("viewEfence"); uiSuccess keeps its first area and id,
 * then setData fills the views and replaces the vehicle and department lists. Three sub-screens
 * report back by result code, and onActivityResult merges them into the shared state: areaInfo,
 * touchType, mVehicleIds, mDeptIds and corpIds. The save button checks that state, then posts
 * "createEfenceV1" or "modifyEfenceV1", and uiSuccess closes the screen when either succeeds.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.EFenceListBean;
import com.tordalia.app.bean.EfenceDetailBean;
import com.tordalia.app.bean.FenceArea;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.geofence.LocationServiceBehindFragment.CarInfos;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class AddEfenceActivity extends BaseActivtiy implements OnClickListener {

    /**
     * Trigger mode sent to the server: setTouchText shows 0 as in-or-out and 1 as in, and any
     * other value as out. It is set from the detail response or from result code 101.
     */
    private int touchType = 0;
    private ImageView vAdvanceIcon;
    
    private RelativeLayout vAdvanceSetLayout;
    private TextView vStartTimeText;
    private TextView vEndTimeText;
    private TextView vChooseArea;
    private TextView vTouchType;
    private TextView vMonitorCar;
    /**
     * Fence area chosen so far: it comes from the detail response's first area or from the area
     * screen (result code 10). While it is null, saving is refused.
     */
    private FenceArea areaInfo;
    private LinearLayout vHideLayout;
    private EditText vFenceName;
    private View vStartTimeView;// 开始时间
    private View vEndTimeView;// 结束时间

    private View vFenceView;
    private View vTouchView;
    private View vMonitorView;
    
    private EfenceDetailBean bean;

  
    private int zoomLevel;
    private OFDatePicker mStarttimePicker;
    private OFDatePicker mEndtimePicker;
    /**
     * Filled only when "viewEfence" succeeds; until then a save in edit mode passes every check
     * but sends nothing.
     */
    private String mEfenceId;
    private String mBindName;
    private String mBindObjId;

    private String type;
    private List<String> mVehicleIds;
    private List<String> mDeptIds;
    private EFenceListBean.EfenceBean mEfenceBean;
    /**
     * Holds the marker "createFence" in add mode, and saveEfenceItem swaps that for the user's
     * corpId. In edit mode it is the detail's first corp id or "", and it is reset to "" whenever
     * vehicles are re-chosen.
     */
    private String corpIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fence);
        setTitles(getString(R.string.add_fence));
        // initView must run before initData, because initData writes into the views that initView
        // looks up; setListener comes last.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onPause() {
        // The progress HUD is closed whenever the screen leaves the foreground, even if a request
        // is still pending.
        dissmisProgressHUD();
        super.onPause();
    }

    private void initView() {
        vHideLayout = (LinearLayout) findViewById(R.id.advance_setting_hide_layout);
        vAdvanceIcon = (ImageView) findViewById(R.id.add_fence_advance_image);
        vAdvanceSetLayout = (RelativeLayout) findViewById(R.id.advance_setting_layout);

        vFenceView = findViewById(R.id.fence_touch_area_Image_l);
        vTouchView = findViewById(R.id.fence_touch_type_Image_l);
        vMonitorView = findViewById(R.id.fence_monitor_car_Image_l);
        vStartTimeView = findViewById(R.id.add_fence_advance_strat_time_l);
        vEndTimeView = findViewById(R.id.add_fence_advance_end_time_l);
        vStartTimeText = (TextView) findViewById(R.id.fence_start_time_text);
        vEndTimeText = (TextView) findViewById(R.id.fence_end_time_text);
        vFenceName = (EditText) findViewById(R.id.fault_car_code);
        vTouchType = (TextView) findViewById(R.id.fence_touch_type_text);
        vMonitorCar = (TextView) findViewById(R.id.fence_monitor_car_text);
        vChooseArea = (TextView) findViewById(R.id.fence_touch_area_text);

        // Checks run in a fixed order and stop at the first failure: name, area, time window, then
        // vehicle list. For example, an empty name shows only the name toast, even when no area is
        // chosen either.
        setRightBtn(getString(R.string.save), new OnClickListener() {

            @Override
            public void onClick(View v) {

                String fence_name = vFenceName.getText().toString().trim();

                if (TextUtils.isEmpty(fence_name)) {
                    Toast.makeText(AddEfenceActivity.this, R.string.fence_name_no_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (areaInfo == null) {
                    Toast.makeText(AddEfenceActivity.this, R.string.no_choose_fence_area, Toast.LENGTH_SHORT).show();
                    return;
                }
                String start_time = vStartTimeText.getText().toString().trim();
                
                String end_time = vEndTimeText.getText().toString().trim();
                // A start/end pair that TimeUtil.compareTime flags under the "HH:mm" pattern
                // cancels the save. Neither time picker alone can stop this, because the start
                // picker does no check.
                if(TimeUtil.compareTime(start_time, end_time, "HH:mm")){
                    Toast.makeText(AddEfenceActivity.this,R.string.time_out,Toast.LENGTH_LONG).show();
                    return ;
                }

                // At least one vehicle id is required. In edit mode the request is sent only after
                // mEfenceId has been filled from a detail response.
                if (mVehicleIds != null && mVehicleIds.isEmpty()==false) {

                    if(type.equals(FenceListActivity.EDIT_FENCE)){
                        if(!TextUtils.isEmpty(mEfenceId)){
                            modifyEfenceItem(fence_name, areaInfo, mEfenceId, touchType,start_time, end_time);
                        }
                    }else{
                        saveEfenceItem(fence_name, areaInfo, touchType,start_time, end_time);
                    }
                } else {
                    showToast(getString(R.string.choose_cat_tip));
                }

            }
        });
        // The save label is recoloured after setRightBtn, so this line relies on mActionBar
        // already having a right button.
        mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
        
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The "list_type" extra is required: both the bundle and the type are used without null
        // checks.
        type = bundle.getString("list_type");
        
        mVehicleIds = new ArrayList<String>();
        mDeptIds = new ArrayList<String>();

        if (type.equals(FenceListActivity.EDIT_FENCE)) {
            // In edit mode the list item only supplies the id for the detail request; the form is
            // filled later and asynchronously, in uiSuccess.
            mEfenceBean =(EFenceListBean.EfenceBean)bundle.getSerializable("fence_detail");

            getEfenceDetail(mEfenceBean.efenceId);
            
            setTitles(R.string.edit_fence);
        } else {
            // In add mode the department list starts with the user's own department, and the
            // vehicle list holds only the bound private cars. For example, three private cars with
            // two bound give two ids.
            corpIds="createFence";
            mDeptIds.add(MyApplication.getPref().deptId);
            if(MyApplication.getPref().privateCars!=null){
                for (CarInfo carInfo : MyApplication.getPref().privateCars) {
                    if(carInfo.isBinded()){
                        mVehicleIds.add(carInfo.objId);
                    }
                }
            }
     
            setTitles(R.string.add_fence);
            // New fences start with trigger mode 0 and the full-day window 00:00 to 23:59.
            setTouchText(touchType);
            vStartTimeText.setText("00:00");
            vEndTimeText.setText("23:59");

        }
        // The advanced section always starts collapsed; the toggle in setListener opens it.
        vHideLayout.setVisibility(View.GONE);
        // Each picker is built once and reused on every tap of its row.
        mStarttimePicker = new OFDatePicker(this, 2);
        mEndtimePicker = new OFDatePicker(this, 2);
    }
    
    /**
     * Fills the form from a detail response, checking each section for null on its own, so a
     * missing section leaves its views unchanged. The cursor is put after the loaded name so
     * typing appends to it.
     */
    private void setData(EfenceDetailBean detail){
    
        if (detail.detail.basic != null) {
            vFenceName.setText(detail.detail.basic.efenceName);
            vFenceName.setSelection(vFenceName.getText().length());
        }

        if (detail.detail.area != null) {
            touchType = detail.detail.area.triggerMode;
            setTouchText(touchType);

        }

        if (detail.detail.area != null && detail.detail.area.areas != null && detail.detail.area.areas.size() != 0) {
            touchType = detail.detail.area.triggerMode;
            // The "chosen" label appears only when the detail holds at least one area, which
            // matches when uiSuccess sets areaInfo.
            vChooseArea.setText(getResources().getString(R.string.has_chose));
        }

        if (detail.detail.object != null && detail.detail.object.target != null
                && detail.detail.object.target != null) {
            
            
            // Only the first corp id is kept, and a missing or empty one becomes "".
            if(detail.detail.object.target.corpIds!=null&&detail.detail.object.target.corpIds.size()!=0&&!TextUtils.isEmpty(detail.detail.object.target.corpIds.get(0)))
                corpIds=detail.detail.object.target.corpIds.get(0);
            else
                corpIds="";
            // These replace the local lists with the server's lists, so later clear/add in
            // onActivityResult act on them. A null list becomes an empty one; no vehicle ids blocks saving.
            mVehicleIds=detail.detail.object.target.vehicleIds != null ? detail.detail.object.target.vehicleIds : new ArrayList<String>();
            mDeptIds=detail.detail.object.target.deptIds != null ? detail.detail.object.target.deptIds : new ArrayList<String>();
            vMonitorCar.setText(getResources().getString(R.string.has_chose));
        }
        
        // Empty times fall back to the same defaults as add mode; if the whole time section is
        // null, the text views keep whatever they already show.
        if(detail.detail.time !=null){
            
            if(TextUtils.isEmpty(detail.detail.time.timeStart))
                vStartTimeText.setText("00:00");
            else
                vStartTimeText.setText(detail.detail.time.timeStart);
            
            if(TextUtils.isEmpty(detail.detail.time.timeEnd))
                vEndTimeText.setText("23:59");
            else
                vEndTimeText.setText(detail.detail.time.timeEnd);
        }
    }

    /**
     * Turns a trigger mode into its label; for example, 1 gives driver_in_touch, and 5 gives
     * driver_out_touch like 2.
     */
    public void setTouchText(int touchType) {
        String text = "";
        if (touchType == 0)
            text = getResources().getString(R.string.driver_in_out_touch);
        else if (touchType == 1)
            text = getResources().getString(R.string.driver_in_touch);
        else
            text = getResources().getString(R.string.driver_out_touch);

        vTouchType.setText(text);
    }

    /**
     * The advanced row opens and closes the hidden section and swaps the arrow icon; every other
     * row goes to this activity's onClick.
     */
    private void setListener() {
        vAdvanceSetLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (vHideLayout.getVisibility() == View.GONE) {
                    vHideLayout.setVisibility(View.VISIBLE);
                    vAdvanceIcon.setBackgroundResource(R.drawable.icon_arrowup);
                } else {
                    vHideLayout.setVisibility(View.GONE);
                    vAdvanceIcon.setBackgroundResource(R.drawable.icon_arrow_bottom);
                }
            }
        });

        vFenceView.setOnClickListener(this);
        vTouchView.setOnClickListener(this);
        vMonitorView.setOnClickListener(this);
        vStartTimeView.setOnClickListener(this);
        vEndTimeView.setOnClickListener(this);
    }

    
    /**
     * The HUD key and the request name are the same, so uiSuccess can match the response by
     * threadName. The corpIds marker is replaced here, so a create started after the vehicles were
     * re-chosen sends "" instead.
     */
    public void saveEfenceItem(String efenceName, FenceArea fenceArea, int triggerMode, String start,
            String end) {
        showProgressHUD("createEfenceV1");
        
        if(corpIds.equals("createFence"))
            corpIds=MyApplication.getPref().corpId;
        
        netPost("createEfenceV1",
                PackagePostData.fenceAdd("1",corpIds , efenceName, mVehicleIds, mDeptIds, triggerMode,
                        fenceArea, start, end), OFBaseBean.class);
    }

    /**
     * Sends the same fields as a create, plus the fence id, and uses corpIds exactly as setData or
     * onActivityResult left it.
     */
    public void modifyEfenceItem(String efenceName, FenceArea fenceArea, String efenceId,
            int triggerMode, String start, String end) {
        showProgressHUD("modifyEfenceV1");
        netPost("modifyEfenceV1",
                PackagePostData.fenceModify("1", corpIds, efenceId, efenceName,
                        mVehicleIds, mDeptIds, triggerMode, fenceArea, start, end), OFBaseBean.class);
    }

    /**
     * Starts the request whose success fills areaInfo, mEfenceId and the form.
     */
    public void getEfenceDetail(String efenceId) {
        showProgressHUD("viewEfence");
        netPost("viewEfence", PackagePostData.fenceDetail(efenceId), EfenceDetailBean.class);
    }

    /**
     * Responses are told apart by threadName, which is the name given to netPost. A create or
     * modify closes the screen, a detail fills the form, and the base class handling always runs
     * afterwards.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        if (msg.threadName.equals("createEfenceV1") || msg.threadName.equals("modifyEfenceV1")) {
                finish();
        } else if (msg.threadName.equals("viewEfence")) {

            bean = (EfenceDetailBean) msg.responsebean;
            if (bean != null) {
                // Only the first area is used. mEfenceId comes from the basic section, or from
                // the list item when that section is missing.
                if (bean.detail.area != null && bean.detail.area.areas != null && bean.detail.area.areas.size() != 0) {
                    areaInfo = bean.detail.area.areas.get(0).areaInfo;
                }
                mEfenceId = bean.detail.basic != null ? bean.detail.basic.efenceId : mEfenceBean.efenceId;

                setData(bean);
            }
        }

        super.uiSuccess(msg);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {

        super.uiFinish(msg);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all rows, but only the three rows that open other screens use
        // it.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.add_fence_advance_strat_time_l:
                mStarttimePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String date) {
                        
                        vStartTimeText.setText(date);
                    }
                });

                break;

            case R.id.add_fence_advance_end_time_l:
                // The end picker checks the new end against the current start; a rejected end
                // leaves the old end time shown.
                mEndtimePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String date) {
                        
                        String start_time = vStartTimeText.getText().toString().trim();
                        
                        if(TimeUtil.compareTime(start_time, date, "HH:mm")){
                            Toast.makeText(AddEfenceActivity.this,R.string.time_out,Toast.LENGTH_LONG).show();
                            return ;
                        }
                        
                        vEndTimeText.setText(date);
                    }
                });

                break;
            case R.id.fence_touch_area_Image_l:
                // An existing area goes to the area screen for editing, together with the mode so
                // that screen can pick its buttons.
                if (areaInfo != null)
                    intent.putExtra("areaInfo", areaInfo);
                intent.putExtra("type", type);
                intent.setClass(AddEfenceActivity.this, AddEfenceAreaActivity.class);
                startActivityForResult(intent, 100);

                break;
            case R.id.fence_touch_type_Image_l:
                intent.putExtra("touchType", touchType);
                intent.setClass(AddEfenceActivity.this, AddEfenceTouchTypeActivity.class);
                startActivityForResult(intent, 200);
                break;

            // The lists and corpIds go through MyApplication's transfer store rather than as
            // intent extras, so the vehicle screen reads these same objects.
            case R.id.fence_monitor_car_Image_l:
                intent.putExtra("objId", mBindObjId);
                MyApplication.putToTransfer("carIds", mVehicleIds);
                MyApplication.putToTransfer("deptIds", mDeptIds);
                MyApplication.putToTransfer("corpIds", corpIds);
                
                intent.setClass(AddEfenceActivity.this, AddEfenceMonitorCarActivity.class);
                startActivityForResult(intent, 300);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by result code, not request code: 101 comes from the touch-type
        // screen, 102 from the vehicle screen and 10 from the area screen.
        if (resultCode == 101 && data != null) {
            touchType = data.getIntExtra("touchType", 0);
            setTouchText(touchType);
        } else if (resultCode == 102 && data != null) {

            // The selection was stored under "choiseSubDept" by the vehicle screen just before it
            // returned 102. Departments and corpIds are cleared, and only vehicle ids are rebuilt,
            // one per selected entry.
            List<CarInfos> carinfos = (List<CarInfos>) MyApplication.getFromTransfer("choiseSubDept");
            mVehicleIds.clear();
            mDeptIds.clear();
            corpIds="";
            for (CarInfos carinfo : carinfos) {
                mVehicleIds.add(carinfo.car.objId);
            }
            
            // When both lists end up empty, the label reads as the company's whole fleet;
            // otherwise it shows the plain "chosen" label.
            if(mVehicleIds.size()==0&&mDeptIds.size()==0)
                vMonitorCar.setText(R.string.has_choose_all_car_of_company);
            else
                vMonitorCar.setText(R.string.has_chose);
            
        } else if (resultCode == 10 && data != null) {
            // An area is kept only if the area screen returned one; the null check keeps the label
            // unchanged otherwise.
            areaInfo = (FenceArea) data.getSerializableExtra("areaInfoBack");
            if (areaInfo != null) {
                vChooseArea.setText(R.string.has_chose);
            }
        }
    }

}
