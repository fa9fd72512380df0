/*
 * Shows the user's points screen: the total points, today's earned points from the task list, and
 * a paged list of point records. Each request is sent through netPost under a name
 * ("webPointsRecord", "taskList", "getUserPoints"). uiSuccess, uiError and uiFailure route each
 * response by matching msg.threadName. Records load page 0 with size 10 first, and later pages
 * load when LoadMoreRecycleView calls loadMoreData. The total is fetched again on every onResume.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MyPointAdapter;
import com.tordalia.app.bean.GetUserPointsBean;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.bean.WebPointsRecordBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的积分
 */
public class MyPointsActivity extends BaseActivtiy {

	@BindView(R.id.recycleview) LoadMoreRecycleView vRecycleView;
	@BindView(R.id.get_point) TextView vMyPoint;
	@BindView(R.id.daily_task_title) TextView vTodayPoint;
	@BindView(R.id.have_no_record) TextView vNodataTv;
	
	private ListView list_view;
	/**
	 * The adapter's backing list; each loaded page is appended to it through addData.
	 */
	private List<WebPointsRecordBean.RecordList> data = new ArrayList<WebPointsRecordBean.RecordList>();
	private MyPointAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_my_points);
		ButterKnife.bind(this);
		setTitles(R.string.my_points_txt);
		initView();
		// Only this first page shows the progress HUD; scroll-triggered pages pass false.
		getWebPointsRecord(0, 10, true);
		getTask(MyApplication.getPref().userId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched in onResume so the total updates after returning from the daily task screen.
		getUserPoints();
	}
	
	private void initView() {
		adapter = new MyPointAdapter(data, this);
		vRecycleView.setAdapter(adapter, true);
		vRecycleView.setmItemClick(new LoadMoreRecycleView.ListItemClick() {
			
			@Override
			public void onItemclick(BaseQuickAdapter adapter, View view,int position) {
			}
		});
		
		vRecycleView.setCallBack(new LoadMoreRecycleView.RefreshCallBack() {
			
			@Override
			public void loadMoreData(int page) {
				getWebPointsRecord(page, 10, false);
			}
		});
	}

	
	
	 public void getWebPointsRecord(int page,int pageSize,boolean isShow) {
		String webPointsRecord = PackagePostData.webPointsRecord(MyApplication.getPref().userId, page, pageSize);
		if(isShow){
			showProgressHUD("", "webPointsRecord");
		}
		// The first argument becomes msg.threadName, which uiSuccess and the error callbacks match
		// on.
		netPost("webPointsRecord", webPointsRecord, WebPointsRecordBean.class);
	}
	 
	 private void getTask(String userId){
		 String packageData=PackagePostData.taskList(userId);
		 showProgressHUD("taskList");
		 netPost("taskList",packageData,TaskListBean.class);
	 }

     public void getUserPoints() {
		String getUserPoints = PackagePostData.getUserPoints(MyApplication.getPref().userId);
		showProgressHUD("", "getUserPoints");
		netPost("getUserPoints", getUserPoints, GetUserPointsBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if("webPointsRecord".equals(msg.threadName)) {
			WebPointsRecordBean responsebean = (WebPointsRecordBean)msg.responsebean;
			// An empty or null page appends nothing. The paging counters and LoadComplete still
			// run, so the list leaves its loading state.
			if(responsebean.detail.list != null && responsebean.detail.list.size() != 0) {
				adapter.addData(responsebean.detail.list);
			}
			vRecycleView.setTotalRecordNum(responsebean.totalRecordNum);
			vRecycleView.setPageNum(responsebean.pages);
			vRecycleView.LoadComplete();
			
		}else if ("getUserPoints".equals(msg.threadName)) {
			GetUserPointsBean response=(GetUserPointsBean)msg.responsebean;
			if(response.detail.points!=null){
				// Left unchanged when the server sends no points value.
				vMyPoint.setText(response.detail.points);
			}
			
		}else if("taskList".equalsIgnoreCase(msg.threadName)){
			TaskListBean response=(TaskListBean)msg.responsebean;
			// Fills the daily-points string resource with addedPoints from the task list.
			vTodayPoint.setText(getString(R.string.daily_point_get, response.detail.addedPoints));
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if("webPointsRecord".equals(msg.threadName)) {
			// Only record-page errors need handling here, to end the load-more state; other
			// requests fall back to the base class.
			vRecycleView.loadFail();
		}
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if("webPointsRecord".equals(msg.threadName)) {
			vRecycleView.loadFail();
		}
	}

	@OnClick(R.id.daily_task_layout)
	public void gotoDailyTask(){
		Intent intent=new Intent(this,MyTaskActivity.class);
		intent.putExtra("tag", 0);
		// Opens the task screen with tag 0, for a result with request code 200.
		startActivityForResult(intent, 200);
	}
}
