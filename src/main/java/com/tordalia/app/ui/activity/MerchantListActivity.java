/*
 * Shows a paged list of merchants for one category, taken from the launching intent's "id" extra,
 * with the intent's "name" as the title. Each page is requested with the user's longitude and
 * latitude from LocManager. The pull container asks for further pages through its refresh
 * listener, and uiSuccess fills the adapter, clearing it when page 0 arrives. Row clicks branch on
 * each row's key: merchants and recommended goods open detail screens, while an expand row is
 * replaced in place by the goods it holds.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.adapter.MerchantAdapter;
import com.tordalia.app.bean.GetMerchantListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.List;

public class MerchantListActivity extends BaseActivtiy {
    private PullListVeiwContainer mPullContainer;
    private ListView listView;
    private View emptyView;
    private MerchantAdapter merchantAdapter;

    String name;

    /**
     * Empty by default, but getStringExtra yields null when the intent lacks "id", and that null
     * then replaces the default and is sent as the category.
     */
    String catagoryId = "";//分类id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_merchant_list);

        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            catagoryId = getIntent().getStringExtra("id");
        }
        // Falls back to the recommended-goods title when no "name" extra was passed.
        setTitles(name != null ? name : getString(R.string.recommend_goods));

        getMerchantList(catagoryId, 0);   //加载推荐列表&商铺列表

        initView();
        initData();
        setListener();
    }

    private void initView() {

        mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);

        // The container reports the page it wants, and this listener forwards it with the category
        // field, so later pages keep the category read in onCreate.
        mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

            @Override
            public void getCurrentPageData(int currentPage) {
                getMerchantList(catagoryId, currentPage);
            }
        });
        // Handed to the ListView as its empty view when a reply carries no merchants.
        emptyView = getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
        ((TextView) emptyView.findViewById(R.id.tv)).setText(getString(R.string.find_relevant_information));
        listView = mPullContainer.getListView();
        listView.setDivider(null);
        merchantAdapter = new MerchantAdapter(this);
        listView.setAdapter(merchantAdapter);

    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MerchantAdapter.NewBean bean =(MerchantAdapter.NewBean) parent.getAdapter().getItem(position);

                // Key 0 rows hold a merchant, key 1 rows a recommended service, and key 2 rows a
                // list of further services behind an expand row.
                if(bean.key == 0){

                    GetMerchantListBean.Merchant merchant =(GetMerchantListBean.Merchant) bean.bean;

                    Intent intent = new Intent(MerchantListActivity.this, MerchantDetailActivity.class);
                    intent.putExtra("id", merchant.id);
                    startActivity(intent);

                }

                if(bean.key == 1){
                    //推荐商品
                    GetMerchantListBean.Service service =(GetMerchantListBean.Service)bean.bean;
                    Intent intent = new Intent(MerchantListActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id",  service.id);
                    startActivity(intent);

                }

                if (bean.key == 2) {
                    //展开

                    List<MerchantAdapter.NewBean> listData = merchantAdapter.getData();
                    List listdown =(List) bean.bean;
                    // The data index is taken as one less than the clicked position: clicking row
                    // 5 with a three-item list removes entry 4 and inserts key 1 rows at entries
                    // 4, 5 and 6, so the hidden services take the expand row's place.
                    int pos = position - 1;
                    listData.remove(pos);
                    for (int i = 0; i < listdown.size(); i++) {
                        listData.add(pos + i, new MerchantAdapter.NewBean(listdown.get(i), 1));
                    }
                    merchantAdapter.setBeanData(listData);

                }
            }
        });
    }

    /**
     * The threadName "getMerchantList" is what uiSuccess matches to recognise this reply.
     */
    private void getMerchantList(String categoryId, int pageNo) {
        /*******
         * 加载商铺列表
         * */
        netPost("getMerchantList", PackagePostData.getMerchantList(categoryId, LocManager.getInstance().getMyLongitude(), LocManager.getInstance().getMyLatitude(), pageNo), GetMerchantListBean.class);
    }

    private void initData() {


    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        if ("getMerchantList".equals(netMessage.threadName)) {
            /*得到商铺列表*/
            GetMerchantListBean responseBean = (GetMerchantListBean) netMessage.responsebean;

            mPullContainer.setPages(responseBean.pages);

            // Page 0 replaces the rows; any other page goes to setData without a clear first.
            if(responseBean.pageNo == 0){
                merchantAdapter.clear();
            }

            // A missing or empty list keeps whatever rows are already shown and only sets the
            // empty view, which the ListView displays once the adapter has no rows.
            if (responseBean.detail.list == null || responseBean.detail.list.size() == 0) {
                listView.setEmptyView(emptyView);
            } else {
                List<GetMerchantListBean.Merchant> list = responseBean.detail.list;

                merchantAdapter.setData(list);
                mPullContainer.hideEmpty();
            }

            merchantAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void uiFinish(OFNetMessage netMessage) {
        // Ends the container's refreshing state when a request finishes, before the base class
        // does its own handling.
        mPullContainer.onRefreshComplete();

        super.uiFinish(netMessage);
    }

}
