/*
 * Shows one order, fetched by the id passed in the launching intent, and offers the actions that
 * fit its state: cancel, pay, confirm receipt, refund, call the merchant, or open its map or
 * detail page. Every server call goes through netPost under a thread name, and uiSuccess
 * dispatches on that name. The detail response fills shared fields (merchantTel, orderMoney,
 * transId, acid, coordinates) that the click listeners and the payment step read later. Cancel,
 * confirm receipt and payment each end by requesting the detail again, so the screen redraws from
 * the server's new state. Payment runs in two steps: vaildOrder first, then startPay only if that
 * check returns result 0.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapppay.sdk.main.IAppPay;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.OrderDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInformationActivity extends BaseActivtiy {
	TextView order_status, order_tip, merchant_name, goods_name, goods_price, merchant_address, merchant_tell, phone, explain;
	ImageView goods_picture;
	LinearLayout service_ll, merchant_ll, operation_order;
	Button cancel_order, payment;
	/**
	 * orderId and the ids start as empty strings so that the equals checks in the listeners work
	 * before any response arrives. latitude and longitude start as null, which is what the map
	 * click tests.
	 */
	String orderId = "", longitude, latitude, goodsId = "", merchantId = "", orderMoney = "", merchantTel = "";
	private LinearLayout phone_ll, online_mailing_ll, offline_service_ll, goods_receipt_ll, send_out_goods_rl, to_be_confirmed_ll;
	private ImageView online_mailing_img, self_support_img, offline_service_img, overdue_refund_img;
	private TextView recipientsName_tv, recipientsPhone_tv, deliveryAddress_tv;
	private Button send_out_goods_refund, send_out_goods_contact_merchant, to_be_confirmed_confirm_receipt, to_be_confirmed_contact_merchant;
	/**
	 * The same placeholder drawable is passed for both image-option arguments.
	 */
	private DisplayImageOptions displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
	/**
	 * Both come from the detail response (transId and subcpId) and are read only by startPay once
	 * vaildOrder succeeds.
	 */
	private String transId, acid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_order_information);
		setTitles(getString(R.string.rescue_details));
		// The detail request is sent before initView, but uiSuccess writes into views that
		// initView binds, so its handling must come after initView has run.
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra("orderId");
			orderDetail(orderId);
		}
		initView();
		initData();
		setListener();
	}

	/**
	 * The same string serves as the progress HUD key and the network thread name. uiSuccess and
	 * uiFinish match on that name, so the three must stay identical.
	 */
	public void cancelOrder(String orderId) {
		String urlParams = PackagePostData.cancelOrder(orderId);
		showProgressHUD("", "cancelOrder");
		netPost("cancelOrder", urlParams, OFBaseBean.class);
	}

	private void orderDetail(String orderId) {
		String urlParams = PackagePostData.orderDetail(orderId);
		showProgressHUD("", "orderDetail");
		netPost("orderDetail", urlParams, OrderDetailBean.class);
	}

	public void confirmReceipt(String orderId) {
		String urlParams = PackagePostData.confirmReceipt(orderId);
		showProgressHUD("", "confirmReceipt");
		netPost("confirmReceipt", urlParams, OFBaseBean.class);
	}

	private void initView() {
		order_status = (TextView) findViewById(R.id.order_status);
		order_tip = (TextView) findViewById(R.id.order_tip);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		goods_picture = (ImageView) findViewById(R.id.goods_picture);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_price = (TextView) findViewById(R.id.goods_price);
		merchant_address = (TextView) findViewById(R.id.merchant_address);
		merchant_tell = (TextView) findViewById(R.id.merchant_tell);
		phone = (TextView) findViewById(R.id.phone);
		explain = (TextView) findViewById(R.id.explain);
		service_ll = (LinearLayout) findViewById(R.id.service_ll);
		merchant_ll = (LinearLayout) findViewById(R.id.merchant_ll);
		operation_order = (LinearLayout) findViewById(R.id.operation_order);
		cancel_order = (Button) findViewById(R.id.cancel_order);
		payment = (Button) findViewById(R.id.payment);

		phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
		online_mailing_ll = (LinearLayout) findViewById(R.id.online_mailing_ll);
		online_mailing_img = (ImageView) findViewById(R.id.online_mailing_img);
		self_support_img = (ImageView) findViewById(R.id.self_support_img);
		offline_service_ll = (LinearLayout) findViewById(R.id.offline_service_ll);
		offline_service_img = (ImageView) findViewById(R.id.offline_service_img);
		overdue_refund_img = (ImageView) findViewById(R.id.overdue_refund_img);

		goods_receipt_ll = (LinearLayout) findViewById(R.id.goods_receipt_ll);
		recipientsName_tv = (TextView) findViewById(R.id.recipientsName_tv);
		recipientsPhone_tv = (TextView) findViewById(R.id.recipientsPhone_tv);
		deliveryAddress_tv = (TextView) findViewById(R.id.deliveryAddress_tv);
		send_out_goods_rl = (LinearLayout) findViewById(R.id.send_out_goods_rl);
		send_out_goods_refund = (Button) findViewById(R.id.send_out_goods_refund);
		send_out_goods_contact_merchant = (Button) findViewById(R.id.send_out_goods_contact_merchant);
		to_be_confirmed_ll = (LinearLayout) findViewById(R.id.to_be_confirmed_ll);
		to_be_confirmed_confirm_receipt = (Button) findViewById(R.id.to_be_confirmed_confirm_receipt);
		to_be_confirmed_contact_merchant = (Button) findViewById(R.id.to_be_confirmed_contact_merchant);
	}

	private void initData() {
	}

	private void setListener() {
		merchant_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInformationActivity.this, SpecialMerchantMapActivity.class);
				// Before the detail response sets latitude, a tap here does nothing. Only latitude
				// is checked; longitude is passed as it stands.
				if (latitude != null) {
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					intent.putExtra("providerName", merchant_name.getText().toString());
					// The map screen gets the name and address shown on screen, not the raw
					// response fields.
					intent.putExtra("providerAddress", merchant_address.getText().toString());
					startActivity(intent);
				}
			}
		});
		merchant_tell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
					AndroidUtils.startDial(OrderInformationActivity.this, merchant_tell.getText().toString());
				}
			}
		});
		service_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty goodsId from the detail response enables this. The id passed on
				// is merchantId.
				if (!goodsId.equals("")) {
					Intent intent = new Intent(OrderInformationActivity.this, MerchantDetailActivity.class);
					intent.putExtra("id", merchantId);
					startActivity(intent);
				}
			}
		});
		merchant_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!goodsId.equals("")) {
					Intent intent = new Intent(OrderInformationActivity.this, MerchantDetailActivity.class);
					intent.putExtra("id", merchantId);
					startActivity(intent);
				}
			}
		});
		payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isBuying blocks repeated taps from sending more than one vaildOrder. It is
				// cleared only in uiFinish for the vaildOrder thread.
				if (!isBuying) {
					isBuying = true;
					if (orderId != null) {
						vaildOrder(orderId);
					}
				}
			}
		});
		cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final OFAlertDialog ofAlertDialog = new OFAlertDialog(OrderInformationActivity.this);
				ofAlertDialog.setTitles(getString(R.string.notice));
				ofAlertDialog.setMessage(getString(R.string.is_cancel_order));
				ofAlertDialog.setPositiveButton(R.string.define, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This checks for an empty orderId only. Success is reported and the
						// screen refreshed in uiSuccess.
						if (!orderId.equals("")) {
							cancelOrder(orderId);
						}
					}
				});
				// The cancel label comes from the R class of the oxygen library, not the app's own
				// R.
				ofAlertDialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ofAlertDialog.isShowing()) {
							ofAlertDialog.dismiss();
						}
					}
				});
				if (!ofAlertDialog.isShowing()) {
					ofAlertDialog.show();
				}

			}
		});
		send_out_goods_contact_merchant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This dials merchantTel as stored from the response, not the text of
				// merchant_tell, so it is blank until the detail loads.
				if (!AndroidUtils.isStringEmpty(merchantTel)) {
					AndroidUtils.startDial(OrderInformationActivity.this, merchantTel);
				}
			}
		});
		to_be_confirmed_contact_merchant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AndroidUtils.isStringEmpty(merchantTel)) {
					AndroidUtils.startDial(OrderInformationActivity.this, merchantTel);
				}
			}
		});
		send_out_goods_refund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInformationActivity.this, RefundDetailActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("price", orderMoney);
				startActivity(intent);
			}
		});
		to_be_confirmed_confirm_receipt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is stored in the sureDialog field because both inner listeners
				// dismiss it through that field when clicked.
				sureDialog = DialogUtils.showHorizontalCustomDialog(OrderInformationActivity.this, getString(R.string.are_you_sure_you_want_to_sure_the_goods), getString(R.string.cancle),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								sureDialog.dismiss();
							}
						}, getString(R.string.define), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The request is sent before the dialog closes. The success toast
								// and the refresh happen later, in uiSuccess.
								confirmReceipt(orderId);
								sureDialog.dismiss();
							}
						});
				if (sureDialog != null && sureDialog.isShowing()) {
					sureDialog.dismiss();
				}
				// The dialog cannot be dismissed with back or an outside tap, so one of its two
				// buttons must be chosen.
				sureDialog.setCancelable(false);
				sureDialog.show();
			}
		});
	}

	Dialog sureDialog;

	@Override
	public void onBackPressed() {
		// RESULT_OK is returned on every back press, whatever happened to the order.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if ("orderDetail".equals(netMessage.threadName)) {
			OrderDetailBean responsebean = (OrderDetailBean) netMessage.responsebean;
			// A response with a null detail changes nothing, and the fields keep their earlier
			// values.
			if (responsebean.detail != null) {
				latitude = responsebean.detail.latitude;
				longitude = responsebean.detail.longitude;
				goodsId = responsebean.detail.goodsId;
				transId = responsebean.detail.transId;
				acid = responsebean.detail.subcpId;
				merchantId = responsebean.detail.merchantId;
				orderMoney = responsebean.detail.orderMoney;
				merchantTel = responsebean.detail.merchantTel;
				// The raw status code is shown as text through the lookup in getStatusInfo. The
				// code itself still drives the panel choice below.
				order_status.setText(getStatusInfo(responsebean.detail.status));
				order_tip.setText(responsebean.detail.statusMsg);
				merchant_name.setText(responsebean.detail.merchantName);
				ImageLoader.getInstance().displayImage(responsebean.detail.goodsImg, goods_picture, displayImageOptions);
				goods_name.setText(responsebean.detail.goodsName);
				// The integer digits are enlarged. For orderMoney "128.50": dotIndex is 3,
				// integerLength is 3, and the span covers characters 1 to 4 of the
				// one-symbol-prefixed string, which is "128". For "99" there is no dot, so the
				// length is 2 and the whole amount is enlarged.
				String str = "\uffe5" + responsebean.detail.orderMoney;
				int dotIndex = responsebean.detail.orderMoney.indexOf(".");
				int integerLength = (dotIndex >= 0 ? responsebean.detail.orderMoney.substring(0, dotIndex) : responsebean.detail.orderMoney).length();
				SpannableString ss = new SpannableString(str);
				AbsoluteSizeSpan ass = new AbsoluteSizeSpan(21, true);// 字体大小为21,true表示单位为dip
				// 放大整数部分（跳过开头的货币符号）
				ss.setSpan(ass, 1, 1 + integerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 更改字体
				goods_price.setText(ss);

				// 网络下单
				if (responsebean.detail.deliveryMethod != null && "1".equals(responsebean.detail.deliveryMethod)) {
					online_mailing_ll.setVisibility(View.VISIBLE);

					online_mailing_img.setVisibility(View.VISIBLE);
					goods_receipt_ll.setVisibility(View.VISIBLE);
					recipientsName_tv.setText(responsebean.detail.recipientsName);
					recipientsPhone_tv.setText(responsebean.detail.recipientsPhone);
					deliveryAddress_tv.setText(responsebean.detail.deliveryAddress);
					phone_ll.setVisibility(View.GONE);
				}
				if (responsebean.detail.deliveryMethod != null && "2".equals(responsebean.detail.deliveryMethod)) {
					online_mailing_ll.setVisibility(View.VISIBLE);

					self_support_img.setVisibility(View.VISIBLE);
					phone_ll.setVisibility(View.VISIBLE);

				}
				if (responsebean.detail.deliveryMethod != null && "0".equals(responsebean.detail.deliveryMethod)) {
					offline_service_ll.setVisibility(View.VISIBLE);

					offline_service_img.setVisibility(View.VISIBLE);
					// The overdue-refund badge appears only when deliveryMethod is "0" and
					// isSupportAutoRefund is also "0".
					if (responsebean.detail.isSupportAutoRefund != null && "0".equals(responsebean.detail.isSupportAutoRefund)) {
						overdue_refund_img.setVisibility(View.VISIBLE);

					}
					phone_ll.setVisibility(View.VISIBLE);
				}

				// For status "301" with a non-empty expressCompany, the tip set above is replaced
				// by the company and expressNumber, separated by two spaces.
				if (responsebean.detail.status.equals("301") && responsebean.detail.expressCompany != null && !"".equals(responsebean.detail.expressCompany)) {
					order_tip.setText(responsebean.detail.expressCompany + "  " + responsebean.detail.expressNumber);
				}

				merchant_address.setText(responsebean.detail.merchantAddress);
				merchant_tell.setText(responsebean.detail.merchantTel);
				phone.setText(responsebean.detail.buyerTel);
				explain.setText(responsebean.detail.memo);
				// Each of "100", "300" and "301" makes exactly one of the three action panels
				// visible. Any other status hides all three, so no actions are offered.
				if (responsebean.detail.status.equals("100")) {
					operation_order.setVisibility(View.VISIBLE);
					send_out_goods_rl.setVisibility(View.GONE);
					to_be_confirmed_ll.setVisibility(View.GONE);
				} else if (responsebean.detail.status.equals("300")) {
					operation_order.setVisibility(View.GONE);
					send_out_goods_rl.setVisibility(View.VISIBLE);
					to_be_confirmed_ll.setVisibility(View.GONE);
				} else if (responsebean.detail.status.equals("301")) {
					operation_order.setVisibility(View.GONE);
					send_out_goods_rl.setVisibility(View.GONE);
					to_be_confirmed_ll.setVisibility(View.VISIBLE);
				} else {
					operation_order.setVisibility(View.GONE);
					send_out_goods_rl.setVisibility(View.GONE);
					to_be_confirmed_ll.setVisibility(View.GONE);
				}
			}
		}

		if ("cancelOrder".equals(netMessage.threadName)) {
			Toast.makeText(OrderInformationActivity.this, getString(R.string.cancel_success), Toast.LENGTH_LONG).show();
			// The detail is requested again so that the status and panels reflect the
			// cancellation.
			orderDetail(orderId);
		}
		if ("confirmReceipt".equals(netMessage.threadName)) {
			Toast.makeText(OrderInformationActivity.this, "已经确认！", Toast.LENGTH_LONG).show();
			orderDetail(orderId);
		}
		if ("vaildOrder".equals(netMessage.threadName)) {
			// Payment starts only when the check returns result 0. It uses transId and acid from
			// the most recent detail response, so it depends on that response having loaded.
			if (netMessage.responsebean.result == 0) {
				startPay(this, transId, acid);
			}
		}
	}

	/**
	 * The transaction data is a query-style string: for transId "T1" it is "transid=T1&appid=…".
	 */
	private String getTransdata(String transId) {
		return "transid=" + transId + "&appid=YOUR_APP_ID";
	}

	private void startPay(final Activity activity, final String transId, final String acid) {
		// The demo account is compared without regard to case. It never reaches the payment
		// library and is sent to the login screen instead.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(OrderInformationActivity.this, R.string.demoname_account, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, NewLoginActivity.class));
		} else {
			String transData = getTransdata(transId);
			IAppPay.startPay(activity, transData, new IAppPay.Callback() {
				@Override
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {
					// A non-success result code only adds a toast. In both cases the detail is
					// reloaded, so the status shown comes from the server.
					if (resultCode != IAppPay.PAY_SUCCESS) {
						Toast.makeText(OrderInformationActivity.this, R.string.paidfailure, Toast.LENGTH_SHORT).show();
					}
					orderDetail(orderId);
				}
			});
		}
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		// Clearing the flag here, keyed on the vaildOrder thread, re-enables the payment button
		// after the check finishes.
		if ("vaildOrder".equals(netMessage.threadName)) {
			isBuying = false;
		}
		super.uiFinish(netMessage);
	}
	
	private boolean isBuying = false;

	/**
	 * The status list is a JSON array string from the init preferences, made of objects with
	 * "value" and "desc". The loop does not stop at a match, so the last matching desc wins. For
	 * [{"value":"100","desc":"A"}] and status "100" the result is "A". No match, or any parse or
	 * cast error, returns "" because the exception is caught.
	 */
	private String getStatusInfo(String status) {
		String goods_order_status_desc = MyApplication.getInitPref().goods_order_status;
		String result = "";
		try {
			JSONArray jsonArray = new JSONArray(goods_order_status_desc);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if (jsonObject.getString("value").equals(status)) {
					result = jsonObject.getString("desc");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This server check is the first step of payment. Its success handler calls startPay, and its
	 * finish handler releases isBuying.
	 */
	private void vaildOrder(String orderId) {
		String urlParams = PackagePostData.vaildOrder(orderId);
		showProgressHUD("", "vaildOrder");
		netPost("vaildOrder", urlParams, OFBaseBean.class);
	}
}
