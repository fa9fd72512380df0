/*
 * Lists marketing activities page by page for a subclass that supplies the menu group.
 * getMarketingActivity stores the department or brand filter and loads page 0, and scrolling to
 * the end loads the next page with the same filter. Each reply's "dataList" entries become title,
 * time and URL maps that back a two-line SimpleAdapter. loading stops a second page request while
 * one is out. uiError and uiFailure step pageNo back so that page can be fetched again.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of marketing activities of one menu group (getMenuGroupId), for the departments or
 * brand given to getMarketingActivity. A row opens its page in MarketDetailWebActivity.
 */
public abstract class ActivityInfoActivity extends MenuPathActivity {
	/**
	 * Backing list of the SimpleAdapter. Each map holds title, publishTime and url. The first two
	 * are shown, and the url is passed on when the row is tapped.
	 */
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;
	private String mDeptIds, mBrandId;
	/**
	 * pages is 0 before any reply and after clear, which keeps the scroll listener from loading.
	 */
	private int pageNo, pages;
	private boolean loading;

	public abstract String getMenuGroupId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_list);
		initArcMenu();
		ListView listView = (ListView) findViewById(R.id.listview);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2, new String[] { "title", "publishTime" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityInfoActivity.this, MarketDetailWebActivity.class);
				intent.putExtra("url", mRows.get(position).get("url"));
				intent.putExtra("name", mRows.get(position).get("title"));
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With pages 4, scroll loads move pageNo from 0 up to 3 and stop there.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && pageNo < pages - 1 && !loading) {
					pageNo++;
					load();
				}
			}
		});
	}

	/** Starts the list over with the activities of these departments, or of this brand. */
	public void getMarketingActivity(String deptIds, String brandId) {
		mDeptIds = deptIds;
		mBrandId = brandId;
		// Resetting to 0 makes the next reply replace the rows instead of appending to them.
		pageNo = 0;
		load();
	}

	private void load() {
		loading = true;
		showProgressHUD("", "getActivityInfoList");
		netPost("getActivityInfoList", PackagePostData.getActivityInfoList(mDeptIds, mBrandId, getMenuGroupId(), pageNo), null);
	}

	/** Empties the list before another department or brand is loaded. */
	public void clear() {
		mRows.clear();
		mAdapter.notifyDataSetChanged();
		pages = 0;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (!"getActivityInfoList".equals(msg.threadName)) {
			return;
		}
		if (pageNo == 0) {
			mRows.clear();
		}
		// The page count is taken from the reply, not worked out from the number of rows.
		pages = msg.rjson.pages;
		JSONArray list = msg.rjson.detail == null ? null : msg.rjson.detail.optJSONArray("dataList");
		// A missing detail or dataList adds no rows. On page 0 the list is then empty, so the
		// no-data toast below is shown.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject info = list.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", info.optString("title"));
			row.put("publishTime", info.optString("publishTime"));
			row.put("url", info.optString("url"));
			mRows.add(row);
		}
		mAdapter.notifyDataSetChanged();
		if (mRows.isEmpty()) {
			Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
		}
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
}
