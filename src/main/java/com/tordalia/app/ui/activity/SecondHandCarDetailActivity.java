/*
 * Shows one second-hand vehicle. onCreate reads the "recUid" extra, builds a picture carousel and
 * a three-tab fragment pager, then posts a "getSecondhandVehicleDetail" request. uiSuccess stores
 * the returned bean through the SecondHandCarData setter and fills the carousel with the non-empty
 * picture URLs. It also writes the name, displacement and colour into the header views, then
 * refreshes the tab pager so its pages are rebuilt after the bean is stored.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.tordalia.app.adapter.CarImagePager;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.MerchantDescribeFragment;
import com.tordalia.app.ui.fragment.SecondHandCarDetailFragment;
import com.tordalia.app.ui.fragment.VehicleDescribeFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.xthird.viewpage.CirclePageIndicator;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

/**
 * 二手货交易
 * 
 */

public class SecondHandCarDetailActivity extends BaseActivtiy implements SecondHandCarData{
	/**
	 * Pager for the three detail tabs, driven by pagerAdapter.
	 */
	private ViewPager mPager;
	/**
	 * Picture carousel fed by CarImagePager.
	 */
	private ViewPager mViewPager;
	private TabPageIndicator indicator;
	
	private TextView tv_productname,tv_displacement,tv_color;
	private pagerAdapter mAdapter;
	private CarImagePager secondCarImagePager;
	/**
	 * vehicleId comes from the "recUid" extra; mobilephone is filled from the response.
	 */
	private String vehicleId,mobilephone;
	/**
	 * Last response bean, returned by getSecondHandCarData; it is null until the first successful
	 * response.
	 */
	private SecondHandCarBean secondHandCarBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhanddetail_pager);
		setTitles(R.string.secondcardetail_title);
		mActionBar.hideCar();
		  tv_productname = (TextView) findViewById(R.id.productname);
		  tv_displacement = (TextView) findViewById(R.id.displacement);
		  tv_color = (TextView) findViewById(R.id.color);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.tabindicator);
		
		mAdapter = new pagerAdapter(getSupportFragmentManager(), this);
		// A limit of 3 with only three tabs keeps every tab alive, so no tab is destroyed when
		// swiping between them.
		mPager.setOffscreenPageLimit(pagerAdapter.CONNECTED_TABCOUNT);// 三个页面
		mPager.setAdapter(mAdapter);
		indicator.setViewPager(mPager);
		
		
		mViewPager = (ViewPager) findViewById(R.id.secondcarpager);
		secondCarImagePager = new CarImagePager(this);
		mViewPager.setAdapter(secondCarImagePager);
		mViewPager.setOffscreenPageLimit(3);
		// Local dot indicator for the picture carousel, separate from the tab indicator field.
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		
		// Precondition: the launching intent carries extras holding a "recUid" string.
		vehicleId = getIntent().getExtras().getString("recUid");
		getSecondhandVehicleInfo();
	}
	
	public void getSecondhandVehicleInfo() {
		// Shows the progress HUD, tagged with the same name as the request, before posting it.
		showProgressHUD("", "getSecondhandVehicleDetail");
		netPost("getSecondhandVehicleDetail", PackagePostData.getSecondhandVehicleInfo(vehicleId), SecondHandCarBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		SecondHandCarBean responsebean = (SecondHandCarBean) netMessage.responsebean;
		// Stored first, so the bean is already available through getSecondHandCarData when the tab
		// pager refresh below rebuilds the pages.
		setSecondHandCarData(responsebean);
		// Blank or null URLs are skipped; for example {"a.jpg", "", "b.jpg"} adds two carousel
		// pages.
		if (responsebean.detail.picUrl.length > 0) {
			for (String string : responsebean.detail.picUrl) {
				if (CheckUtil.isStringEmpty(string))
					continue;
				secondCarImagePager.getData().add(string);
			}
		}
		secondCarImagePager.notifyDataSetChanged();
		tv_productname.setText(responsebean.detail.productName);
		mobilephone = responsebean.detail.mobilephone;
		tv_displacement.setText(responsebean.detail.displacement);
		tv_color.setText(responsebean.detail.color);
		// Because getItemPosition returns POSITION_NONE, this makes the pager re-add every tab
		// page rather than keep the current ones.
		mPager.getAdapter().notifyDataSetChanged();
	

	}
	@Override
	public void uiError(OFNetMessage netMessage) {

	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {

	}

	@Override
	public SecondHandCarBean getSecondHandCarData() {
		return secondHandCarBean;
	}

	@Override
	public void setSecondHandCarData(SecondHandCarBean messageContent) {
		secondHandCarBean = messageContent;
	}
	/**
	 * Maps the three fixed tab positions to their fragments and titles; getCount is always
	 * CONNECTED_TABCOUNT.
	 */
	public static class pagerAdapter extends FragmentPagerAdapter {
		public static final int CONNECTED_TABCOUNT = 3;
		public static final int SECONDDETAIL_TAB_POSITION = 0;
		public static final int VEHICLEDESCRIBE_TAB_POSITION = 1;
		public static final int MERCHANTDESCRIBE_TAB_POSITION = 2;
		private Context mContext;

		public pagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.mContext = context;
		}

		/**
		 * Returning POSITION_NONE for every object tells ViewPager that no page keeps its
		 * position, so each notifyDataSetChanged rebuilds all pages.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 强制刷新
			return POSITION_NONE;
		}

		/**
		 * Each call creates a new fragment with no arguments; FragmentPagerAdapter calls this only
		 * when no fragment exists yet for that position.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case SECONDDETAIL_TAB_POSITION://二手车基本信息
				return SecondHandCarDetailFragment.newInstance();
				
			case VEHICLEDESCRIBE_TAB_POSITION://车辆描述
				return VehicleDescribeFragment.newInstance();
			case MERCHANTDESCRIBE_TAB_POSITION://商家描述
				return MerchantDescribeFragment.newInstance();

			default:
				return null;
			}
		}

		@Override
		public int getCount() {
			return pagerAdapter.CONNECTED_TABCOUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case SECONDDETAIL_TAB_POSITION://二手车基本信息
				return mContext.getString(R.string.basic_message);
			
			case VEHICLEDESCRIBE_TAB_POSITION://车辆描述
				return mContext.getString(R.string.vehicle_describe);
				
			case MERCHANTDESCRIBE_TAB_POSITION://商家描述
				return mContext.getString(R.string.merchant_describe);
			
			default:
				return "";
			}
		}
	}

}
