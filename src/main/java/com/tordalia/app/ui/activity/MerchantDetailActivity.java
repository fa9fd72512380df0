/*
 * Shows a merchant's details: name, address, phone and a paged image header above a list of its
 * goods. onCreate posts two requests, for the detail and for the goods, using the "id" extra.
 * uiSuccess fills the views that initView binds. A tap on the address opens a map once coordinates
 * have arrived, a tap on the phone starts a dial, and a goods row or its buy button opens the
 * goods detail screen. If the detail request fails, the screen shows a notice and closes.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.adapter.MerchantPicturePageAdapter;
import com.tordalia.app.bean.GetAllGoodsListByMerchantBean;
import com.tordalia.app.bean.GetMerchantDetail;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.xthird.viewpage.LinePageIndicator;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailActivity extends BaseActivtiy {
	ListView listView;
	/**
	 * Starts as an empty string and is replaced by the "id" extra, which may be null.
	 */
	String id = "";
	
	private ViewPager mPager;
	private MerchantPicturePageAdapter pageAdater;
	  private LinePageIndicator mIndicator;
	GoodsListAdapter goodsListAdapter;
	
	TextView merchant_name;
	TextView merchant_address;
	TextView merchant_tell;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_merchant_detail);
		
		setTitles(getString(R.string.merchant_details));
		
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			getMerchantDetail(id);
			getAllGoodsListByMerchant(id);
		}
		
		initView();
		initData();
		setListener();
	}

	private void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_for_merchant_detail_head, null);
		listView = (ListView)findViewById(R.id.list);
		listView.setDivider(null);
		// The header takes list position 0, so parent.getAdapter() in the click listener returns
		// the header-wrapping adapter, not goodsListAdapter.
		listView.addHeaderView(view);
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
		pageAdater = new MerchantPicturePageAdapter(this);
		mPager.setAdapter(pageAdater);
		// Keeps up to three image pages on each side of the current one alive instead of
		// recreating them.
		mPager.setOffscreenPageLimit(3);
		mIndicator.setViewPager(mPager);
		
		merchant_name = (TextView)findViewById(R.id.merchant_name);
		merchant_address = (TextView)findViewById(R.id.merchant_address);
		
		merchant_tell = (TextView)findViewById(R.id.merchant_tell);
		
		goodsListAdapter = new GoodsListAdapter(this);
		listView.setAdapter(goodsListAdapter);
		
	}

	private void initData() {
		
	}
	
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GetAllGoodsListByMerchantBean.Goods item = (GetAllGoodsListByMerchantBean.Goods) parent.getAdapter().getItem(position);
				// The header row's item is null, because the header was added without data, so
				// tapping the header is ignored.
				if (item == null) {
					return;
				}
				Intent intent = new Intent(MerchantDetailActivity.this,GoodsDetailActivity.class);
				intent.putExtra("id", item.id);
				startActivity(intent);
				
				
			}
		});
		merchant_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetailActivity.this,SpecialMerchantMapActivity.class);
				// latitude stays null until the detail reply arrives, so taps before that do
				// nothing; longitude is not checked separately.
				if(latitude != null){
					intent.putExtra("lat",latitude);
					intent.putExtra("lng",longitude);
					intent.putExtra("providerName", merchant_name.getText().toString());
					intent.putExtra("providerAddress", merchant_address.getText().toString());
					startActivity(intent);
				}
			}
		});
		merchant_tell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials only when the phone text is non-empty, which is not the case before the
				// detail reply fills it.
				if(!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())){
					AndroidUtils.startDial(MerchantDetailActivity.this, merchant_tell.getText().toString());
				}
				
			}
		});
	}
	
	private String merchantName;
	String latitude;
	String longitude;
	private void getMerchantDetail(String id) {
		String jsonRequestMenu = PackagePostData.getMerchantDetail(id);
		showProgressHUD("", "getMerchantDetail");
		netPost("getMerchantDetail", jsonRequestMenu, GetMerchantDetail.class);
	}
	
	private void getAllGoodsListByMerchant(String id) {
		String jsonRequestMenu = PackagePostData.getAllGoodsListByMerchant(id);
		showProgressHUD("", "getAllGoodsListByMerchant");
		netPost("getAllGoodsListByMerchant", jsonRequestMenu, GetAllGoodsListByMerchantBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if("getMerchantDetail".equals(netMessage.threadName)){
			GetMerchantDetail responsebean =(GetMerchantDetail)netMessage.responsebean;
			if(responsebean.detail != null){
				merchant_name.setText(responsebean.detail.name);
				merchantName = responsebean.detail.name;
				
				latitude = responsebean.detail.latitude;
				longitude = responsebean.detail.longitude;
				
				merchant_address.setText(responsebean.detail.address);
				merchant_tell.setText(responsebean.detail.telephone);
				
				ArrayList<String> urls = new ArrayList<String>();
				// detailImgs is a comma-separated list: "a.jpg,b.jpg" gives two pages, while an
				// empty string gives one empty entry.
				String[] split = responsebean.detail.detailImgs.split(",");
				for (int i = 0; i < split.length; i++) {
					String img = split[i];
					urls.add(img);
				}
				pageAdater.setData(urls);
			}
		}
		if("getAllGoodsListByMerchant".equals(netMessage.threadName)){
			GetAllGoodsListByMerchantBean responsebean =(GetAllGoodsListByMerchantBean)netMessage.responsebean;
			List<GetAllGoodsListByMerchantBean.Goods> list = new ArrayList<>();
			if(responsebean.detail != null){
				// The goods list is replaced only when the reply has a detail list; otherwise the
				// adapter keeps what it had.
				list = responsebean.detail;
				goodsListAdapter.setData(list);
				goodsListAdapter.notifyDataSetChanged();
			}
		}
		
	}
	@Override
	public void uiError(OFNetMessage netMessage) {
		// Only a failure of the detail request is handled; it shows a notice and closes the
		// screen. Other failures are ignored here.
		if("getMerchantDetail".equals(netMessage.threadName)){
			Toast.makeText(this, getString(R.string.merchant_has_shelves), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	
	class GoodsListAdapter extends BaseAdapter{
		private DisplayImageOptions displayImageOptions;
		Context context;
		LayoutInflater inflater;
		
		/**
		 * Starts empty, so getCount is 0 before data arrives. setData stores the given list
		 * itself, so clear() empties that same list.
		 */
		private List<GetAllGoodsListByMerchantBean.Goods> list = new ArrayList<GetAllGoodsListByMerchantBean.Goods>();
		public GoodsListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
		}
		public void setData(List<GetAllGoodsListByMerchantBean.Goods> list){
			this.list = list;
		}
		
		public List<GetAllGoodsListByMerchantBean.Goods> getData(){
			return list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public GetAllGoodsListByMerchantBean.Goods getItem(int position) {
			return getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the cached
			// ViewHolder from the tag is reused.
			if (convertView==null) {
				holder=new ViewHolder();  
				convertView = inflater.inflate(R.layout.goods_item, null);
				holder.goods_picture = (ImageView)convertView.findViewById(R.id.goods_picture);
				holder.goods_name = (TextView)convertView.findViewById(R.id.goods_name);
				holder.goods_price =(TextView)convertView.findViewById(R.id.goods_price);
				holder.goods_buy = (Button)convertView.findViewById(R.id.goods_buy);
				convertView.setTag(holder);
            }else {
            	holder=(ViewHolder) convertView.getTag();
            }
			final GetAllGoodsListByMerchantBean.Goods goods = getItem(position);
			ImageLoader.getInstance().displayImage(goods.listImg, holder.goods_picture, displayImageOptions);
			holder.goods_name.setText(goods.name);
			
			String price = "￥" + goods.price;
			// enlarge the integer part of the price; prices without a decimal point are enlarged entirely
			int dotIndex = goods.price.indexOf(".");
			// length is the digit count before the dot, or the whole price if there is no dot. For
			// "128.50" the text is "￥128.50", dotIndex is 3, and the span covers characters 1 to
			// 4, which is "128". For "99" the span covers 1 to 3, the whole number. Offset 1 skips
			// the "￥" sign.
			int length = goods.price.substring(0, dotIndex >= 0 ? dotIndex : goods.price.length()).length();
			SpannableString s = new SpannableString(price);   
			// The true flag makes 21 a size in dip rather than pixels.
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(21,true);
			s.setSpan(span,1,length+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goods_price.setText(s);
			
			// The listener is set again on every bind, so a recycled row always opens the goods
			// item it currently shows.
			holder.goods_buy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MerchantDetailActivity.this,GoodsDetailActivity.class);
					intent.putExtra("id", goods.id);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Caches a row's child views on the row through its tag, so getView skips findViewById
		 * when rows are recycled.
		 */
		class ViewHolder { 
			ImageView goods_picture;
			TextView goods_name;
			TextView goods_price;
			Button goods_buy;
        }
	}
}
