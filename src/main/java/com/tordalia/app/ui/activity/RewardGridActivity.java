/*
 * Shows reward categories in a three-column grid, with a badge that holds a goods status count.
 * onCreate builds the grid over the data list and requests the column list once, while onResume
 * requests the count on every resume. uiSuccess routes each reply by its request name. The column
 * reply refills data and refreshes the adapter, and the count reply shows or hides the badge. A
 * tapped cell opens a web page or a native list, depending on its categoryType.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tordalia.app.adapter.RewardGridAdapter;
import com.tordalia.app.bean.DisplayColumnBean;
import com.tordalia.app.bean.MyGoodsStatusCountBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.widget.DividerGridItemDecoration;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class RewardGridActivity extends BaseActivtiy {

    @BindView(R.id.recycleview)
    RecyclerView vGrid;
    RewardGridAdapter mAdapter;
    @BindView(R.id.badge_text)
    TextView vTextview;

    /**
     * Backing list handed to the adapter. filterData changes this same object in place, and the
     * click handler indexes into it by position.
     */
    List<DisplayColumnBean.ColumnData> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_grid);
        setTitles(R.string.rewards);
        ButterKnife.bind(this);
        // Three cells per row; the adapter decides what each cell shows.
        vGrid.setLayoutManager(new GridLayoutManager(this, 3));
        vGrid.addItemDecoration(new DividerGridItemDecoration(this));
        mAdapter = new RewardGridAdapter(data);
        vGrid.setAdapter(mAdapter);
        displayColumn();
        vGrid.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // The local name shadows the field, so the field is reached through
                // RewardGridActivity.this.
                final DisplayColumnBean.ColumnData data = RewardGridActivity.this.data.get(position);
                if (null == data) {
                    return;
                }
                // categoryType 2 opens categoryUrl in a web page, and 1 opens the list screen with
                // the category id; any other value does nothing.
                if (data.categoryType == 2) {
                    //h5
                    CommonWebActivity.gotoWebActivity(RewardGridActivity.this, data.categoryUrl, data.name);
                } else if (data.categoryType == 1) {
                    //native
                    LifeStyleListActivity.gotoLiftStyleListAy(RewardGridActivity.this, data.id, data.name);
                }
            }
        });
    }

    private void displayColumn() {
        String displayColumn = PackagePostData.displayColumnService();
        // The same request name goes to showProgressHUD and netPost, and uiSuccess matches on it
        // to pick this reply.
        showProgressHUD("", "displayColumnService");
        netPost("displayColumnService", displayColumn, DisplayColumnBean.class);
    }

    private void orderCheck() {
        String orderCheck = PackagePostData.myGoodsStatusCount("101");
        // Unlike displayColumn, this request shows no progress indicator, although it runs on
        // every resume.
        netPost("myGoodsStatusCount", orderCheck, MyGoodsStatusCountBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("displayColumnService".equalsIgnoreCase(netMessage.threadName)) {
            DisplayColumnBean displayColumnBean = (DisplayColumnBean) netMessage.responsebean;
            filterData(displayColumnBean.detail.list);
        } else if ("myGoodsStatusCount".equalsIgnoreCase(netMessage.threadName)) {
            MyGoodsStatusCountBean bean = (MyGoodsStatusCountBean) netMessage.responsebean;
            // A count of 3 shows "3", while zero or a negative count hides the badge with GONE, so
            // it takes no space.
            if (bean.detail.statusCount > 0) {
                vTextview.setVisibility(View.VISIBLE);
                vTextview.setText("" + bean.detail.statusCount);
            } else {
                vTextview.setVisibility(View.GONE);
            }
        }
    }

    private void filterData(List<DisplayColumnBean.ColumnData> list) {
        // A null list returns before notifying, so the grid keeps its previous entries.
        if (null != list) {
            data.clear();
            data.addAll(list);
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the badge is
        // fetched again whenever the screen comes back to the foreground.
        orderCheck();
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }

    public static void gotoReardGridAy(Context context) {
        Intent intent = new Intent(context, RewardGridActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.bottomLayout)
    public void scanClick() {
        ExchangeListActivity.gotoExchangeAty(this);
    }
}
