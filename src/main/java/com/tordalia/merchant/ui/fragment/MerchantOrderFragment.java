/*
 * Lists a merchant's goods orders for one status, which newInstance passes in through the
 * arguments bundle. onActivityCreated reads the status and loads page 0. The pull container asks
 * for other pages through its callback, and each request goes through getGoodsOrders. uiSuccess
 * passes the page count to the container, clears the adapter when page 0 returns, and then appends
 * orders or shows the empty view. uiFinish ends the refresh state. Tapping an order opens its
 * detail with request code 100, and an OK result reloads page 0.
 */
package com.tordalia.merchant.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.merchant.adapter.MerchantOrderListAdapter;
import com.tordalia.merchant.bean.OrderBean;
import com.tordalia.merchant.ui.activity.MerchantOrderDetailActivity;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class MerchantOrderFragment extends BaseFragment {

  /**
   * Empty until onActivityCreated reads the argument; the pull callback reads this field at call
   * time.
   */
  private String status = "";
  private ListView listView;
  private MerchantOrderListAdapter adapter;
  private PullListVeiwContainer mPullContainer;
  private View emptyView;

  /**
   * Create through this method so the status survives fragment recreation in the arguments bundle.
   */
  public static MerchantOrderFragment newInstance(String status) {
    MerchantOrderFragment f = new MerchantOrderFragment();
    Bundle bundle = new Bundle();
    bundle.putString("status", status);
    f.setArguments(bundle);
    return f;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_for_merchant_order, container, false);
    initView(view);
    return view;
  }

  /**
   * 获取商品订单列表
   */
  public void getGoodsOrders(String status, String merchantId, int page) {
    String post = PackagePostData.getGoodsOrders(status, merchantId, page);
    showProgressHUD("", "getGoodsOrders");
    // The response is parsed into OrderBean and returns to uiSuccess under this same name.
    netPost("getGoodsOrders", post, OrderBean.class);
  }

  private void initView(View view) {
    mPullContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
    mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
      @Override
      public void getCurrentPageData(int pageNo) {
        getGoodsOrders(status, MyApplication.getPref().merchantId, pageNo);
      }
    });
    listView = mPullContainer.getListView();
    listView.setDivider(null);
    // Inflated with no parent, then added hidden beside the list. It only appears through
    // setEmptyView when a page comes back empty.
    emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
    emptyView.setVisibility(View.GONE);
    ((ViewGroup) listView.getParent()).addView(emptyView);
    adapter = new MerchantOrderListAdapter(getActivity());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The entry goes into the intent as an extra, so ListEntity must be Serializable or
        // Parcelable for this call to compile.
        OrderBean.DetailEntity.ListEntity item = (OrderBean.DetailEntity.ListEntity) adapterView
            .getAdapter().getItem(i);
        // 跳转订单详情
        Intent intent = new Intent(getActivity(), MerchantOrderDetailActivity.class);
        intent.putExtra("item", item);
        // Request code 100 is matched in onActivityResult to reload the list.
        startActivityForResult(intent, 100);
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Relies on the arguments that newInstance sets.
    status = getArguments().getString("status");
    // 获取
    getGoodsOrders(status, MyApplication.getPref().merchantId, 0);
  }

  @Override
  public void uiSuccess(OFNetMessage msg) {
    super.uiSuccess(msg);
    if ("getGoodsOrders".equals(msg.threadName)) {
      OrderBean responsebean = (OrderBean) msg.responsebean;
      // The container receives the server's page count with every response.
      mPullContainer.setPages(responsebean.pages);
      // 第一页时清空
      if (responsebean.pageNo == 0) {
        adapter.clear();
      }
      // A null or empty list hands the hidden emptyView to the ListView, which shows it only while
      // the adapter has no items; orders already loaded from earlier pages stay.
      if (responsebean.detail.list == null || responsebean.detail.list.size() == 0) {
        listView.setEmptyView(emptyView);
      } else {
        for (OrderBean.DetailEntity.ListEntity listEntity : responsebean.detail.list) {
          adapter.getDatas().add(listEntity);
        }
        mPullContainer.hideEmpty();
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void uiFinish(OFNetMessage msg) {
    super.uiFinish(msg);
    if ("getGoodsOrders".equals(msg.threadName)) {
      // Runs whether the request succeeded or failed, so the pull indicator always stops.
      mPullContainer.onRefreshComplete();
    }
  }

  @Override
  public void uiError(OFNetMessage msg) {
    super.uiError(msg);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      // Reloads from page 0, so its response clears the list and the refreshed orders replace the
      // old ones.
      getGoodsOrders(status, MyApplication.getPref().merchantId, 0);
    }

  }
}
