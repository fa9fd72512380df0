/*
 * Lists the user's points records page by page. onCreate requests page 0 with ten records, and the
 * pull container asks for further pages through its listener. Each request posts under the name
 * "webPointsRecord", which uiSuccess matches to replace the list for page 0 and append otherwise.
 * uiFinish stops the pull refresh before handing on to the base class.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MyPointAdapter;
import com.tordalia.app.bean.WebPointsRecordBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class PointsRecordActivity extends BaseActivtiy {
	private PullListVeiwContainer mPullContainer;
	private ListView listView;
	private MyPointAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_points_record);
		setTitles(R.string.points_record_txt);
		initView();
		// Page numbers start at 0 and each page holds 10 records.
		getWebPointsRecord(0,10);
		setListenter();
	}
	
	private void initView() {
		mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
			@Override
			public void getCurrentPageData(int pageNo) {
				// Called by the container for refresh or load-more; the page size stays 10 so page
				// numbers line up with the first load.
				getWebPointsRecord(pageNo,10);
			}
		});
		listView = mPullContainer.getListView();
		listView.setDivider(null);
		// The adapter starts empty and is attached to the recycle view, which is where uiSuccess
		// adds the records.
		adapter = new MyPointAdapter(new ArrayList<WebPointsRecordBean.RecordList>(), this);
		((LoadMoreRecycleView) findViewById(R.id.recycleview)).setAdapter(adapter, false);
	}

	private void setListenter() {
		
	}

	public void getWebPointsRecord(int pageNo,int pageSize) {
		String body = PackagePostData.webPointsRecord(MyApplication.getPref().userId, pageNo, pageSize);
		showProgressHUD("", "webPointsRecord");
		// The name passed here comes back as msg.threadName, which uiSuccess checks to route the
		// response.
		netPost("webPointsRecord", body, WebPointsRecordBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("webPointsRecord".equals(msg.threadName)) {
			WebPointsRecordBean responsebean = (WebPointsRecordBean) msg.responsebean; 
			if(responsebean!=null){
				int pageNo = responsebean.pageNo;
				int pages = responsebean.pages; 
				mPullContainer.setPages(pages);
				// Page 0 is the first load or a pull to refresh, so it replaces the records shown.
				if (pageNo == 0) {
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
				}
				// An empty or missing list on any page shows the no-data message instead of adding
				// rows.
				if(responsebean.detail.list!=null&&responsebean.detail.list.size()!=0){
					for (WebPointsRecordBean.RecordList recordList : responsebean.detail.list) {
						adapter.getData().add(recordList); 
						adapter.notifyDataSetChanged();
					}
				}else{
					mPullContainer.showEmpty(getResources().getString(R.string.have_no_data));
				}
				
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Stops the refresh indicator before the base class finishes handling the request.
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}
}
