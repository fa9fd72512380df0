/*
 * Lists payment orders for one vehicle, identified by the lpno and vehicleId extras. onCreate
 * attaches a loading footer and then posts one order list request. uiSuccess appends the returned
 * orders to the adapter and shows an end or empty message in the footer, while uiError and
 * uiFailure show the server note or the error text there. The scroll listener and clear work on
 * paging state guarded by the getNext flag, which uiFinish sets back after each reply.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tordalia.app.adapter.HistoryOrderListItemAdapter;
import com.tordalia.app.bean.OrderPaymentListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class HistoryOrderListActivity extends BaseActivtiy {
	/**
	 * Zero-based page index, advanced by the scroll listener and bounded by pages.
	 */
	private int currentPage = 0;
	private final int rows = 10;
	/**
	 * Cleared while a page step is pending and set true again in uiFinish, so bottom-of-list
	 * events advance at most one page per reply.
	 */
	private boolean getNext = true;
	private ListView mListView;
	private int pages = 0;
	private MyFootView footview;
	private String mLpno;
	private String mVehicleId;
	private HistoryOrderListItemAdapter historyOrderListItemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyorderlist);
		setTitles(R.string.title_historyorderlistactivity);
		Intent intent = getIntent();
		mLpno = intent.getStringExtra("lpno");
		mVehicleId = intent.getStringExtra("vehicleId");
		mListView = (ListView) findViewById(R.id.listview);

		historyOrderListItemAdapter = new HistoryOrderListItemAdapter(this);

		footview = new MyFootView(this);
		// The footer cannot be selected and is added before setAdapter, which older Android
		// versions require.
		mListView.addFooterView(footview, null, false);
		mListView.setAdapter(historyOrderListItemAdapter);
		footview.showGetingProgress();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// reached the bottom of the list
				if (totalItemCount == firstVisibleItem + visibleItemCount) {
					// With pages set to 3 the index moves from 0 to 1 to 2 and stops, since it
					// must be below pages minus one before each step.
					if (getNext && currentPage < pages - 1) {
						getNext = false;
						currentPage++;
					}
				}
			}
		});
		getOrderPaymentList();
	}

	/**
	 * Re-adds the footer, re-sets the adapter and resets paging to the first page with requests
	 * allowed again.
	 */
	public void clear() {
		mListView.removeFooterView(footview);
		mListView.addFooterView(footview, null, false);
		mListView.setAdapter(historyOrderListItemAdapter);
		currentPage = 0;
		getNext = true;
	}

	public void getOrderPaymentList() {
		String orderStatus = "";
		String vulIds = "1,2";
		String playno = mLpno;
		String vehicleIds = mVehicleId; // 车辆
		String infoId = "";// 信息ID
		// Requests the orders for this plate and vehicle, with the fixed id list 1,2.
		String postData = PackagePostData.getOrderPaymentList(orderStatus, vulIds, playno, vehicleIds, infoId);
		netPost("getOrderPaymentList", postData, OrderPaymentListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			ArrayList<OrderPaymentListBean.OrderPaymentInfo> infoList = ((OrderPaymentListBean) msg.responsebean).detail.orderList;

			int number = infoList.size();
			for (OrderPaymentListBean.OrderPaymentInfo orderPaymentInfo : infoList) {
				historyOrderListItemAdapter.getData().add(orderPaymentInfo);
			}
			// An empty reply shows the no-results text; otherwise the list is refreshed and the
			// footer shows the all-loaded text.
			if (number <= 0) {
				footview.showGetOverText(getString(R.string.result_historyorderlistactivity));
			} else {
				footview.showGetOverText(getString(R.string.getalldata));
				historyOrderListItemAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			getNext = true;
		}
		super.uiFinish(msg);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			// Shows the server's result note in the footer in place of the loading indicator.
			footview.showGetOverText(msg.responsebean.resultNote);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			// Shows the failure text in the footer.
			footview.showGetOverText(msg.errors);
		}
	}

}
