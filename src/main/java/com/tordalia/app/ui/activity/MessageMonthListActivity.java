/*
 * Shows monthly report messages in a list grouped under sticky month headers, loads them page by
 * page and opens a selected report in ServiceUrlActivity. onCreate and onNewIntent call
 * getMsgList, which posts a "msgListPage" request; uiSuccess flattens the response into
 * reportMonthdata and rebuilds isReadStatus through readStatus. MessageAdapter reads both
 * collections to draw rows and headers. The scroll listener asks for the next page only while
 * getNext is true; getNext is cleared for each page request and set again in uiFinish, so page
 * requests do not overlap. onResume marks the row opened from onItemClick as read on the device.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MonthReportBean;
import com.tordalia.app.bean.MonthReportBean.DetailBean.ReportListBean;
import com.tordalia.app.bean.MonthReportBean.DetailBean.ReportListBean.ListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMonthListActivity extends BaseActivtiy {
	MessageAdapter mAdapter;
	String msgType;
	private boolean getNext;
	private int pageNo, pages;
	private StickyListHeadersListView mListview;
	int titleId = 0;
	MyFootView mFootView;
	/**
	 * Flattened rows from every page loaded so far, in response order; both the adapter and the
	 * click handler index into it by list position.
	 */
	private ArrayList<ListBean> reportMonthdata = new ArrayList<ListBean>();
	/**
	 * Position of the row last opened, kept until onResume; -1 means no row was opened.
	 */
	private int selectPosition = -1;
	ListBean mItem;
	private String baseReportUrl;
	/**
	 * Maps each reportMonth to "0" if any row of that month is unread, else "1"; the header view
	 * hides its icon for "1".
	 */
	private Map<String, String> isReadStatus = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_message_type_list);
		// Tapping the action bar scrolls the list back to its first row.
		mActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListview.setSelection(0);
			}
		});
		msgType = getIntent().getStringExtra("msgType");
		initTitle();
		SharedPreferences preferences = InitPrefenrence.getSharedPreferences(this);
		// An empty URL turns off row clicks, since onItemClick opens a report only when this is
		// non-empty.
		baseReportUrl = preferences.getString("monthReportUrl", "");
		mListview = (StickyListHeadersListView) findViewById(R.id.listView1);
		mAdapter = new MessageAdapter();
		mFootView = new MyFootView(this);
		mListview.addFooterView(mFootView, null, false);
		mListview.setAdapter(mAdapter);
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is the last row and another page exists; for
				// example, with pages = 3 it requests pages 1 and 2, then stops because 2 < 2 is
				// false.
				if (totalItemCount == (firstVisibleItem + visibleItemCount) && pageNo < (pages - 1)) {
					if (getNext) {
						getNext = false;
						pageNo++;
						getMsgList();
					}
				}
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!TextUtils.isEmpty(baseReportUrl)) {
					selectPosition = position;
					Intent intent = new Intent();
					// The report is addressed by appending the row's recId as the recId query
					// parameter to the stored base URL.
					intent.putExtra("url", baseReportUrl + "?recId=" + reportMonthdata.get(position).recId);
					intent.putExtra("name", getResources().getString(titleId));
					intent.setClass(MessageMonthListActivity.this, ServiceUrlActivity.class);
					startActivityForResult(intent, 101);
				}
			}
		});
		getMsgList();
	}

	private void initTitle() {
		int _msgType = 0;
		try {
			// A missing or non-numeric msgType falls back to type 0 for the title.
			_msgType = Integer.parseInt(msgType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		titleId = DNAMessageType.getTypeString(_msgType);
		setTitles(titleId);
		// Sets this message type's count to zero in the application-wide counts before
		// getMessageAllCount runs.
		MyApplication.messageCounts.put(msgType, 0);
		MyApplication.getMessageAllCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		msgType = getIntent().getStringExtra("msgType");
		initTitle();
		// Requests the first page again; a response reporting pageNo 0 replaces the old rows
		// instead of appending.
		pageNo = 0;
		getMsgList();
	}

	public class MessageAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private LayoutInflater inflater;
		private SimpleDateFormat mFormater;

		MessageAdapter() {
			// Month headers are keyed on reportMonth parsed in yyyy-MM form, so getHeaderId works
			// only for that format.
			mFormater = new SimpleDateFormat("yyyy-MM");
			inflater = LayoutInflater.from(MessageMonthListActivity.this);
		}

		public void clear() {
			reportMonthdata.clear();
			notifyDataSetChanged();
		}

		public void removeItem(ListBean item) {
			reportMonthdata.remove(item);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return reportMonthdata.size();
		}

		@Override
		public ListBean getItem(int position) {
			return reportMonthdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_message_month, parent, false);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_car_title);
				holder.llMonth = (LinearLayout) convertView.findViewById(R.id.ll_month);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ListBean item = reportMonthdata.get(position);
			if (item != null) {
				holder.tvName.setText(item.licensePlateNo);
				holder.tvTitle.setText(item.title);
			}
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_message_month_head, parent, false);
				holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
				holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Sticky headers are drawn from the row at the given position, so the month and read
			// icon come from that row's reportMonth.
			ListBean item = reportMonthdata.get(position);
			if (item != null) {
				holder.tvMonth.setText(item.reportMonth);
				if (isReadStatus.get(item.reportMonth).equals("1")) {
					holder.img.setVisibility(View.GONE);
				} else {
					holder.img.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			ListBean item = getItem(position);
			long headerId = 0l;
			try {
				headerId = mFormater.parse(item.reportMonth).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return headerId;
		}

	}

	private static class ViewHolder {
		TextView tvMonth;
		RelativeLayout ll;
		ImageView img;
		TextView tvName;
		TextView tvTitle;
		LinearLayout llMonth;
	}

	private void getMsgList() {
		// Removing before adding keeps exactly one footer at the end, including after a successful
		// load removed it.
		mListview.removeFooterView(mFootView);
		mListview.addFooterView(mFootView, null, false);
		mFootView.showGetingProgress();
		netPost("msgListPage", PackagePostData.monthReportList(pageNo), MonthReportBean.class);
	}

	private void deleteMsgList(String recordId) {
		List<String> params = new ArrayList<String>();
		params.add(recordId);
		netPost("deleteMsgList", PackagePostData.deleteMsgList(params), OFBaseBean.class);
	}

	private void cleanAllMsg() {
		netPost("cleanAllMsg", PackagePostData.cleanAllMsg(msgType), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("msgListPage".equals(netMessage.threadName)) {
			MonthReportBean responsebean = (MonthReportBean) netMessage.responsebean;
			// Paging state is taken from the response rather than the local counter, so the scroll
			// check uses the server's page number and total.
			pageNo = responsebean.pageNo;
			pages = responsebean.pages;
			if (pageNo == 0) {
				reportMonthdata.clear();
			}
			// Each report group holds its own list of rows; they are appended in order, ending up
			// as one list whose headers come from getHeaderId.
			for (ReportListBean bean1 : responsebean.detail.reportList) {
				for (ListBean bean2 : bean1.list) {
					reportMonthdata.add(bean2);
				}
			}
			// An empty group list leaves the footer in place showing the no-data text instead of
			// the progress indicator.
			if (responsebean.detail.reportList.size() > 0) {
				mListview.removeFooterView(mFootView);
				readStatus();
			} else {
				mFootView.showGetOverText(getString(R.string.no_data));
			}
			mAdapter.notifyDataSetChanged();
		} else if ("deleteMsgList".equals(netMessage.threadName)) {
			Toast.makeText(MessageMonthListActivity.this, getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
			mAdapter.removeItem(mItem);
		} else if ("cleanAllMsg".equals(netMessage.threadName)) {
			Toast.makeText(MessageMonthListActivity.this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
			mAdapter.clear();
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		mFootView.showGetOverText(netMessage.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		mFootView.showGetOverText(netMessage.errors);
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
		// Re-enables paging from the scroll listener once the current request has ended, whatever
		// its outcome.
		getNext = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reportMonthdata != null && reportMonthdata.size() > 0 && selectPosition >= 0 && selectPosition < reportMonthdata.size()) {
			// Marks the opened row as read on the device only and refreshes its month's header
			// icon. selectPosition is -1 when no row was opened.
			if (reportMonthdata.get(selectPosition) != null && reportMonthdata.get(selectPosition).readStatus != null && reportMonthdata.get(selectPosition).readStatus.equals("0")) {
				reportMonthdata.get(selectPosition).readStatus = "1";
				readStatus();
				mAdapter.notifyDataSetChanged();
			}

		}
		selectPosition = -1;
	}

	/**
	 * 创建标示月份是否全部已读
	 */
	public void readStatus() {
		// A row is marked "0" when unread; a later "1" in the same month never overwrites "0". For
		// rows A "1", A "0", B "1", the map ends with A as "0" and B as "1". The map is replaced
		// on every call, so months no longer present drop out.
		String strBefor = reportMonthdata.get(0).reportMonth;
		String strLater = "";
		isReadStatus = new HashMap<String, String>();
		for (int i = 0; i < reportMonthdata.size(); i++) {
			if (reportMonthdata.get(i).reportMonth.compareTo(strBefor) == 0) {
				strLater = reportMonthdata.get(i).reportMonth;
				if (reportMonthdata.get(i).readStatus.equals("0"))
					isReadStatus.put(strLater, "0");
				else if (isReadStatus.get(strLater) == null || !isReadStatus.get(strLater).equals("0"))
					isReadStatus.put(strLater, "1");
			} else {
				strLater = reportMonthdata.get(i).reportMonth;
				if (reportMonthdata.get(i).readStatus.equals("0"))
					isReadStatus.put(strLater, "0");
				else if (isReadStatus.get(strLater) == null || !isReadStatus.get(strLater).equals("0"))
					isReadStatus.put(strLater, "1");
			}
		}
	}
}
