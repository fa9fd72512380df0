/*
 * Shows the current vehicle exam faults for the default car as five category rows (power, chassis,
 * body, generic network and other), each with its fault count, and opens a detail screen with that
 * category's list when a row is tapped. onCreate wires the views, paints the title from the score
 * passed in the intent, lays down zero-count placeholder rows and requests the events. uiSuccess
 * then rebuilds the rows from the response. The rows live in the adapter's map keyed by position,
 * and the five category lists are kept in fields so the click handler can hand the tapped one on.
 * Choosing another car in the action bar refetches both the events and the last exam score.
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
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.VehicleExamListAdapter;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.bean.VehicleExamBean.VehicleExam;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class VehicleExamEventActivity extends ThreeShareActivity implements IActionBarCarItem{
    private ListView systemManageList;
    private VehicleExamListAdapter vehicleExamListAdapter;
    private Button shareBtn;
    String mScore="--";
    /**
     * Row tags: each row built in this class carries one of these, and the click listener matches
     * on them to pick the category list.
     */
    private static final String TAB_POWER = "power", TAB_CHASSIS = "chassis", TAB_BODY = "body", TAB_GENERICNETWORK = "genericNetwork", TAB_OTHER = "other";
    ArrayList<VehicleExam> hisTroubleCodeList,powerList,chassisList,bodyList,genericNetworkList,otherList;
    TextView tv_explain;
    /**
     * Object id of the selected car; empty means no car, and the history button and both request
     * methods check it before acting.
     */
    String objId="";
	TextView txt_titlenote;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_checkexam);
        setTitles(R.string.current_fault_title);
        mActionBar.showCar(this);
        setRightBtn(R.string.fault_his_title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a car there is no history to show, so a toast replaces the navigation.
                if (TextUtils.isEmpty(objId)) {
                    Toast.makeText(VehicleExamEventActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(VehicleExamEventActivity.this, FaultHistoryListActivity.class);
                    startActivity(intent);
                }
            }
        });
        
        /*
         * 必须确定有车辆，且车辆合法，才可以检测
         */
        if(MyApplication.getDefaultCar()==null){
            // With no default car the activity stops here, leaving the views, list and share
            // button unset and sending no request.
            objId = "";
            return;
        }else{
            objId = MyApplication.getDefaultCar().objId;
        }
        // The score arrives as a string extra; a missing or non-numeric value parses to -1 in
        // parseScore and leaves sharing disabled in setScoreText.
        mScore = getIntent().getStringExtra("scoreValue");
        txt_titlenote = (TextView) findViewById(R.id.checkexamnote);
        tv_explain = (TextView) findViewById(R.id.explain);
        // Spaces in the configured explanation text become line breaks.
        tv_explain.setText(MyApplication.getInitPref().moreExamDetail.replace(" ","\n"));
        shareBtn = (Button) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A snapshot of the current screen is saved to a file and shared with a caption
                // chosen by score band.
                File file= AndroidUtils.DrawCacheView(VehicleExamEventActivity.this);
                int scoreInt = parseScore(mScore);
                String scoreText="";
                // There are three bands: 80 and above, 61 to 79, and 60 or below, so a score of 75
                // takes the middle caption. Sharing is only enabled for scores above 0, so in
                // practice the lowest band covers 1 to 60.
                if (scoreInt >= 80) {
                    scoreText=getResources().getString(R.string.my_drying_condition_index)+scoreInt + getResources().getString(R.string.pay_attention_to_vehicle_safely);
                } else if(scoreInt > 60&&scoreInt<80){
                    scoreText=getResources().getString(R.string.my_drying_condition_index_only)+ scoreInt + getResources().getString(R.string.maintenance_is_not_enough);
                }else if(scoreInt<=60){
                    scoreText=getResources().getString(R.string.dizzy)+ scoreInt + getResources().getString(R.string.need_check);
                }
                AndroidUtils.ShareSDK(VehicleExamEventActivity.this, "", file,scoreText);
            }
        });

        systemManageList = (ListView) findViewById(R.id.listview);
        vehicleExamListAdapter = new VehicleExamListAdapter(systemManageList.getContext());
        systemManageList.setAdapter(vehicleExamListAdapter);
        systemManageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position maps directly to a map key, because rows are always appended at
                // key map.size() starting from 0 after a clear.
                VehicleExamManageListRow itemData = (VehicleExamManageListRow) vehicleExamListAdapter.getDataMap().get(position);
                Intent it = new Intent();
                // A category with no faults shows a toast and returns without navigating;
                // otherwise the title goes in the intent and the list itself goes through
                // MyApplication's transfer store under the key "list".
                if (itemData.tag.equals(TAB_POWER)) {
                    if (getSize(powerList) == 0) {
                        Toast.makeText(VehicleExamEventActivity.this, R.string.no_power_system_failure, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        it.putExtra("title", getResources().getString(R.string.power_system_current_fault));// 传标题
                        MyApplication.putToTransfer("list", powerList);
                    }
                } else if (itemData.tag.equals(TAB_CHASSIS)) {
                    if (getSize(chassisList) == 0) {
                        Toast.makeText(VehicleExamEventActivity.this, R.string.no_chassis_system_failure, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        it.putExtra("title", getResources().getString(R.string.chassis_system_current_fault));// 传标题
                        MyApplication.putToTransfer("list", chassisList);
                    }
                } else if (itemData.tag.equals(TAB_BODY)) {
                    if (getSize(bodyList) == 0) {
                        Toast.makeText(VehicleExamEventActivity.this, R.string.no_body_system_failure, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        it.putExtra("title", getResources().getString(R.string.body_system_current_fault));// 传标题
                        MyApplication.putToTransfer("list", bodyList);
                    }
                } else if (itemData.tag.equals(TAB_GENERICNETWORK)) {
                    if (getSize(genericNetworkList) == 0) {
                        Toast.makeText(VehicleExamEventActivity.this, R.string.signal_system_current_fault, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        it.putExtra("title", getResources().getString(R.string.signal_system_current_fault));// 传标题
                        MyApplication.putToTransfer("list", genericNetworkList);
                    }
                } else if (itemData.tag.equals(TAB_OTHER)) {
                    if (getSize(otherList) == 0) {
                        Toast.makeText(VehicleExamEventActivity.this, R.string.no_other_events, Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        it.putExtra("title", getResources().getString(R.string.current_fault_title));// 传标题
                        MyApplication.putToTransfer("list", otherList);
                    }
                    
                }
                it.setClass(VehicleExamEventActivity.this, VehicleExamDetailActivity.class);
                startActivity(it);
            }
        });
        
        // Order matters here: the title and share button need the views found above, and the
        // placeholder rows stay on screen until getVehicleExamEvent's response replaces them.
        setScoreText();
        initSystemManageList();
        getVehicleExamEvent();
    }
    /**
     * Returns -1 for any value Integer.parseInt rejects, including null and "--", so callers can
     * treat anything at or below 0 as no score.
     */
    public int parseScore(String mScore){
        int score=-1;
        try {
            score=Integer.parseInt(mScore);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            score=-1;
        }
        return score;
    }
    
    public void setScoreText(){
        String lpnoStr = MyApplication.getDefaultCar()==null?"":MyApplication.getDefaultCar().getLpnoName();
		String title=String.format(getString(R.string.check_detail_title), lpnoStr,AndroidUtils.isStringEmpty(mScore) ? "--" : mScore);
		txt_titlenote.setText(title);
		// Sharing needs a real score, so "--" or 0 leaves the button disabled.
		if (parseScore(mScore) <= 0) {
            shareBtn.setEnabled(false);
        } else {
            shareBtn.setEnabled(true);
        }
    }
    
    /**
     * Treats a null category list as empty.
     */
    public int getSize(ArrayList list){
        if(list==null) return 0;
        else return list.size();
    }

    private void getVehicleExamEvent() {
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        // The thread name given to netPost identifies this request; uiSuccess, uiError and
        // uiFailure branch on that name.
        showProgressHUD("", "getVehicleExamEvent");
        netPost("getVehicleExamEvent", PackagePostData.getVehicleExamEvent(objId), VehicleExamBean.class);
    }
    private void getLastVehicleExam() {
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        // Unlike the event request, this shows no progress HUD; its result only updates the score
        // title and share button.
        netPost("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(objId), GetLastVehicleExamV1Bean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        if ("getVehicleExamEvent".equals(netMessage.threadName)) {
            VehicleExamBean bean = (VehicleExamBean) netMessage.responsebean;
            // The placeholder rows are dropped before the response rows are appended, so a
            // successful reply yields five rows in the same order as initSystemManageList.
            vehicleExamListAdapter.clear();
            if (bean.result == 0) {
                // The lists are kept in fields so the click listener can pass the tapped
                // category's list on.
                powerList=bean.detail.power;
                parseArray(powerList, getResources().getString(R.string.power_system), TAB_POWER, R.drawable.condition_power);
                chassisList=bean.detail.chassis;
                parseArray(chassisList, getResources().getString(R.string.chassis_system), TAB_CHASSIS, R.drawable.condition_chasis);
                bodyList=bean.detail.body;
                parseArray(bodyList, getResources().getString(R.string.body_system), TAB_BODY, R.drawable.condition_body);
                genericNetworkList=bean.detail.genericNetwork;
                parseArray(genericNetworkList, getResources().getString(R.string.signal_system), TAB_GENERICNETWORK, R.drawable.condition_signal);
                otherList=bean.detail.other;
                // Parameter values are blanked for every item in the other category before its row
                // is added; the same list object is what the click listener later hands on.
                if(otherList!=null){
                    for(VehicleExam vehicleExam:otherList){
                        vehicleExam.paramValue = "";
                    }
                }
                parseArray(otherList, getResources().getString(R.string.other_events), TAB_OTHER, R.drawable.condition_others);
                vehicleExamListAdapter.notifyDataSetChanged();
            }
        }else if ("getLastVehicleExamV1".equals(netMessage.threadName)) {
            GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) netMessage.responsebean;
            if("1".equals(bean.detail.examResultType)){//验证成功，显示分数
                mScore=bean.detail.examScore;
            }else{//验证失败，不显示分数
                mScore="--";
            }
            // Refreshes the title and enables or disables sharing for the new score.
            setScoreText();
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        Toast.makeText(this, netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
        // When the event request fails the list falls back to the five zero-count rows, so the
        // screen keeps its layout.
        if ("getVehicleExamEvent".equals(netMessage.threadName)) {
            initSystemManageList();
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        Toast.makeText(this, netMessage.errors, Toast.LENGTH_SHORT).show();
        // Same fallback as uiError, with the network error text shown instead of the server's
        // result note.
        if ("getVehicleExamEvent".equals(netMessage.threadName)) {
            initSystemManageList();
        }
    }

    /**
     * 将车辆体检数据解析到列表中
     */
    private void parseArray(ArrayList<VehicleExam> dataJsArray, String name, String tag, int imageId) {
        // The count is the list's size, or 0 when the category is absent; three power faults, for
        // example, give a power row with count 3.
        int count = 0;
        if(dataJsArray!=null)count = dataJsArray.size();
        Map<Integer, Object> map = vehicleExamListAdapter.getDataMap();
        VehicleExamManageListRow obj = new VehicleExamManageListRow(name, tag, imageId, count);
        // Appends at the next free key, so the row's key equals its list position.
        map.put(map.size(), obj);
    }

    private void initSystemManageList() {
        Map<Integer, Object> map = vehicleExamListAdapter.getDataMap();
        vehicleExamListAdapter.clear();
        vehicleExamListAdapter.notifyDataSetChanged();

        // After the clear, rows are keyed by map.size(), giving keys 0 to 4 in the same order
        // uiSuccess uses.
        VehicleExamManageListRow obj = new VehicleExamManageListRow(getResources().getString(R.string.power_system), TAB_POWER, R.drawable.condition_power, 0);
        map.put(map.size(), obj);

        obj = new VehicleExamManageListRow(getResources().getString(R.string.chassis_system), TAB_CHASSIS, R.drawable.condition_chasis, 0);
        map.put(map.size(), obj);

        obj = new VehicleExamManageListRow(getResources().getString(R.string.body_system), TAB_BODY, R.drawable.condition_body, 0);
        map.put(map.size(), obj);

        obj = new VehicleExamManageListRow(getResources().getString(R.string.signal_system), TAB_GENERICNETWORK, R.drawable.condition_signal, 0);
        map.put(map.size(), obj);
        
        obj = new VehicleExamManageListRow(getResources().getString(R.string.other_events), TAB_OTHER, R.drawable.condition_others, 0);
        map.put(map.size(), obj);

        vehicleExamListAdapter.notifyDataSetChanged();

    }

    /**
     * Model for one category row: label, routing tag, icon resource and fault count.
     */
    public class VehicleExamManageListRow {
        public int imageId;
        public String name;
        public String tag;
        public int count;
        public VehicleExamManageListRow(String name, String tag, int drawId, int count) {
            this.name = name;
            this.tag = tag;
            this.imageId = drawId;
            this.count= count;
        }
    }
    @Override
    public void actionCarItem(CarInfo carInfo) {
        // Switching cars replaces objId, then reloads both the fault rows and the last exam score,
        // which updates the title and share button through uiSuccess.
        objId = carInfo.objId;
        getVehicleExamEvent();
        getLastVehicleExam();
    }
}
