/*
 * Shows a paged list of designated-driver departments near the user's location. onCreate registers
 * for events and calls reset, which clears the list and calls LocManager.acceptLastEvent. A
 * MyLocUpdateEvent sends the first request with its coordinates and keeps them for later page
 * requests. Each successful reply is parsed into the adapter's list, and the previous and next
 * buttons request the neighbouring page index.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CardriverAdapter;
import com.tordalia.app.adapter.CardriverAdapter.CardriverInfo;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.network.ResultJson;
import com.tordalia.oxygen.network.ResultJsonHelp;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardriverActivity extends BaseActivtiy implements OnClickListener {
	private ListView cardriverList;
	private Button beforebtn, afterbtn;
	private TextView pageinfo;
	private View pageBar;
	private CardriverAdapter adapter;
	private int mPageNo;
	/**
	 * Last location received; getCardriverList reads it, so paging needs a prior location event.
	 */
	private MyLocUpdateEvent myLocEvent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardriver_list);

		beforebtn = (Button) findViewById(R.id.beforebtn);
		beforebtn.setOnClickListener(this);
		afterbtn = (Button) findViewById(R.id.afterbtn);
		afterbtn.setOnClickListener(this);
		pageinfo = (TextView) findViewById(R.id.pageinfo);
		pageBar = findView(R.id.cardriverlistfoot);
		cardriverList = (ListView) findViewById(R.id.cardriver_list);
		adapter = new CardriverAdapter(this);
		cardriverList.setAdapter(adapter);
		setTitles(getString(R.string.designated_driver));
		// Registering before reset lets a location event posted while reset runs reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		reset();
		
	}

	public void onEventMainThread(MyLocUpdateEvent event) {
		myLocEvent = event;
		showProgressHUD("", "sosDeptList");
		netPost("sosDeptList", PackagePostData.sosDeptList("2", MyApplication.getPref().cityId, MyApplication.getPref().operatorDeptId, myLocEvent.getLat(), myLocEvent.getLon()), null);
	}

	public void reset() {
		// Both page buttons stay disabled until a successful reply enables them again.
		beforebtn.setEnabled(false);
		afterbtn.setEnabled(false);
		mPageNo = 0;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		LocManager.getInstance().acceptLastEvent();
	}

	/**
	 * pageNo is zero-based: with pages 3 and pageNo 2 the previous button shows, the next one
	 * hides and the label reads page 3 of 3 through poifootpageinfo; pages 0 hides both and shows
	 * no_data. A missing field throws, printing the trace and ending the loop.
	 */
	public synchronized void parseCardriverList(ResultJson json) {
		ArrayList<CardriverInfo> cdrivers = adapter.getData();
		cdrivers.clear();
		adapter.notifyDataSetChanged();
		pageBar.setVisibility(View.VISIBLE);

		try {
			int pages = json.pages;
			mPageNo = json.pageNo;
			JSONArray dataList = json.detail.getJSONArray("deptList");
			int len = dataList.length();
			if (pages == 0) {
				beforebtn.setVisibility(View.INVISIBLE);
				afterbtn.setVisibility(View.INVISIBLE);
				pageinfo.setText(R.string.no_data);
				return;
			}

			if (mPageNo == 0) {
				beforebtn.setVisibility(View.INVISIBLE);// 隐藏
			} else {
				beforebtn.setVisibility(View.VISIBLE);// 可用
			}

			if (mPageNo == pages - 1) {
				afterbtn.setVisibility(View.INVISIBLE);
			} else {
				afterbtn.setVisibility(View.VISIBLE);
			}
			String ss = String.format(getString(R.string.poifootpageinfo), mPageNo + 1, pages);

			pageinfo.setText(ss);

			for (int i1 = 0; i1 < len; i1++) {
				JSONObject object = dataList.getJSONObject(i1);

				String deptId = object.getString("deptId");
				String deptName = object.getString("deptName");
				String contactPhone = object.getString("contactPhone");
				String address = object.getString("address");
				String price = object.getString("price");
				String note = object.getString("note");
				String icon = object.getString("icon");
				String distance = object.getString("distance");
				
				CardriverInfo cardriverInfo = new CardriverInfo(deptId, deptName, contactPhone, address, note, price, icon, distance);
				cdrivers.add(cardriverInfo);
			}
			adapter.notifyDataSetChanged();
			cardriverList.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getCardriverList(String pageIndex) {
		showProgressHUD("", "sosDeptList");
		netPost("sosDeptList", PackagePostData.sosDeptList("2", MyApplication.getPref().cityId, MyApplication.getPref().operatorDeptId, myLocEvent.getLat(), myLocEvent.getLon(), pageIndex), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Every successful reply is parsed as a department list, since sosDeptList is the only
		// request this screen sends.
		beforebtn.setEnabled(true);
		afterbtn.setEnabled(true);
		ResultJson requestSession = ResultJsonHelp.unpackResult(msg.results);
		parseCardriverList(requestSession);
	}

	@Override
	public void onClick(View v) {
		if (v == beforebtn) {
			// Subtraction and addition happen before the string concatenation: with mPageNo 2 this
			// requests "1" and the next button requests "3".
			getCardriverList(mPageNo - 1 + "");
		} else if (v == afterbtn) {
			getCardriverList(mPageNo + 1 + "");
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, ending event delivery before the activity is
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
