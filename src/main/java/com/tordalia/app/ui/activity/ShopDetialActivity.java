/*
 * Shows the details of one point of interest. onCreate reads isVendor, iconUrl and poiId from the
 * intent, binds the views, hides shuoMing for vendors, then posts a cxzPoiDetail request behind a
 * progress indicator. uiSuccess receives the PoiDetailBean, keeps it in bean and fills the name,
 * address, hours, description, phone and image. onClickAdd later forwards the stored detail to
 * PoiSearchResultMapActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.PoiDetailBean;
import com.tordalia.app.bean.PoiSearchDistanceBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ShopDetialActivity extends BaseActivtiy {
	ImageView icon;
	TextView name;
	TextView addText;
	TextView serviceTime;
	TextView detial;
	TextView shuoMing,phoneText;
	
	
	PoiDetailBean bean;
	
 PoiSearchDistanceBean.PoiData poiData;
 String iconUrl;
	
	/**
	 * Shared display options: a default drawable shows while loading and for empty URIs, results
	 * are cached in memory and on disk, and a RoundedBitmapDisplayer with radius 0 draws square
	 * corners.
	 */
	static protected DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault).showImageForEmptyUri(R.drawable.imagedefault).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	int	isVendor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detial);
		setTitles(R.string.sda_title);
		
		// isVendor defaults to 0 when the extra is absent. A value of 1 hides shuoMing, and the
		// value is sent to the server as a string, e.g. "1".
		isVendor = getIntent().getIntExtra("isVendor", 0);
		iconUrl = getIntent().getStringExtra("iconUrl");
		
		
		// init must run before the visibility change below, because shuoMing stays null until init
		// looks it up.
		init();
		if(isVendor==1)
		shuoMing.setVisibility(View.GONE);
		cxzPoiDetail(getIntent().getStringExtra("poiId"),""+isVendor);
	}
	
	public void init(){
		icon = (ImageView) findView(R.id.icon);
		name = (TextView) findView(R.id.name);
		addText = (TextView) findView(R.id.addText);
		serviceTime = (TextView) findView(R.id.serviceTime);
		detial = (TextView) findView(R.id.detial);
		shuoMing= (TextView) findView(R.id.shuoMing);
		phoneText = (TextView) findView(R.id.phoneText);
	}
	
	public void cxzPoiDetail(String poiId,String isVendor){
		showProgressHUD("", "cxzPoiDetail");
		String jsonStr = PackagePostData.cxzPoiDetail(poiId,isVendor);
		netPost("cxzPoiDetail",jsonStr, PoiDetailBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		bean = (PoiDetailBean)netMessage.responsebean;
				name.setText(bean.detail.poiName);
		addText.setText(bean.detail.address);
		// The hours show as start and end joined by a dash, e.g. "08:00" and "18:00" give
		// "08:00-18:00".
		serviceTime.setText(bean.detail.serviceTimeStart+"-"+bean.detail.serviceTimeEnd);
		detial.setText(bean.detail.detail);
		phoneText.setText(bean.detail.telephone);
		
		// When the server sends an empty poiImg, the iconUrl passed in by the calling screen is
		// shown instead.
		ImageLoader.getInstance().displayImage((bean.detail.poiImg.equals("")?iconUrl:bean.detail.poiImg), icon, options);
		
	}
	
	
	/**
	 * Returns at once until uiSuccess has stored bean, so a tap before the response arrives is
	 * ignored. The coordinates go out as longitudeString and latitudeString, and the logo goes out
	 * as iconUrl.
	 */
	public void onClickAdd(View view){
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(ShopDetialActivity.this, PoiSearchResultMapActivity.class);
		
		intent.putExtra("poi_id",	bean.detail.poiId);
		intent.putExtra("poi_name",bean.detail.poiName);
		intent.putExtra("poi_address",	bean.detail.address);
		intent.putExtra("poi_tele",	bean.detail.telephone);
		intent.putExtra("poi_type",	bean.detail.categoryId);
		intent.putExtra("poi_desc",	bean.detail.detail);
		
		intent.putExtra("longitudeString",	bean.detail.longitude);
		intent.putExtra("latitudeString",bean.detail.latitude);
		
		intent.putExtra("isVendor", isVendor);
		intent.putExtra("iconUrl",	bean.detail.logo);
		startActivity(intent);
		
	}

}
