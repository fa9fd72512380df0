/*
 * Shows one page-by-page list of goods orders filtered by a status string and lets the user pay,
 * cancel, delete, refund, confirm receipt of or ask after-sales help for each order. Every server
 * action goes through netPost under a thread name, and the base class calls back uiSuccess and
 * uiFinish with that same name, which routes the response to its branch. Paying is a two-step
 * chain: the payment button stores transId and acid and requests vaildOrder, and a zero result in
 * that response starts the IAppPay payment. Most successful actions, and a returning detail
 * screen, reload page 0, which clears and refills the adapter.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapppay.sdk.main.IAppPay;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MyGoodsOrdersBean;
import com.tordalia.app.bean.MyGoodsOrdersBean.Order;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.OrderInformationActivity;
import com.tordalia.app.ui.activity.RefundDetailActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.ui.widget.PullListVeiwContainer.RefreshDataListener;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment that holds one order list. The list's status filter comes in through the arguments
 * bundle built by newInstance.
 */
public class OrderFragment extends BaseFragment {
	private ListView listView;
	OrderAdapter orderAdapter;
	private String status = "";
	private View emptyView;
	private PullListVeiwContainer mPullContainer;
	/**
	 * Written by the payment button and read when the vaildOrder response arrives, so they hold
	 * the values of the last order whose payment button passed the isBuying guard.
	 */
	private String transId;
	private String acid;

	/**
	 * Stores the status under the "status" key, which onActivityCreated copies into mStatus before
	 * onStart makes the first request.
	 */
	public static OrderFragment newInstance(String status) {
		OrderFragment f = new OrderFragment();
		Bundle args = new Bundle();
		args.putString("status", status);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reloads from page 0 and scrolls to the top. It uses listView, so it needs onCreateView to
	 * have run first.
	 */
	public void initData() {
		myGoodsOrders(0);
		listView.setSelection(0);
	}

	/**
	 * Returns mStatus, the value taken from the arguments, and not the separate status field.
	 */
	public String getStatus() {
		return mStatus;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_for_order, container, false);
		initView(view);
		return view;
	}

	/**
	 * Sends mStatus and the page number. The response reaches uiSuccess, and pageNo 0 there means
	 * the list is replaced rather than appended to.
	 */
	public void myGoodsOrders(int pageNo) {
		String json = PackagePostData.myGoodsOrders(mStatus, pageNo);
		this.showProgressHUD("", "myGoodsOrders");
		this.netPost("myGoodsOrders", json, MyGoodsOrdersBean.class);
	}
	//取消订单
	public void cancelOrder(String orderId) {
		// Each action uses its own thread name both for the progress HUD and the request, and
		// uiSuccess matches on that name to show a toast and reload.
		String json = PackagePostData.cancelOrder(orderId);
		this.showProgressHUD("", "cancelOrder");
		this.netPost("cancelOrder", json, OFBaseBean.class);
	}
	//删除订单
	public void delOrder(String orderId) {
		String json = PackagePostData.delOrder(orderId);
		this.showProgressHUD("", "delOrder");
		this.netPost("delOrder", json, OFBaseBean.class);
	}
	//确认收货
	public void confirmReceipt(String orderId) {
		String json = PackagePostData.confirmReceipt(orderId);
		this.showProgressHUD("", "confirmReceipt");
		this.netPost("confirmReceipt", json, OFBaseBean.class);
	}

	/**
	 * Wires the pull-to-refresh container so its page requests come back into myGoodsOrders, then
	 * attaches the adapter and the row-tap handler to the container's list.
	 */
	private void initView(View view) {
		mPullContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
		mPullContainer.setRefreshDataListener(new RefreshDataListener() {
			@Override
			public void getCurrentPageData(int currentPage) {
				myGoodsOrders(currentPage);
			}
		});
		listView = mPullContainer.getListView();
		listView.setDivider(null);
		// Inflated once and set as the list's empty view only when a response brings no orders.
		emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
		orderAdapter = new OrderAdapter(getActivity());
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The adapter's getItem returns the Order at that position of the current data
				// list.
				MyGoodsOrdersBean.Order order = (MyGoodsOrdersBean.Order) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), OrderInformationActivity.class);
				intent.putExtra("orderId", order.orderId);// 跳转
				// Request code 101 is checked in onActivityResult, where an OK result reloads page
				// 0.
				startActivityForResult(intent, 101);
			}
		});
	}

	String mStatus = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before any request, since myGoodsOrders reads mStatus; onStart, which sends the
		// first request, comes after this step in the fragment lifecycle.
		mStatus = getArguments().getString("status");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads page 0 each time the fragment starts, so the list is fresh after returning from
		// another screen.
		myGoodsOrders(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The branches below are independent ifs matched on the thread name of the finished
		// request; at most one name matches per message.
		if ("myGoodsOrders".equals(msg.threadName)) {
			MyGoodsOrdersBean mybean = (MyGoodsOrdersBean) msg.responsebean;
			mPullContainer.setPages(mybean.pages);
			// Page 0 means a fresh load or a refresh, so old rows are dropped before the new ones
			// are added; later pages are appended to what is already there.
			if (mybean.pageNo == 0) {
				orderAdapter.clear();
			}
			// A null or empty list on a later page still sets the empty view, but rows already in
			// the adapter stay, so the empty view shows only when the adapter holds no rows.
			if (mybean.detail.list == null || mybean.detail.list.size() == 0) {
				listView.setEmptyView(emptyView);
			} else {
				for (MyGoodsOrdersBean.Order order : mybean.detail.list) {
					orderAdapter.getData().add(order);
				}
				mPullContainer.hideEmpty();
			}
			orderAdapter.notifyDataSetChanged();
		}
		if ("vaildOrder".equals(msg.threadName)) {
			// A result of 0 lets the payment go ahead, using the transId and acid saved by the
			// payment button click.
			if (msg.responsebean.result == 0) {
				//支付
				startPay(getActivity(), transId, acid);
			}
		}
		// After a cancel, delete or confirm, page 0 is reloaded so the row shows the order's new
		// status or leaves the list.
		if ("cancelOrder".equals(msg.threadName)) {
			Toast.makeText(getActivity(), getString(R.string.cancel_success), Toast.LENGTH_LONG).show();
			myGoodsOrders(0);
		}
		if ("delOrder".equals(msg.threadName)) {
			Toast.makeText(getActivity(), getString(R.string.delSuss), Toast.LENGTH_LONG).show();
			myGoodsOrders(0);
		}
		if ("confirmReceipt".equals(msg.threadName)) {
			Toast.makeText(getActivity(), R.string.has_been_confirmed, Toast.LENGTH_LONG).show();
			myGoodsOrders(0);
		}
	}

	/**
	 * Builds the pay SDK's transaction text as key=value pairs joined by &. StringBuffer appends a
	 * null transId as the text "null".
	 */
	private String getTransdata(String transId) {
		StringBuffer sb = new StringBuffer();
		sb.append("transid=");
		sb.append(transId);
		sb.append("&appid=");
		sb.append("YOUR_APP_ID");
		String info = sb.toString();
		return info;
	}

	private void resetLocal(Activity activity) {
		Locale.getDefault();
		Locale current = activity.getResources().getConfiguration().locale;
	}

	private void startPay(final Activity activiy, String transId, String acid) {
		// A username equal to "demo", in any letter case, cannot pay; the user is sent to the
		// login screen and no payment starts.
		String username = MyApplication.getPref().username;
		if ("demo".equalsIgnoreCase(username)) {
			Toast.makeText(getActivity(), R.string.demoname_account, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity(), NewLoginActivity.class));
			return;
		}
		resetLocal(activiy);
		// The callback runs when the pay SDK reports back. A failure shows a toast, and either way
		// page 0 reloads so the order's status is current.
		IAppPay.startPay(activiy, getTransdata(transId), new IAppPay.Callback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				if (resultCode != IAppPay.PAY_SUCCESS) {
					Toast.makeText(activiy, R.string.paidfailure, Toast.LENGTH_SHORT).show();
				}
				myGoodsOrders(0);
			}
		});
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Clears the guard set by the payment button, whether the validation succeeded or failed,
		// so the button works again.
		if ("vaildOrder".equals(msg.threadName)) {
			isBuying = false;
		}
		// Ends the pull-to-refresh animation after any request, including actions that are not
		// list loads.
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the detail screens started with code 101 trigger a reload, and only when they
		// return RESULT_OK.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			myGoodsOrders(0);
		}
	}

	/**
	 * Set by the payment button and cleared in uiFinish for vaildOrder, so repeat taps do not send
	 * a second validation while one is in progress.
	 */
	private boolean isBuying = false;

	/**
	 * Its response is handled in uiSuccess, where result 0 starts the payment, and in uiFinish,
	 * where isBuying is cleared.
	 */
	private void vaildOrder(String goodsid) {
		String json = PackagePostData.vaildOrder(goodsid);
		this.showProgressHUD("", "vaildOrder");
		this.netPost("vaildOrder", json, OFBaseBean.class);
	}

	/**
	 * An inner, non-static class, so its click handlers call the fragment's request methods and
	 * startActivity directly and share its isBuying, transId and acid fields.
	 */
	class OrderAdapter extends BaseAdapter {
		/**
		 * uiSuccess appends straight into this list through getData, so the adapter and the
		 * fragment share one list instance.
		 */
		List<Order> data = new ArrayList<Order>();
		Context context;
		LayoutInflater inflater;
		private DisplayImageOptions displayImageOptions;

		public OrderAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// The same default drawable is passed for both image option slots, and it shows in
			// place of the goods picture in either case.
			this.displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
		}

		/**
		 * Replaces the list reference without notifying the list view; the caller must call
		 * notifyDataSetChanged.
		 */
		public void setData(List<Order> data) {
			this.data = data;
		}

		public List<Order> getData() {
			return data;
		}

		/**
		 * Empties the shared list in place, so any reference taken earlier from getData sees it
		 * empty too.
		 */
		public void clear() {
			this.data.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Order getItem(int position) {
			return getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids are not stable across reloads that change row
			// order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Builds the holder only for a new row; a recycled row reuses the holder stored in its
			// tag and skips all the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.order_list_item, null);
				holder.merchant_name = (TextView) convertView.findViewById(R.id.merchant_name);
				holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
				holder.merchant_time = (TextView) convertView.findViewById(R.id.merchant_time);
				holder.goods_picture = (ImageView) convertView.findViewById(R.id.goods_picture);
				holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
				holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
				holder.no_payment_rl = (RelativeLayout) convertView.findViewById(R.id.no_payment_rl);
				holder.payment = (Button) convertView.findViewById(R.id.payment);
				holder.cancel_of_order = (Button) convertView.findViewById(R.id.cancel_of_order);
				holder.to_be_consumed = (RelativeLayout) convertView.findViewById(R.id.to_be_consumed);
				holder.refund = (Button) convertView.findViewById(R.id.refund);
				holder.already_closed = (RelativeLayout) convertView.findViewById(R.id.already_closed);
				holder.delete_order = (Button) convertView.findViewById(R.id.delete_order);
				holder.has_been_completed = (RelativeLayout) convertView.findViewById(R.id.has_been_completed);
				holder.application_for_after_sales = (Button) convertView.findViewById(R.id.application_for_after_sales);
				holder.delete_order_completed = (Button) convertView.findViewById(R.id.delete_order_completed);
				holder.online_mailing_ll = (LinearLayout) convertView.findViewById(R.id.online_mailing_ll);
				holder.online_mailing_img = (ImageView) convertView.findViewById(R.id.online_mailing_img);
				holder.self_support_img = (ImageView) convertView.findViewById(R.id.self_support_img);
				holder.offline_service_ll = (LinearLayout) convertView.findViewById(R.id.offline_service_ll);
				holder.offline_service_img = (ImageView) convertView.findViewById(R.id.offline_service_img);
				holder.overdue_refund_img = (ImageView) convertView.findViewById(R.id.overdue_refund_img);
				holder.view_details_rl = (RelativeLayout) convertView.findViewById(R.id.view_details_rl);
				holder.view_details = (Button) convertView.findViewById(R.id.view_details);
				holder.to_be_confirmed_ll = (RelativeLayout) convertView.findViewById(R.id.to_be_confirmed_ll);
				holder.to_be_confirmed_confirm_receipt = (Button) convertView.findViewById(R.id.to_be_confirmed_confirm_receipt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Captured as final so each click handler below acts on the order bound to this row.
			// The handlers are replaced on every bind because recycled rows move between orders.
			final Order order = getItem(position);
			holder.merchant_name.setText(order.merchantName);
			holder.merchant_time.setText(order.createdAt);
			// The text comes from the JSON table in getStatusInfo; an unknown code gives an empty
			// label.
			holder.order_status.setText(getStatusInfo(order.status));
			ImageLoader.getInstance().displayImage(order.goodsImg, holder.goods_picture, displayImageOptions);
			holder.goods_name.setText(order.goodsName);
			String money = "￥" + order.orderMoney;
			// 整数部分放大显示，没有小数点时取整个金额
			int dotIndex = order.orderMoney.indexOf(".");
			// The integer part runs up to the first dot, or is the whole amount without one. For
			// "128.50", dotIndex is 3, so order_money is 3; for "200" it is also 3.
			int order_money = dotIndex < 0 ? order.orderMoney.length() : order.orderMoney.substring(0, dotIndex).length();
			SpannableString ss = new SpannableString(money);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(21, true);
			// Offsets start at 1 to skip the leading ￥ sign. With "￥128.50" the span covers
			// indexes 1 to 4, so "128" is drawn at 21dp and ".50" keeps the normal size.
			ss.setSpan(ass, 1, order_money + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goods_price.setText(ss);
			 // deliveryMethod:0,到店消费1，在线邮寄2到店自驾
			if ("1".equals(order.deliveryMethod)) {
				holder.online_mailing_ll.setVisibility(View.VISIBLE);
				holder.online_mailing_img.setVisibility(View.VISIBLE);
				holder.self_support_img.setVisibility(View.GONE);
				holder.offline_service_img.setVisibility(View.GONE);
				holder.offline_service_ll.setVisibility(View.GONE);
				holder.overdue_refund_img.setVisibility(View.GONE);
			} else if ("2".equals(order.deliveryMethod)) {
				holder.online_mailing_ll.setVisibility(View.VISIBLE);
				holder.self_support_img.setVisibility(View.VISIBLE);
				holder.online_mailing_img.setVisibility(View.GONE);
				holder.offline_service_img.setVisibility(View.GONE);
				holder.offline_service_ll.setVisibility(View.GONE);
				holder.overdue_refund_img.setVisibility(View.GONE);
			} else if ("0".equals(order.deliveryMethod)) {
				holder.offline_service_ll.setVisibility(View.VISIBLE);
				holder.offline_service_img.setVisibility(View.VISIBLE);
				holder.online_mailing_ll.setVisibility(View.GONE);
				holder.self_support_img.setVisibility(View.GONE);
				holder.online_mailing_img.setVisibility(View.GONE);
				holder.overdue_refund_img.setVisibility(View.GONE);
				// The overdue auto-refund badge is shown only for delivery method "0" when
				// isSupportAutoRefund is exactly "0".
				if (null != order.isSupportAutoRefund && "0".equals(order.isSupportAutoRefund)) {
					holder.overdue_refund_img.setVisibility(View.VISIBLE);
				}
			} else {
				// Any other delivery method hides every badge. Each branch sets every badge view
				// because a recycled row may still show badges from its last order.
				holder.online_mailing_ll.setVisibility(View.GONE);
				holder.self_support_img.setVisibility(View.GONE);
				holder.online_mailing_img.setVisibility(View.GONE);
				holder.offline_service_ll.setVisibility(View.GONE);
				holder.offline_service_img.setVisibility(View.GONE);
				holder.overdue_refund_img.setVisibility(View.GONE);
			}
			// 未付款按钮点击事件
			holder.payment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The guard lets only one validation run at a time. The saved transId and acid
					// are read later, when the response arrives in uiSuccess.
					if (!isBuying) {
						isBuying = true;
						if (null != order.orderId) {
							vaildOrder(order.orderId);
						}
						if (null != order.transId) {
							transId = order.transId;
							acid = order.subcpId;
						} else {
							transId = null;
							acid = null;
						}
					}
				}
			});
			// 退款按钮点击事件
			holder.refund.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Orders with no orderId do nothing here; the refund screen gets the order id
					// and the amount as text.
					if (null != order.orderId) {
						Intent intent = new Intent(context, RefundDetailActivity.class);
						intent.putExtra("orderId", order.orderId);//进入退款详情
						intent.putExtra("price", order.orderMoney);
						startActivity(intent);
					}
				}
			});
			// 查看详情
			holder.view_details.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != order.orderId) {
						Intent intent = new Intent(context, OrderInformationActivity.class);
						intent.putExtra("orderId", order.orderId);//进入订单详情
						startActivityForResult(intent, 101);
					}
				}
			});
			// 取消订单
			holder.cancel_of_order.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is built on each tap, so the isShowing check before show is
					// always false for it.
					OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
					ofAlertDialog.setTitles(getString(R.string.notice));
					ofAlertDialog.setMessage(getString(R.string.is_cancel_order));
					ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							cancelOrder(order.orderId);//服务端取消订单
						}
					});
					ofAlertDialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Only the negative button dismisses here; the positive button just
							// sends the request, and its reply is handled in uiSuccess.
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
			// 删除订单
			holder.delete_order.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
					ofAlertDialog.setTitles(getString(R.string.notice));
					ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
					ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							delOrder(order.orderId);
						}
					});
					ofAlertDialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new OnClickListener() {
						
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
			// 订单完成后删除
			holder.delete_order_completed.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
					ofAlertDialog.setTitles(getString(R.string.notice));
					ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
					ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//删除订单
							delOrder(order.orderId);
						}
					});
					ofAlertDialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new OnClickListener() {
						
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
			// 申请售后
			holder.application_for_after_sales.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The two items map to which 0 for the merchant and 1 for customer service.
					AlertDialog dialog = new AlertDialog.Builder(context).setItems(new String[] { getString(R.string.contact_merchant), getString(R.string.contact_customer) }, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The merchant is dialed only when merchantTel is not empty; otherwise
							// choosing it does nothing.
							if (which == 0) {
								if (!AndroidUtils.isStringEmpty(order.merchantTel)) {
									AndroidUtils.startDial(context, order.merchantTel);
								}
							} else {
								// 拨打客服电话
								AndroidUtils.startDial(context, "4000000000");
							}
						}
					}).create();
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			});
			// 确认收货
			holder.to_be_confirmed_confirm_receipt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
					ofAlertDialog.setTitles(getString(R.string.notice));
					ofAlertDialog.setMessage(getString(R.string.confirm_receipt_of_goods));
					ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							confirmReceipt(order.orderId);
						}
					});
					ofAlertDialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new OnClickListener() {
						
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

			// Exactly one action panel is made visible for each known status, and each branch sets
			// all six panels, because recycled rows keep visibility from their last order.
			if (order.status.equals("100")) {// 未付款状态显示
				holder.no_payment_rl.setVisibility(View.VISIBLE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			} else if (order.status.equals("101")) {// 101待消费
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.VISIBLE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			} else if (order.status.equals("201") || order.status.equals("202") || order.status.equals("203") || order.status.equals("204") || order.status.equals("3")) {// 已关闭
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.VISIBLE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			} else if (order.status.equals("200")) {// 已完成
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.VISIBLE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			} else if (order.status.equals("103")) {// 申请售后状态
				// Status 103 hides every action panel, the same as an unknown status, so such rows
				// have no buttons.
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			} else if (order.status.equals("300")) { // 已发货
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.VISIBLE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			} else if (order.status.equals("301")) {// 待确认收货状态
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.VISIBLE);
			} else {
				holder.no_payment_rl.setVisibility(View.GONE);
				holder.to_be_consumed.setVisibility(View.GONE);
				holder.already_closed.setVisibility(View.GONE);
				holder.has_been_completed.setVisibility(View.GONE);
				holder.view_details_rl.setVisibility(View.GONE);
				holder.to_be_confirmed_ll.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Parses the goods_order_status JSON array from the init preferences on every call and
		 * returns the desc of the entry whose value equals status. If several entries match, the
		 * last one wins.
		 */
		private String getStatusInfo(String status) {
			String data = MyApplication.getInitPref().goods_order_status;
			String desc = "";
			try {
				// Any parse error, or an entry missing "value" or "desc", is caught and logged,
				// and the method returns the desc found so far or an empty string.
				JSONArray array = new JSONArray(data);
				JSONObject object;
				for (int i = 0; i < array.length(); i++) {
					object = (JSONObject) array.get(i);
					// For status "101" and an array holding {"value":"101","desc":"X"}, the method
					// returns "X".
					if (object.getString("value").equals(status)) {
						desc = object.getString("desc");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return desc;
		}

		/**
		 * Caches the row's child views so that binding a recycled row does not search the view
		 * tree again.
		 */
		class ViewHolder {
			TextView merchant_name;
			TextView order_status;
			TextView merchant_time;
			ImageView goods_picture;
			TextView goods_name;
			TextView use_time;
			TextView goods_price;
			RelativeLayout no_payment_rl;// 支付
			Button payment;// 未支付
			Button cancel_of_order;// 取消订单
			RelativeLayout to_be_consumed;// 待消费
			Button refund;// 退款
			RelativeLayout already_closed;// 已关闭
			Button delete_order;// 删除订单
			RelativeLayout has_been_completed;// 已完成
			Button application_for_after_sales;// 申请售后
			Button delete_order_completed;// 已完成下的删除订单
			LinearLayout online_mailing_ll;// 在线邮寄
			ImageView online_mailing_img;// 在线邮寄图片
			ImageView self_support_img;// 到店自提
			LinearLayout offline_service_ll;// 线下服务
			ImageView offline_service_img;// 线下服务图片
			ImageView overdue_refund_img;// 过期未用自动退款
			RelativeLayout view_details_rl;
			Button view_details;// 通过按钮查看详情
			RelativeLayout to_be_confirmed_ll;
			Button to_be_confirmed_confirm_receipt;// 确认收货
		}
	}
}
