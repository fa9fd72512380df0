/*
 * Lists merchants for the car shopping mall. Pages are requested with an empty search string and
 * the device's current longitude and latitude. Responses fill MerchantAdapter, whose rows are
 * merchants (key 0), services (key 1) or a collapsed group of services (key 2). Tapping a merchant
 * or a service opens its detail screen with the item id, and tapping a collapsed group replaces it
 * with its services in place.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.tordalia.app.adapter.MerchantAdapter;
import com.tordalia.app.adapter.ShopGridAdapter;
import com.tordalia.app.bean.GetGoodsTypeListBean;
import com.tordalia.app.bean.GetMerchantListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceShopActivity extends BaseActivtiy {

	private PullListVeiwContainer mPullContainer;
	private ListView listView;
	private MerchantAdapter merchantAdapter;
	private List<GetGoodsTypeListBean.Type> typeList = new ArrayList<GetGoodsTypeListBean.Type>();
	private ShopGridAdapter gridAdapter ;
	private List<GridView> listGridView = new ArrayList<GridView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_shop);
		setTitles(getString(R.string.car_shopping_mall));
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
		
		// The first page is 0; later pages come from the pull container's page callback.
		getMerchantList("", 0);
		
		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int page) {
				getMerchantList("",page);
			}
		});
		listView = mPullContainer.getListView();
		listView.setDivider(null);
		
		merchantAdapter = new MerchantAdapter(this);
		listView.setAdapter(merchantAdapter);
	}

	private void getMerchantList(String searchString, int page) {
		// Location is read from LocManager at request time, so each page uses the position current
		// when it is requested.
		netPost("getMerchantList", PackagePostData.getMerchantList(searchString, LocManager.getInstance().getMyLongitude(), LocManager.getInstance()
				.getMyLatitude(), page), GetMerchantListBean.class);

	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MerchantAdapter.NewBean item = (MerchantAdapter.NewBean) parent.getAdapter().getItem(position);
				if (item.key == 0) {
					GetMerchantListBean.Merchant bean = (GetMerchantListBean.Merchant) item.bean;
					Intent intent = new Intent(ServiceShopActivity.this, MerchantDetailActivity.class);
					intent.putExtra("id", bean.id);
					startActivity(intent);
				}
				if (item.key == 1) {
					GetMerchantListBean.Service bean = (GetMerchantListBean.Service) item.bean;
					Intent intent = new Intent(ServiceShopActivity.this, GoodsDetailActivity.class);
					intent.putExtra("id", bean.id);
					startActivity(intent);
				}
				if (item.key == 2) {
					// Expand the collapsed entry in place of the clicked row
					List<MerchantAdapter.NewBean> data = merchantAdapter.getData();
					// Index position - 1 assumes one list row ahead of the adapter's data. For
					// example, a click at position 4 on a group of three services removes data
					// index 3 and inserts those services at indices 3, 4 and 5 as key-1 rows.
					List newList = (List) item.bean;
					data.remove(position - 1);
					for (int i = 0; i < newList.size(); i++) {
						data.add(position - 1 + i, new MerchantAdapter.NewBean(newList.get(i), 1));
					}
					merchantAdapter.setBeanData(data);
				}

			}
		});
	}

	private void initData() {
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("getMerchantList".equals(netMessage.threadName)) {
			GetMerchantListBean responsebean = (GetMerchantListBean) netMessage.responsebean;
			mPullContainer.setPages(responsebean.pages);
			// A page-0 response clears the adapter first, so a refresh starts a new list; later
			// pages skip the clear.
			if (responsebean.pageNo == 0) {
				merchantAdapter.clear();
			}
			// A null or empty page shows the no-more-data label in the empty view.
			if(responsebean.detail.list == null ||responsebean.detail.list.size() == 0){
				mPullContainer.showEmpty(getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label_no_more));
			}else{
				List<GetMerchantListBean.Merchant> list = responsebean.detail.list;
				merchantAdapter.setData(list);
				mPullContainer.hideEmpty();
			}
			merchantAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		// Ends the pull animation when the request finishes, before the base class's handling.
		mPullContainer.onRefreshComplete();
		super.uiFinish(netMessage);
	}

}
