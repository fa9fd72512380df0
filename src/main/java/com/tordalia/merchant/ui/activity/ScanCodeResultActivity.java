/*
 * Shows whether a scanned voucher passed and, when it did, loads its order and fills in the
 * details panel. Both choices come from the intent extras. A missing "result_code_key" defaults to
 * 0 and reads as failed. The order request is sent only when the flag is 1 and a code is present.
 * The continue button starts a new scanner and closes this screen.
 */
package com.tordalia.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.merchant.bean.OrderDetailByCostCodeBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

/**
 * Outcome of verifying a voucher code: "result_code_key" 1 for verified, with the code as
 * "result_key", whose order is then shown (goods, buyer, validity); 0 for rejected. The button
 * scans the next voucher.
 */
public class ScanCodeResultActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_code_result);
		setTitles("Verification");
		boolean verified = getIntent().getIntExtra("result_code_key", 0) == 1;
		String code = getIntent().getStringExtra("result_key");
		TextView result = (TextView) findViewById(R.id.tv_result);
		if (verified) {
			result.setText(R.string.authentication_success);
		} else {
			result.setText("Verification failed");
		}
		findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScanCodeResultActivity.this, MerchantQrCodeActivity.class));
				finish();
			}
		});
		// A verified flag without a code shows success but loads no details.
		if (verified && code != null) {
			showProgressHUD("", "getOrderDetailByCostCode");
			netPost("getOrderDetailByCostCode", PackagePostData.getOrderDetailByCostCode(code), OrderDetailByCostCodeBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Every success reply is handled here without checking its thread name; the order detail
		// request is the only one this screen sends.
		OrderDetailByCostCodeBean.DetailEntity order = ((OrderDetailByCostCodeBean) msg.responsebean).detail;
		// A reply without detail leaves order_info as the layout set it.
		if (order == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(order.goodsImg, (ImageView) findViewById(R.id.img_goods), options);
		((TextView) findViewById(R.id.tv_goods_name)).setText(order.goodsName);
		((TextView) findViewById(R.id.tv_buyer)).setText(order.userName + "  " + order.buyerTel);
		((TextView) findViewById(R.id.tv_valid)).setText(order.useBeginTime + " - " + order.useEndTime);
		((TextView) findViewById(R.id.tv_cost_time)).setText(order.costTime);
		// The panel is shown only after all of its fields are filled.
		findViewById(R.id.order_info).setVisibility(View.VISIBLE);
	}
}
