package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tordalia.app.bean.OrderPaymentBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Details of one service package payment order, given as the "orderId" extra.
 */
public class OrderDetailActivity extends BaseActivtiy {
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyorderlist);
		setTitles(R.string.detail_title);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2, new String[] { "label", "value" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		showProgressHUD("", "getOrderPaymentInfo");
		netPost("getOrderPaymentInfo", PackagePostData.getOrderPaymentInfo(getIntent().getStringExtra("orderId")), OrderPaymentBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		OrderPaymentBean.Detail order = ((OrderPaymentBean) msg.responsebean).detail;
		if (order == null) {
			return;
		}
		mRows.clear();
		addRow("Order number", order.orderId);
		addRow("Service package", order.subject);
		addRow("Vehicle", order.lpno);
		addRow("Amount", order.fee);
		addRow("Payment status", order.paymentStatus);
		addRow("Created", order.createTime);
		addRow("Service valid until", order.serviceContractEndDate);
		mAdapter.notifyDataSetChanged();
	}

	private void addRow(String label, String value) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("label", label);
		row.put("value", value == null ? "--" : value);
		mRows.add(row);
	}
}
