/*
 * Fetches one payment order by its "orderId" extra and shows its fields as label and value rows in
 * a two-line SimpleAdapter. uiSuccess rebuilds every row from the reply, so a repeated reply does
 * not duplicate rows.
 */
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
		// Every reply is read as this order's bean, since only one request is posted. A null
		// detail leaves the list as it was.
		OrderPaymentBean.Detail order = ((OrderPaymentBean) msg.responsebean).detail;
		if (order == null) {
			return;
		}
		mRows.clear();
		addRow(R.string.lbl_a_order_no, order.orderId);
		addRow(R.string.lbl_a_package, order.subject);
		addRow(R.string.lbl_a_plate_no, order.lpno);
		addRow(R.string.lbl_a_amount, order.fee);
		// The server's codes: 0 unpaid, 1 paid, 2 payment cancelled or failed.
		addRow(R.string.lbl_a_status, getString("1".equals(order.paymentStatus) ? R.string.paid : "2".equals(order.paymentStatus) ? R.string.canceled : R.string.tobepaid));
		addRow(R.string.order_created, order.createTime);
		addRow(R.string.lbl_a_service_until, order.serviceContractEndDate);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A null value is shown as "--", so every label keeps its row. For example, a missing
	 * serviceContractEndDate still gets its row, with "--".
	 */
	private void addRow(int label, String value) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("label", getString(label));
		row.put("value", value == null ? "--" : value);
		mRows.add(row);
	}
}
