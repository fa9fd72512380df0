/*
 * Builds the refund-reason list from a JSON array saved in the "init_pref" preferences. Each
 * reason's description goes into the adapter and its value into mReasonValues at the same index.
 * Tapping a reason makes it the only checked one and records its position. Submit posts that
 * position's value with the trimmed note and the order id, and a successful reply closes the
 * screen with RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.adapter.RefundItemAdapter;
import com.tordalia.app.bean.RefundReasonBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund request for the goods order in the "orderId" extra ("price" is its amount): the user
 * picks one of the server's refund reasons, may add a note, and submits.
 */
public class RefundDetailActivity extends BaseActivtiy {
	/**
	 * Parallel to the adapter's rows: index i holds the value sent to the server for row i.
	 */
	private final List<String> mReasonValues = new ArrayList<String>();
	private RefundItemAdapter mAdapter;
	/**
	 * -1 means no reason has been chosen yet, and submit refuses to post in that case.
	 */
	private int mChecked = -1;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_detail);
		setTitles(R.string.not_refund);
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.tv_price)).setText("\uffe5" + getIntent().getStringExtra("price"));
		mAdapter = new RefundItemAdapter(this);
		try {
			// The "goods.refund.reason" dictionary saved from the init reply: [{value, desc}].
			JSONArray reasons = new JSONArray(InitPrefenrence.getSharedPreferences(this).getString("refund_reason", "[]"));
			for (int i = 0; i < reasons.length(); i++) {
				RefundReasonBean reason = new RefundReasonBean();
				reason.desc = reasons.getJSONObject(i).optString("desc");
				mAdapter.getData().add(reason);
				mReasonValues.add(reasons.getJSONObject(i).optString("value"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAdapter.setOnCheckListener(new RefundItemAdapter.onCheckListener() {
			@Override
			public void checkListener(RefundReasonBean refundReasonBean, int position) {
				for (RefundReasonBean reason : mAdapter.getData()) {
					// Compares by identity, so exactly one row ends up checked even if two reasons
					// have the same description.
					reason.isChecked = reason == refundReasonBean;
				}
				mChecked = position;
				mAdapter.notifyDataSetChanged();
			}
		});
		((ListView) findViewById(R.id.lv_reason)).setAdapter(mAdapter);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChecked < 0) {
					Toast.makeText(RefundDetailActivity.this, "Please choose a refund reason", Toast.LENGTH_SHORT).show();
					return;
				}
				String remark = ((EditText) findViewById(R.id.et_remark)).getText().toString().trim();
				showProgressHUD("", "applyRefund");
				// mChecked indexes mReasonValues directly, which relies on both lists having been
				// filled in the same order above.
				netPost("applyRefund", PackagePostData.applyRefund(orderId, mReasonValues.get(mChecked), remark), OFBaseBean.class);
			}
		});
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("applyRefund".equals(msg.threadName)) {
			Toast.makeText(this, R.string.pending_refund, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}
}
