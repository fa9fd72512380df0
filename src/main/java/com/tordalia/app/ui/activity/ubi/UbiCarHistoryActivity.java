/*
 * Shows one day's driving segments for the device id passed in the intent, and sets the action
 * bar's right button from the stored bind state of that car. onCreate sends one segment-list
 * request covering the whole day. The BaseActivtiy network callbacks deliver the result back to
 * this activity. On success, the list, the empty view and the footer are refreshed together; on
 * failure or error, only the empty view is shown. An activity result with request and result code
 * 1000 hides the right button.
 */
package com.tordalia.app.ui.activity.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.UbiRoadHistoryAdapter;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class UbiCarHistoryActivity extends BaseActivtiy{
	private ListView lvHistory;
	private UbiRoadHistoryAdapter adapter;
	private String obdId,time;
	/**
	 * Reused for every response: it is cleared and refilled in uiSuccess, then handed to the
	 * adapter.
	 */
	private ArrayList<RoadSegItem> list=new ArrayList<RoadSegItem>();
	private RelativeLayout rlEmpty;
	private View footView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubi_car_history);
		setTitles(getString(R.string.driving_record));
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		lvHistory = (ListView) findViewById(R.id.lv_history);
		// The footer is added before setAdapter, which older ListView versions require, and stays
		// hidden until a non-empty result arrives.
		footView=getLayoutInflater().inflate(R.layout.view_ubi_foot, null);
		lvHistory.addFooterView(footView);
		footView.setVisibility(View.GONE);
		adapter=new UbiRoadHistoryAdapter(this);
		lvHistory.setAdapter(adapter);
		obdId=getIntent().getStringExtra("objId");
		time=getIntent().getStringExtra("time");
		if (TextUtils.isEmpty(obdId)||TextUtils.isEmpty(time)) {
			rlEmpty.setVisibility(View.VISIBLE);
		}else {
			// The date in time gets fixed clock parts, so a day D is queried from "D 00:00:00" to
			// "D 23:59:59".
			getHistory(obdId, time+" 00:00:00", time+" 23:59:59");
		}
		// This runs even when time is missing, so the button state is set whenever an id is
		// present.
		if (!TextUtils.isEmpty(obdId)) {
			getCars(obdId);
		}
		
	}

	private void getHistory(String obdId,String startTime,String endTime) {
		// The same name tags the request, and uiSuccess matches it against threadName to pick out
		// this response.
		showProgressHUD(null, "TrackSegmentListWithTime");
		netPost("TrackSegmentListWithTime",
				PackagePostData.trackSegmentListWithTime(obdId,startTime,endTime), TrackSegmentListWithTimeBean.class);
	}
	
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if ("TrackSegmentListWithTime".equals(netMessage.threadName)) {
			adapter.clear();
			TrackSegmentListWithTimeBean responsebean = (TrackSegmentListWithTimeBean) netMessage.responsebean;
			list.clear();
			// A non-empty list hides the empty view and shows the footer; an empty list does the
			// reverse and leaves the adapter empty.
			if(responsebean.detail.segList.size()>0){
				rlEmpty.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			}else {
				rlEmpty.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
			}
			
			for (RoadSegItem roadSegItem : responsebean.detail.segList) {
				// Each segment's used flag is reset to 0 before the adapter sees it.
				roadSegItem.used=0;
				list.add(roadSegItem);
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		// The list and footer keep their previous state; only the empty view is forced visible.
		rlEmpty.setVisibility(View.VISIBLE);
	}
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		rlEmpty.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// Hides the right action bar button when the matching car is already bound
	private void getCars(String obdId) {
		// Every stored private car is checked. A car whose objId matches hides the button if
		// isBind is 1 and shows it otherwise. With several matches the last one decides, and with
		// none the button is left unchanged.
		for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
			if (MyApplication.getPref().privateCars.get(i).objId.equals(obdId)) {
				if (MyApplication.getPref().privateCars.get(i).isBind==1) {
					mActionBar.getRightButton().setVisibility(View.GONE);
				}else {
					mActionBar.getRightButton().setVisibility(View.VISIBLE);
				}
			}
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1000; any other combination leaves the button as it is.
		if (requestCode==1000 && resultCode==1000) {
			mActionBar.getRightButton().setVisibility(View.GONE);
		}
		
		
	}
}
