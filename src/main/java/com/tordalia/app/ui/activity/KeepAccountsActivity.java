/*
 * Shows the default car's expense records page by page. getList posts the request for pageNo.
 * uiSuccess shows the reported total and turns each record that has a full day and a type into a
 * KeepAccountsInfo for the sticky-header adapter. Scrolling to the last row asks for the next
 * page, a failed request steps pageNo back, and loading keeps one request out at a time until
 * uiFinish. Returning from AddAccountsActivity with RESULT_OK reloads from page 0 so the new
 * expense and total appear.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.KeepAccountAdapter;
import com.tordalia.app.bean.VehicleBusinessHisListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Expense book of the default car: its expenses grouped by day, the total, and an add button
 * that opens AddAccountsActivity.
 */
public class KeepAccountsActivity extends BaseActivtiy {

	/** One expense: its type id (R.array.accountId), amount and "yyyy-MM-dd" day. */
	public static class KeepAccountsInfo {
		public String type;
		public String cost;
		public String handleDate;
	}

	/**
	 * Request code that picks out the AddAccountsActivity result in onActivityResult.
	 */
	private static final int REQUEST_ADD = 1;
	private KeepAccountAdapter mAdapter;
	private TextView mTotal;
	private int pageNo, pages;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keep_accounts);
		setTitles("Expenses");
		setRightBtn(R.string.add_account, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(KeepAccountsActivity.this, AddAccountsActivity.class), REQUEST_ADD);
			}
		});
		mTotal = (TextView) findViewById(R.id.total_cost);
		mAdapter = new KeepAccountAdapter(this);
		StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page only when the last row is visible, more pages remain and no
				// request is out. With pages 2, only one scroll load happens.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && pageNo < pages - 1 && !loading) {
					pageNo++;
					getList();
				}
			}
		});
		getList();
	}

	private void getList() {
		// With no default car, only a toast is shown. pages then stays 0, so scrolling starts no
		// further loads.
		if (MyApplication.getDefaultCar() == null) {
			showToast(getString(R.string.has_not_add_car));
			return;
		}
		loading = true;
		netPost("vehicleBusinessHisList", PackagePostData.findVehicleBusinessHisList(MyApplication.getDefaultCar().objId, "", pageNo), VehicleBusinessHisListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (!"vehicleBusinessHisList".equals(msg.threadName)) {
			return;
		}
		VehicleBusinessHisListBean bean = (VehicleBusinessHisListBean) msg.responsebean;
		// Page 0 replaces the rows and later pages are appended. The total text is replaced on
		// every page.
		if (pageNo == 0) {
			mAdapter.getData().clear();
		}
		pages = bean.pages;
		if (bean.detail != null) {
			mTotal.setText(bean.detail.totalCost);
			if (bean.detail.vehicleBusinessHisList != null) {
				for (VehicleBusinessHisListBean.VehicleBusinessInfo item : bean.detail.vehicleBusinessHisList) {
					// The day headers need a "yyyy-MM-dd" day and the rows a type.
					if (item.handleDate == null || item.handleDate.length() < 10 || item.type == null) {
						continue;
					}
					KeepAccountsInfo info = new KeepAccountsInfo();
					info.type = item.type;
					info.cost = item.cost;
					// Keeps only the first ten characters, the yyyy-MM-dd day, and drops any time
					// after it, so entries of the same day compare equal under one header.
					info.handleDate = item.handleDate.substring(0, 10);
					mAdapter.getData().add(info);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if (pageNo > 0) {
			pageNo--;
		}
		super.uiError(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if (pageNo > 0) {
			pageNo--;
		}
		super.uiFailure(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		loading = false;
		super.uiFinish(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
			// Starting again from page 0 clears the old rows and reloads the total along with the
			// new entry.
			pageNo = 0;
			getList();
		}
	}
}
