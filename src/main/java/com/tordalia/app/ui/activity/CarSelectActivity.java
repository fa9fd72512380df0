/*
 * Lets the user pick a vehicle brand, then a series, then a style, and returns the choice to the
 * calling activity as result extras. Hot brands in a horizontal strip and the full brand list in
 * an indexed list are both requested at start. Tapping a brand requests its series and slides in
 * the second panel; tapping a series requests its styles and slides in the third panel; tapping a
 * style finishes with the names and ids. Every network reply arrives in uiSuccess and is routed by
 * its thread-name string, which must match the name given to netPost. When the selectType extra is
 * 1, a brand tap finishes at once with only the brand.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarBrandListAdapter;
import com.tordalia.app.adapter.CarProductListAdapter;
import com.tordalia.app.adapter.CarStyleListAdapter;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.HotBrandInfoListbean;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.bean.VehicleStyleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 *         车型选择页面
 */
@SuppressLint("NewApi")
public class CarSelectActivity extends BaseActivtiy {
	/**
	 * Horizontal strip of hot brands, backed by CarTypeAdapter once the getHotBrandInfo reply has
	 * filled hotBrandInfoList.
	 */
	HorizontalListView mhlistview;
	/**
	 * Read by CarTypeAdapter, so that adapter is only created and attached after this list has
	 * been set in uiSuccess.
	 */
	List<HotBrandInfoListbean.HotBrandInfo> hotBrandInfoList;
	protected DisplayImageOptions options;
	CarTypeAdapter carTypeAdapter;
	List<BrandBean.BrandInfo> vehicleBrandList;
	CarBrandListAdapter carBrandListAdapter;
	CarProductListAdapter carProductListAdapter;
	CarStyleListAdapter carStyleListAdapter;
	List<VehicleProductInfoV2Bean.SeriesInfo> vehicleProductList;
	List<VehicleStyleBean.VehicleStyle> vehicleStyleList;
	/**
	 * Ids and attributes of the current selection, filled step by step by the click handlers and
	 * copied into the result intent.
	 */
	public String currentBrandId,currentProductId,currentStyleId,displacement,transmissionId;
	IndexerHeadersListView mListview;
	ListView plistView;
	ListView slistView;
	View layout_second;
	View layout_third;
	/**
	 * Display names; vehicleProduct holds the series name with the brand name cut off when it
	 * contains it, and vehicleStyle the style name with the series name cut off.
	 */
	public String vehicleBrand = null;
	public String vehicleProduct = null;
	public String vehicleStyle = null;
	/**
	 * Taken from the "selectType" intent extra, -1 when absent; the value 1 switches every brand
	 * tap to return immediately.
	 */
	public int selectType = -1;
	/**
	 * When 0, the brand-list request sends empty vspid and corpid; any other value makes
	 * getVehicleBrandList look them up.
	 */
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carselect);
		mActionBar.hideCar();
		setTitles(getString(R.string.car_select));
		// Logo options for the hot-brand strip: the default car logo is shown while loading and
		// for an empty URI, and images are cached in memory and on disk; the displayer is given a
		// corner radius of 0.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
		
		if(getIntent() != null){
			selectType = getIntent().getIntExtra("selectType", -1);
		}
		
		// initView must run first, because initData attaches the brand adapter to mListview, which
		// initView looks up.
		initView();
		initData();
	}

	/**
	 * The brand reply handler in uiSuccess calls carBrandListAdapter, which is created here in the
	 * same call that queues the requests. The series and style adapters are only attached to their
	 * lists when their data arrives.
	 */
	private void initData() {
		getHotBrandInfo();
		getVehicleBrandList();
		this.carBrandListAdapter = new CarBrandListAdapter(this);
		mListview.setAdapter(this.carBrandListAdapter);
		
		mListview.setFastScrollEnabled(true);
		this.carProductListAdapter = new CarProductListAdapter(this);
		this.carStyleListAdapter = new CarStyleListAdapter(this);
	}

	private void getHotBrandInfo() {
		String threadName = "getHotBrandInfo";
		// The progress HUD is keyed by the same thread name as the request.
		showProgressHUD(threadName);
		netPost(threadName, PackagePostData.getHotBrandInfo(), HotBrandInfoListbean.class);
	}

	/**
	 * Otherwise vspid comes from the default car's vspId and falls back to operatorCorpId when
	 * there is no default car or it is empty. corpid comes from the car's authId, with
	 * operatorDeptId as the fallback in the same way.
	 */
	private void getVehicleBrandList() {
		String vspid = "";
		String corpid = "";
		if (flag == 0) {
			vspid = "";
			corpid = "";
		} else {
			if (MyApplication.getDefaultCar() == null){
				vspid = MyApplication.getPref().operatorCorpId;
			}else {
				vspid = MyApplication.getDefaultCar().vspId;
			}

			if ("".equals(vspid)) {
				vspid = MyApplication.getPref().operatorCorpId;
			}

			if (MyApplication.getDefaultCar() != null){
				corpid = MyApplication.getDefaultCar().authId;
			}else {
				corpid = MyApplication.getPref().operatorDeptId;
			}

			if ("".equals(corpid)) {
				corpid = MyApplication.getPref().operatorDeptId;
			}
		}
		String threadName = "vehicleBrandInfoV3";
		showProgressHUD(threadName);
		netPost(threadName, PackagePostData.getBrandInfoV3(vspid, corpid),BrandBean.class);
	}

	private void getVehicleProductList(String brandId) {
		String vspid;
		if (MyApplication.getDefaultCar() == null){
			vspid = MyApplication.getPref().operatorCorpId;
		}else {
			vspid = MyApplication.getDefaultCar().vspId;
		}
		if ("".equals(vspid)) {
			vspid = MyApplication.getPref().operatorCorpId;
		}
		String threadName = "vehicleProductInfoV3";
		showProgressHUD(threadName);
		// The reply is handled under "vehicleProductInfoV3" in uiSuccess, which fills the series
		// panel.
		netPost(threadName, PackagePostData.vehicleProductInfoV3(brandId,""), VehicleProductInfoV2Bean.class);
	}

	private void getVehicleStyleList(String productId) {
		String threadName = "vehicleStyleInfoV3";
		showProgressHUD(threadName);
		netPost(threadName, PackagePostData.vehicleStyleNewList(productId), VehicleStyleBean.class);
	}

	private void initView() {
		mhlistview = (HorizontalListView) findViewById(R.id.horizontallistview);
		mhlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vehicleBrand = hotBrandInfoList.get(position).name;
				currentBrandId = hotBrandInfoList.get(position).id;
				// Outside brand-only mode, this loads the series, slides in the second panel and
				// hides a visible style panel, so no style list from an earlier brand remains on
				// screen. In brand-only mode, it returns the brand name and id and closes.
				if(selectType != 1){
					getVehicleProductList(currentBrandId);
					toogleView(layout_second);
					if (layout_third.getVisibility() == View.VISIBLE) {
						hideView(layout_third);
					}
				}else {
					Intent intent = new Intent();
					intent.putExtra("vehicleBrand", vehicleBrand);
					intent.putExtra("brandId", currentBrandId);
					CarSelectActivity.this.setResult(RESULT_OK, intent);
					CarSelectActivity.this.finish();
				}
			}
		});
		mListview = (IndexerHeadersListView) findViewById(R.id.indexstickylistview);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				vehicleBrand = vehicleBrandList.get(position).name;
				currentBrandId = vehicleBrandList.get(position).id;
				if(selectType != 1){
					getVehicleProductList(currentBrandId);
					toogleView(layout_second);
					// After 300 ms, this clears the visible flag on every brand row and sets it on
					// the tapped one, then refreshes the list, so exactly one row is marked.
					mListview.postDelayed(new Runnable() {

						@Override
						public void run() {
							List<BrandBean.BrandInfo> brandinfolist = carBrandListAdapter.getData();
							for (int i = 0; i < brandinfolist.size(); i++) {
								BrandBean.BrandInfo brandinfo = brandinfolist.get(i);
								if (brandinfo.visible) {
									brandinfo.visible = false;
								}
							}
							carBrandListAdapter.getItem(position).visible = true;
							carBrandListAdapter.notifyDataSetChanged();
						}
					}, 300);

					if (layout_third.getVisibility() == View.VISIBLE) {
						hideView(layout_third);
					}
				}else {
					Intent intent = new Intent();
					intent.putExtra("vehicleBrand", vehicleBrand);
					intent.putExtra("brandId", currentBrandId);
					CarSelectActivity.this.setResult(RESULT_OK, intent);
					CarSelectActivity.this.finish();
				}
			}
		});
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Flinging the brand list while the series panel is showing hides the style panel
				// first, then the series panel. In brand-only mode the panels are never shown, so
				// the check is skipped.
				if(selectType != 1){
					if (scrollState == SCROLL_STATE_FLING) {
						if (layout_second.getVisibility() == View.VISIBLE) {
							if (layout_third.getVisibility() == View.VISIBLE) {
								hideView(layout_third);
							}
							hideView(layout_second);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {

			}
		});
		plistView = (ListView) findViewById(R.id.plistView);
		plistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 车型名称中包含品牌名称
				if (vehicleProductList.get(position).name.contains(vehicleBrand)) {
					// 车型名称与品牌名称完全一致时,则将车型名称直接赋值为产品名称
					if (vehicleProductList.get(position).name.equals(vehicleBrand)) {
						vehicleProduct = vehicleProductList.get(position).name;
					} else {// 车型名称与品牌名称不一致时，则将品牌名称从车型名称中截出来
						// The cut starts right after the brand name, so brand "Audi" and series
						// "Audi A4" give " A4" with its leading space kept.
						vehicleProduct = vehicleProductList.get(position).name
								.substring(vehicleProductList.get(position).name.indexOf(vehicleBrand)
										+ vehicleBrand.length());
					}
				} else {// 车型名称不包含品牌名称时,直接使用车型名称
					vehicleProduct = vehicleProductList.get(position).name;
				}

				// The series id drives the style request; the style panel slides in before its
				// data arrives.
				currentProductId = vehicleProductList.get(position).id;
				getVehicleStyleList(currentProductId);
				toogleView(layout_third);
			}
		});
		plistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Flinging the series list hides the style panel but leaves the series panel open.
				if (scrollState == SCROLL_STATE_FLING) {
					if (layout_third.getVisibility() == View.VISIBLE) {
						hideView(layout_third);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {

			}
		});
		slistView = (ListView) findViewById(R.id.slistView);
		slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentStyleId = vehicleStyleList.get(position).styleId;
                displacement = vehicleStyleList.get(position).displacement;
                transmissionId = vehicleStyleList.get(position).transmissionType;
				Intent intent = new Intent();
				// The series name is cut from the style name the same way; with series "A4", style
				// "A4 2.0T" becomes " 2.0T".
				if (vehicleStyleList.get(position).styleName.contains(vehicleProduct)) {
					vehicleStyle = vehicleStyleList.get(position).styleName
							.substring(vehicleStyleList.get(position).styleName.indexOf(vehicleProduct)
									+ vehicleProduct.length());
				} else {
					vehicleStyle = vehicleStyleList.get(position).styleName;
				}
				// vehicleModel joins the three names with "-", for example "Audi-A4- 2.0T" for the
				// names above.
				intent.putExtra("vehicleModel",
						new StringBuffer().append(vehicleBrand).append("-").append(vehicleProduct).append("-")
								.append(vehicleStyle).toString());
				intent.putExtra("vehicleBrand", vehicleBrand);
                intent.putExtra("brandId", currentBrandId);
                intent.putExtra("productId", currentProductId);
                intent.putExtra("styleId", currentStyleId);
                intent.putExtra("displacement",displacement);
                intent.putExtra("transmissionId",transmissionId);
				CarSelectActivity.this.setResult(RESULT_OK, intent);
				CarSelectActivity.this.finish();
			}
		});
		layout_second = findViewById(R.id.layout_second);
		layout_third = findViewById(R.id.layout_third);
	}

	/**
	 * Only shows the view; it never hides it.
	 */
	public void toogleView(View view) {
		showView(view);
	}

	/**
	 * The view is made visible before push_left_in starts, so the slide-in plays on a shown view.
	 */
	public void showView(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	/**
	 * The view is set to GONE right after push_right_out starts.
	 */
	public void hideView(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	/**
	 * Each branch matches a thread name passed to netPost above; a reply under any other name is
	 * ignored here.
	 */
	@Override
	public void uiSuccess(OFNetMessage response) {
		super.uiSuccess(response);
		
		if ("getHotBrandInfo".equals(response.threadName)) {
			// The adapter is created only now because its getCount reads hotBrandInfoList.
			hotBrandInfoList = ((HotBrandInfoListbean) response.responsebean).detail.dataList;
			carTypeAdapter = new CarTypeAdapter();
			mhlistview.setAdapter(carTypeAdapter);
		} else if ("vehicleBrandInfoV3".equals(response.threadName)) {
			vehicleBrandList = ((BrandBean) response.responsebean).detail.dataList;
			carBrandListAdapter.setDataSource(vehicleBrandList);
		} else if ("vehicleProductInfoV3".equals(response.threadName)) {
			vehicleProductList = ((VehicleProductInfoV2Bean) response.responsebean).detail.dataList;
			// The series adapter is attached on each reply, and setDataSource replaces its rows.
			plistView.setAdapter(carProductListAdapter);
			carProductListAdapter.setDataSource(vehicleProductList);
		} else if ("vehicleStyleInfoV3".equals(response.threadName)) {
			vehicleStyleList = ((VehicleStyleBean) response.responsebean).detail.dataList;
			// With no styles, the activity finishes with "brand-series" as the model, plus the
			// brand, series and style ids. No displacement or transmission extras are sent.
			if (vehicleStyleList.size() == 0) {
				// 返回车型信息
				Intent intent = new Intent();
				intent.putExtra("vehicleModel",
						new StringBuffer().append(vehicleBrand).append("-").append(vehicleProduct).toString());
				intent.putExtra("brandId", currentBrandId);
				intent.putExtra("productId", currentProductId);
				intent.putExtra("styleId", currentStyleId);
				setResult(RESULT_OK, intent);
				finish();
			} else if (vehicleStyleList.size() > 0) {
				slistView.setAdapter(carStyleListAdapter);
				carStyleListAdapter.setDataSource(vehicleStyleList);
			}
		}
	}

	/**
	 * Backs the hot-brand strip from hotBrandInfoList and reuses row views through a ViewHolder
	 * stored as the view tag.
	 */
	class CarTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotBrandInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotBrandInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CarSelectActivity.this).inflate(R.layout.cartype_viewpager_item, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.view_image);
				holder.txtview = (TextView) convertView.findViewById(R.id.car_typename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// ImageLoader loads the logo asynchronously with the options built in onCreate,
			// showing the default logo until it loads.
			ImageLoader.getInstance().displayImage(hotBrandInfoList.get(position).logoPath, holder.iv, options);
			holder.txtview.setText(hotBrandInfoList.get(position).name);
			return convertView;
		}

		private class ViewHolder {
			public ImageView iv;
			public TextView txtview;
		}
	}
}
