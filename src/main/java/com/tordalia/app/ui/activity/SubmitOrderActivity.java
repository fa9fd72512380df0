/*
 * Shows an order form for one goods or service item, lets the user choose a delivery method and
 * address, creates the order on the server, then starts payment through the IAppPay SDK.
 * handlerIntent copies intent extras into string fields, and initView reads them, so it must run
 * after handlerIntent. netOrder posts "newOrder" with netPost. uiSuccess routes replies by
 * threadName: "newOrder" stores the order ids and calls startPay, and "getDeliveryAddressList"
 * fills in the default address. The deliveryMethod field is shared between the dialog, the address
 * views and netOrder.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapppay.sdk.main.IAppPay;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AppSubmitOrderPaymentBean;
import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.bean.NewGoodsOrder;
import com.tordalia.app.bean.StartPaymentBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Locale;

/**
 * APP订单中心创建订单
 */

public class SubmitOrderActivity extends
		BaseActivtiy {
	/**
	 * Most of these come from intent extras; orderId and transId are set only by the "newOrder"
	 * reply, and orderId is later passed to the order details screen after payment.
	 */
	private String isSupportAutoRefund, shopName, serviceName, serviceTimeFrom, serviceTimeEnd, servicePrice, goodsId, orderId, transId;
	private TextView tvName, tvServiceName, tvServicePrice, tvPhone, tvMoney;
	private Button btnCommit;
	private String phone;
	private EditText etForget;
	private String imgUrl;
	protected static ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private String goodsType;

	/**
	 * The default car logo is shown while an image loads and when the URL is empty; images are
	 * cached in memory and on disk, and a corner radius of 0 gives square corners.
	 */
	protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
			.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	private ImageView img, online_mailing_img, self_support_img, offline_service_img, overdue_refund_img;
	private Dialog gotoLoginDialog;
	private RelativeLayout rl_phone, rl_distribution_mode;
	private TextView distribution_mode_tv;
	private String isPickUp;
	private LinearLayout add_address;// 添加收货地址
	private LinearLayout online_mailing_ll;
	private LinearLayout offline_service_ll;
	private LinearLayout goods_receipt_ll;
	private TextView recipientsName_tv;// 收货人姓名
	private TextView recipientsPhone_tv;// 收货人电话
	private TextView deliveryAddress_tv;// 配送地址

	/**
	 * Values used here are "0" for offline service, "1" for mail delivery and "2" for self pickup;
	 * the value is sent with the order. It stays "0" when goodsType is neither "0" nor "1".
	 */
	private String deliveryMethod = "0";
	private String storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);

		handlerIntent();
		initView();
	}

	private void handlerIntent() {
		if (getIntent() != null) {
			shopName = getIntent().getStringExtra("merchantName");
			serviceName = getIntent().getStringExtra("serviceName");
			serviceTimeFrom = getIntent().getStringExtra("serviceTimeFrom");
			serviceTimeEnd = getIntent().getStringExtra("serviceTimeEnd");
			servicePrice = getIntent().getStringExtra("servicePrice");
			goodsId = getIntent().getStringExtra("serviceId");
			imgUrl = getIntent().getStringExtra("serviceImage");
			storeId = getIntent().getStringExtra("merchantID");
			goodsType = getIntent().getStringExtra("goodsType");
			isPickUp = getIntent().getStringExtra("isPickUp");
			isSupportAutoRefund = getIntent().getStringExtra("isSupportAutoRefund");

		}

	}

	/**
	 * Items of the delivery method dialog; index 0 is always parcel post, and a second item exists
	 * only when pickup is offered.
	 */
	private String freightType[];

	private void initView() {
		setTitles(getString(R.string.submit_order));

		tvName = (TextView) findViewById(R.id.tv_name);
		img = (ImageView) findViewById(R.id.img);
		tvServiceName = (TextView) findViewById(R.id.tv_service_name);
		tvServicePrice = (TextView) findViewById(R.id.tv_price);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		etForget = (EditText) findViewById(R.id.et_forget);
		btnCommit = (Button) findViewById(R.id.tv_commit);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_distribution_mode = (RelativeLayout) findViewById(R.id.rl_distribution_mode);
		distribution_mode_tv = (TextView) findViewById(R.id.distribution_mode_tv);
		distribution_mode_tv.setText(R.string.parcel_post);
		// This default list is replaced below when goodsType is "1".
		freightType = new String[] { getString(R.string.parcel_post), getString(R.string.home_from_mentioning) };

		tvName.setText(shopName == null ? "" : shopName);
		tvServiceName.setText(serviceName == null ? "" : serviceName);
		tvServicePrice.setText(servicePrice == null ? "" : "¥" + servicePrice);
		tvMoney.setText(servicePrice == null ? "" : "¥" + servicePrice);

		// Prefilled from the stored user preferences; netOrder validates this text even when the
		// phone row is hidden.
		phone = MyApplication.getPref().mobile;
		tvPhone.setText(phone == null ? "" : phone);
		mImageLoader.displayImage(imgUrl, img, mOptions);

		online_mailing_ll = (LinearLayout) findViewById(R.id.online_mailing_ll);
		online_mailing_img = (ImageView) findViewById(R.id.online_mailing_img);
		self_support_img = (ImageView) findViewById(R.id.self_support_img);
		offline_service_ll = (LinearLayout) findViewById(R.id.offline_service_ll);
		offline_service_img = (ImageView) findViewById(R.id.offline_service_img);
		overdue_refund_img = (ImageView) findViewById(R.id.overdue_refund_img);

		add_address = (LinearLayout) findViewById(R.id.add_address);
		goods_receipt_ll = (LinearLayout) findViewById(R.id.goods_receipt_ll);
		recipientsName_tv = (TextView) findViewById(R.id.recipientsName_tv);
		recipientsPhone_tv = (TextView) findViewById(R.id.recipientsPhone_tv);
		deliveryAddress_tv = (TextView) findViewById(R.id.deliveryAddress_tv);
		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SubmitOrderActivity.this, ManageAddressActivity.class);// 管理收货地址
				intent.putExtra("addressflag", 0);
				// Request code 101 is handled in onActivityResult, which shows the returned
				// address.
				startActivityForResult(intent, 101);
			}
		});
		goods_receipt_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubmitOrderActivity.this, ManageAddressActivity.class);// 管理收货地址
				intent.putExtra("addressflag", 0);
				startActivityForResult(intent, 101);

			}
		});

		// For mailed goods the phone row is hidden and the pickup option is added only when
		// isPickUp is "0". For example, with isPickUp "1" the dialog lists parcel post alone.
		if (goodsType != null && "1".equals(goodsType)) {
			deliveryMethod = "1";
			online_mailing_ll.setVisibility(View.VISIBLE);
			online_mailing_img.setVisibility(View.VISIBLE);
			rl_phone.setVisibility(View.GONE);
			freightType = new String[] { getString(R.string.parcel_post) };
			if (isPickUp != null && "0".equals(isPickUp)) {
				self_support_img.setVisibility(View.VISIBLE);
				freightType = new String[] { getString(R.string.parcel_post), getString(R.string.home_from_mentioning) };
			}
			rl_distribution_mode.setVisibility(View.VISIBLE);
			// Loads page 0 of the saved addresses so that the default one can be prefilled.
			getDeliveryAddressList(0);
		}
		if (goodsType != null && "0".equals(goodsType)) {
			deliveryMethod = "0";
			offline_service_ll.setVisibility(View.VISIBLE);
			offline_service_img.setVisibility(View.VISIBLE);
			rl_phone.setVisibility(View.VISIBLE);
			if (isSupportAutoRefund != null && "0".equals(isSupportAutoRefund)) {
				overdue_refund_img.setVisibility(View.VISIBLE);
			}
			rl_distribution_mode.setVisibility(View.GONE);
		}

		distribution_mode_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Item 0 is checked when deliveryMethod is "1", and item 1 otherwise.
				AlertDialog dailog = new AlertDialog.Builder(SubmitOrderActivity.this).setTitle(getString(R.string.distribution_mode)).setSingleChoiceItems(freightType,
						deliveryMethod.equals("1") ? 0 : 1, new DialogInterface.OnClickListener() {// 添加列表项

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									distribution_mode_tv.setText(freightType[0]);
									deliveryMethod = "1";
									// Both address views are hidden only after pickup was chosen,
									// so the list is fetched again only when switching back from
									// pickup.
									if (add_address.getVisibility() == View.GONE && goods_receipt_ll.getVisibility() == View.GONE) {
										getDeliveryAddressList(0);
									}
									dialog.dismiss();
									rl_phone.setVisibility(View.GONE);

								} else {
									// With a one-item list, any other index leaves the current
									// choice unchanged.
									if (freightType.length > 1) {
										distribution_mode_tv.setText(freightType[1]);
										deliveryMethod = "2";
										add_address.setVisibility(View.GONE);// 配送类型为上门自提时，添加收货地址隐藏
										goods_receipt_ll.setVisibility(View.GONE);// 配送类型为上门自提时，收货地址隐藏
										rl_phone.setVisibility(View.VISIBLE);
									}
									dialog.dismiss();

								}
							}
						}).create();
				if (!dailog.isShowing()) {
					dailog.show();
				}
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A "demo" account gets a prompt to log in or register instead of placing an
				// order.
				if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					View view = getLayoutInflater().inflate(R.layout.dialog_content_go_to_login, null);
					gotoLoginDialog = DialogUtils.showCustomDialogContent(SubmitOrderActivity.this, view, getString(R.string.stroll_again), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (gotoLoginDialog != null && gotoLoginDialog.isShowing()) {
								gotoLoginDialog.dismiss();

							}
						}
					}, getString(R.string.show_register_approve), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent intent = new Intent(SubmitOrderActivity.this, NewLoginActivity.class);
							startActivity(intent);

						}
					}, 1, true, null);

					if (gotoLoginDialog != null && gotoLoginDialog.isShowing()) {
						gotoLoginDialog.dismiss();
					}
					gotoLoginDialog.setCancelable(true);

					gotoLoginDialog.show();
				} else {

					netOrder();
				}

			}
		});

	}

	private void getDeliveryAddressList(int pageNumber) {
		String Data = PackagePostData.getDeliveryAddressList(pageNumber);
		showProgressHUD("", "getDeliveryAddressList");
		netPost("getDeliveryAddressList", Data, GetDeliveryAddressListBean.class);
	}

	private void netOrder() {
		// Without a goods id, nothing is sent and no message is shown.
		if (goodsId == null) {
			return;
		}
		String mobilePhone = tvPhone.getText().toString().trim();
		String recipientsName = recipientsName_tv.getText().toString().trim();
		String recipientsPhone = recipientsPhone_tv.getText().toString().trim();
		String deliveryAddress = deliveryAddress_tv.getText().toString().trim();

		// The phone must be non-empty and pass CheckUtil.checkPhone for every delivery method.
		if (!TextUtils.isEmpty(mobilePhone) && CheckUtil.checkPhone(mobilePhone)) {

			// An empty recipient name means no address has been loaded or selected yet.
			if ("1".equals(deliveryMethod) && "".equals(recipientsName)) {
				Toast.makeText(this, R.string.please_select_the_delivery_address, Toast.LENGTH_SHORT).show();
				return;
			}
			// Mailed orders send an empty contact phone, so the recipient phone is used for them.
			if ("1".equals(deliveryMethod)) {
				mobilePhone = "";
			}
			showProgressHUD("", "newOrder");
			String remark = etForget.getText().toString().trim();
			// For offline service or pickup, the recipient fields are sent as shown, possibly as
			// empty strings.
			String body = PackagePostData.newGoodsOrder(goodsId, deliveryMethod, recipientsName, recipientsPhone, deliveryAddress, remark, mobilePhone);
			netPost("newOrder", body, NewGoodsOrder.class);
		} else {
			Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("startPayment".equals(netMessage.threadName)) {
			StartPaymentBean bean = (StartPaymentBean) netMessage.responsebean;
			if (bean != null) {
				StartPaymentBean.DetailBean d = bean.detail;

			}
		}
		if ("appSubmitOrderPayment".equals(netMessage.threadName)) {
			AppSubmitOrderPaymentBean bean = (AppSubmitOrderPaymentBean) netMessage.responsebean;
			if (bean != null) {
				AppSubmitOrderPaymentBean.Detail d = bean.detail;

			}
		}
		if ("newOrder".equals(netMessage.threadName)) {
			NewGoodsOrder bean = (NewGoodsOrder) netMessage.responsebean;

			if (bean != null && bean.detail != null) {
				orderId = bean.detail.id;
				transId = bean.detail.transId;
				// Only the transaction id reaches the payment data; subcpId is passed but startPay
				// does not use it.
				startPay(this, transId, bean.detail.subcpId);

			}

		}
		if ("getDeliveryAddressList".equals(netMessage.threadName)) {
			GetDeliveryAddressListBean bean = (GetDeliveryAddressListBean) netMessage.responsebean;
			// The first address marked as default fills the views and ends the method. If no
			// address is default, the add-address link stays visible.
			if (bean.detail.list != null && bean.detail.list.size() != 0) {
				for (GetDeliveryAddressListBean.AddressInfo addressInfo : bean.detail.list) {

					if ("1".equals(addressInfo.isDefaultAddress)) {
						add_address.setVisibility(View.GONE);
						goods_receipt_ll.setVisibility(View.VISIBLE);
						recipientsName_tv.setText(addressInfo.recipientsName);
						recipientsPhone_tv.setText(addressInfo.recipientsPhone);
						deliveryAddress_tv.setText(addressInfo.locationArea + addressInfo.detailAddress);
						return;
					} else {
						goods_receipt_ll.setVisibility(View.GONE);
						add_address.setVisibility(View.VISIBLE);

					}
				}
			} else {
				goods_receipt_ll.setVisibility(View.GONE);
				add_address.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
	}

	/**
	 * 拼接支付交易数据
	 */
	private String getTransdata(String transid) {
		// Produces "transid=<id>&appid=<app id>", the order string given to IAppPay.startPay.
		StringBuilder sb = new StringBuilder();
		sb.append("transid=");
		sb.append(transid);
		sb.append("&appid=");
		sb.append("YOUR_APP_ID");
		return sb.toString();
	}

	private void resetLocal(Activity a) {
		Locale l = Locale.getDefault();
		Configuration config = a.getResources().getConfiguration();
		Locale sysLocale = null;
		sysLocale = config.locale;
	}

	private void startPay(Activity a, String transid, String subcp) {
		resetLocal(a);
		// Whatever the result, the callback opens the order details for orderId and closes this
		// screen; a failure toast is added only when resultCode is not PAY_SUCCESS.
		IAppPay.startPay(a, getTransdata(transid), new IAppPay.Callback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				if (resultCode != IAppPay.PAY_SUCCESS) {
					Toast.makeText(SubmitOrderActivity.this, R.string.paidfailure, Toast.LENGTH_SHORT).show();
				}
				startActivity(new Intent(SubmitOrderActivity.this, OrderInformationActivity.class).putExtra("orderId", orderId));
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns leave the current address views unchanged.
		if (resultCode == RESULT_OK) {

			// 获取地址收货信息

			switch (requestCode) {

			case 101:
				// ManageAddressActivity returns the chosen address as the serializable
				// "addressInfo" extra. The area and the detail address are joined without a
				// separator.
				GetDeliveryAddressListBean.AddressInfo selectAddressinfo = (GetDeliveryAddressListBean.AddressInfo) data.getSerializableExtra("addressInfo");
				goods_receipt_ll.setVisibility(View.VISIBLE);
				add_address.setVisibility(View.GONE);
				recipientsName_tv.setText(selectAddressinfo.recipientsName);
				recipientsPhone_tv.setText(selectAddressinfo.recipientsPhone);
				deliveryAddress_tv.setText(selectAddressinfo.locationArea + selectAddressinfo.detailAddress);
				break;
			default:
				break;
			}
		}
	}
}
