/*
 * Shows the user's redeemed goods orders as a paged list with load-more and a status label per
 * row. myGoodsOrders fetches pages for all four status codes at once, and uiSuccess appends each
 * page to the adapter and updates the list's paging counts. Tapping an unused order opens its QR
 * screen and remembers that order. On resume, the remembered order's detail is fetched, and if it
 * has become used its row is marked complete. Failures and errors of the list request tell the
 * list that the load failed.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.bean.BackendOrder;
import com.tordalia.app.bean.MyGoodsOrdersBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExchangeListActivity extends BaseActivtiy {
    @BindView(R.id.recycleview)
    LoadMoreRecycleView recyclerView;//商品列表

    /**
     * Comma-joined status filter, "101,205,200,201", so a single request covers orders of every
     * status.
     */
    String mStatus = ORDER_UNUSED + "," + ORDER_EXPRIES + "," + ORDER_COMPLETE + "," + ORDER_CANCLED;

    List<MyGoodsOrdersBean.Order> data = new ArrayList<>();
    BaseQuickAdapter madapter;

    public static final String ORDER_UNUSED = "101";//已兑换 未使用
    public static final String ORDER_EXPRIES = "205";//已过期 不可查看二维码
    public static final String ORDER_COMPLETE = "200";//已使用
    public static final String ORDER_CANCLED = "201";//已取消

    MyGoodsOrdersBean.Order clickUnusedOrder;//点击的未使用的 订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        ButterKnife.bind(this);
        initView();
        // Page 0 is loaded with the progress HUD; later pages come from the load-more callback
        // without it.
        myGoodsOrders(0, true);
    }

    public static void gotoExchangeAty(Context ctx) {
        Intent intent = new Intent(ctx, ExchangeListActivity.class);
        ctx.startActivity(intent);
    }


    private void initView() {
        setTitles(R.string.saved_qr_codes);

        madapter = new ExchangeListAdapter(ExchangeListActivity.this, data);
        recyclerView.setAdapter(madapter, true);
        recyclerView.setmItemClick(new LoadMoreRecycleView.ListItemClick() {
            @Override
            public void onItemclick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Completed and expired orders only show a toast. An unused order is remembered in
                // clickUnusedOrder and opens the QR screen with its code and its valid time range.
                // A cancelled order does nothing.
                MyGoodsOrdersBean.Order order = data.get(position);
                if (order != null) {
                    if (ORDER_COMPLETE.equalsIgnoreCase(order.status)) {
                        Toast.makeText(getApplicationContext(), R.string.be_used, Toast.LENGTH_SHORT).show();
                    } else if (ORDER_EXPRIES.equalsIgnoreCase(order.status)) {
                        Toast.makeText(getApplicationContext(), R.string.expired, Toast.LENGTH_SHORT).show();
                    } else if (ORDER_UNUSED.equalsIgnoreCase(order.status)) {
                        clickUnusedOrder = order;
                        ExchangeRQActivity.gotoExcRqAty(ExchangeListActivity.this, order.costCode, order.useBeginTime, order.useEndTime);
                    }
                }
            }
        });
        recyclerView.setCallBack(new LoadMoreRecycleView.RefreshCallBack() {
            @Override
            public void loadMoreData(int page) {
                myGoodsOrders(page, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, when clickUnusedOrder is still null and no
        // request is made.
        queryOrderStatus();
    }

    private void queryOrderStatus() {
        if (clickUnusedOrder != null) netGoodStatus(clickUnusedOrder.orderId);
    }


    private void netGoodStatus(String orderId) {
        String str = PackagePostData.backendOrderDetail(orderId);
        netPost("orderDetail", str, BackendOrder.class);
    }


    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("myGoodsOrders".equalsIgnoreCase(netMessage.threadName)) {
            MyGoodsOrdersBean ordersBean = (MyGoodsOrdersBean) netMessage.responsebean;
            // The reply's total record count and page count are passed to the list before the rows
            // are handled.
            List<MyGoodsOrdersBean.Order> list = ordersBean.detail.list;
            recyclerView.setTotalRecordNum(ordersBean.totalRecordNum);
            recyclerView.setPageNum(ordersBean.pages);
            // An empty or missing page ends loading and shows the empty-list text; otherwise
            // addData appends the rows, so pages accumulate rather than replace each other.
            if (list == null || list.isEmpty()) {
                recyclerView.LoadComplete();
                recyclerView.setDefalutEmpty(R.string.qr_codes_empty);
            } else {
                madapter.addData(list);
                recyclerView.LoadComplete();
            }

        } else if ("orderDetail".equalsIgnoreCase(netMessage.threadName)) {
            BackendOrder order = (BackendOrder) netMessage.responsebean;
            // Only a change to used (200) is applied: the status is written to the order
            // remembered on tap and the whole list is redrawn, so its row now shows complete. Any
            // other status leaves the row as it was.
            if (ORDER_COMPLETE.equalsIgnoreCase(order.detail.status)) {//状态更新
                clickUnusedOrder.status = ORDER_COMPLETE;
                madapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
        if ("myGoodsOrders".equalsIgnoreCase(netMessage.threadName)) {
            // Only the list request reports failure to the list; a failed order-detail check
            // leaves the row unchanged.
            recyclerView.loadFail();
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
        if ("myGoodsOrders".equalsIgnoreCase(netMessage.threadName)) {
            recyclerView.loadFail();
        }
    }

    /**
     * pageNum is passed through unchanged, and showprogress ties the HUD to this thread name.
     */
    public void myGoodsOrders(int pageNum, boolean showprogress) {
        String str = PackagePostData.myGoodsOrders(mStatus, pageNum);
        if (showprogress) showProgressHUD("", "myGoodsOrders");
        netPost("myGoodsOrders", str, MyGoodsOrdersBean.class);
    }

    /**
     * Binds each order's name, image and status label, and keeps the Context for looking up
     * colours.
     */
    public static class ExchangeListAdapter extends BaseQuickAdapter<MyGoodsOrdersBean.Order, BaseViewHolder> {
        Context ctx;
        private DisplayImageOptions displayImageOptions;

        public ExchangeListAdapter(Context ctx, @Nullable List<MyGoodsOrdersBean.Order> data) {
            super(R.layout.exchangelist_item, data);
            this.ctx = ctx;
            // The same default image resource is given for both image options.
            displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image,
                    R.drawable.hnlt_list_car_default_image);
        }

        @Override
        protected void convert(BaseViewHolder holder, MyGoodsOrdersBean.Order order) {
            holder.setText(R.id.introduce, order.goodsName);
            TextView status = (TextView) holder.getView(R.id.status_text);
            ImageView icon = (ImageView) holder.getView(R.id.icon);
            ImageLoader.getInstance().displayImage(order.goodsImg, icon, displayImageOptions);

            // Used and purchased show in the common colour, while expired and cancelled show in
            // orange. A status outside these four leaves the status view's text and colour
            // unchanged.
            if (ORDER_COMPLETE.equalsIgnoreCase(order.status)) {
                status.setText(R.string.complete);
                status.setTextColor(ctx.getResources().getColor(R.color.common_color));
            } else if (ORDER_UNUSED.equalsIgnoreCase(order.status)) {
                status.setText(R.string.purchased);
                status.setTextColor(ctx.getResources().getColor(R.color.common_color));
            } else if (ORDER_EXPRIES.equalsIgnoreCase(order.status)) {
                status.setText(R.string.expired);
                status.setTextColor(ctx.getResources().getColor(R.color.ytl_text_orange));
            } else if (ORDER_CANCLED.equalsIgnoreCase(order.status)) {
                status.setText(R.string.canceled);
                status.setTextColor(ctx.getResources().getColor(R.color.ytl_text_orange));
            }
        }
    }
}
