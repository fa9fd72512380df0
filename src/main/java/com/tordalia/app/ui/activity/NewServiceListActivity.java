/*
 * Shows a paged list of vehicle service entries for one category and opens a web detail screen for
 * a tapped entry. onCreate reads category and title from the intent, has the pull-to-refresh
 * container route every page request through netPost, and loads page 1 for the stored province.
 * netPost sends the page number along with the request, and uiSuccess reads it back to set the
 * page limit, clear the adapter on page 1 and append rows. uiFinish ends the refresh state. The
 * inner adapter owns the row list and recycles row views through a holder.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.bean.VehServiceUrlConfigBean.VehServiceUrlConfigInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SpecialPullListVeiwContainer;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewServiceListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener
{
	ServiceListAdapter adapter;
	
	/**
	 * Used only for the first request; later page numbers come from the container callback and are
	 * not stored here.
	 */
	int page=1;
	SpecialPullListVeiwContainer mPullContainer ;
	double geoLng;
	double geoLat;
	
	String provinceId;
	
	private ListView listView;
	int titleName;
	String titleNames;
	int category;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_list_activity);
		// The "titleName" key is read both as an int and as a String: an int other than the
		// default 1 sets the title, otherwise the String under the same key is used.
		category=getIntent().getIntExtra("category", 1);
		titleName=getIntent().getIntExtra("titleName", 1);
		titleNames=getIntent().getStringExtra("titleName");
		if (titleName!=1)
		{
			setTitles(titleName);
		}else {
			setTitles(titleNames);
		}
		
		
		mPullContainer=(SpecialPullListVeiwContainer) findViewById(R.id.pullContainer);
		mPullContainer.setRefreshDataListener(new SpecialPullListVeiwContainer.RefreshDataListener()
		{
			@Override
			public void getCurrentPageData(int pagenum)
			{
				netPost(provinceId, category, pagenum);
			}
		});
		// Page numbering starts at 1, which matches the first request in onCreate and the page-1
		// clear in uiSuccess.
		mPullContainer.setFirstPage(1);
		listView=mPullContainer.getListView();
		
		adapter=new ServiceListAdapter(this, category);
		listView.setAdapter(adapter);
		
		setListenter();
		geoLng = LocManager.getInstance().getMyLongitude();
		geoLat = LocManager.getInstance().getMyLatitude();
		provinceId = MyApplication.getPref().provinceId;
		netPost(provinceId, category, page);
	}

	private void setListenter()
	{
		listView.setOnItemClickListener(this);
	}
	public void netPost(String provinceId,int category,int page)
	{
		showProgressHUD("getVehServiceUrlConfig");
		String data = PackagePostData.getVehServiceUrlConfig(category, provinceId, page);
		showProgressHUD("getVehServiceUrlConfig");
		// The page number goes with the request and comes back in msg.object, which is how
		// uiSuccess knows which page answered.
		netPost("getVehServiceUrlConfig", data, VehServiceUrlConfigBean.class, page);
	}

	@Override
	public void uiSuccess(OFNetMessage msg)
	{
		super.uiSuccess(msg);
		VehServiceUrlConfigBean responsebean = (VehServiceUrlConfigBean) msg.responsebean;
		int pagenumber = (Integer) msg.object;
		// Below Constants.PageNum the current page is treated as the last one; otherwise one more
		// page is allowed. On page 2, a short result sets pages to 2 and a full one sets it to 3.
		if (responsebean.totalRecordNum < Constants.PageNum)
		{
			mPullContainer.setPages(pagenumber);
		}
		else
		{
			mPullContainer.setPages(pagenumber + 1);
		}
		urlConfigInfo=responsebean.detail.dataList;
		
		// Page 1 replaces the list, so a pull refresh or the reload after a detail screen does not
		// duplicate rows.
		if (pagenumber == 1)
		{
			adapter.clear();
		}
		
		if (urlConfigInfo!=null &&urlConfigInfo.size()!=0)
		{
			for(VehServiceUrlConfigInfo listinfo:responsebean.detail.dataList)
			{
				adapter.getData().add(listinfo);
			}
			mPullContainer.hideEmpty();
		}
		// Runs even when no rows arrived, so a cleared page 1 is shown as an empty list.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void uiFinish(OFNetMessage msg)
	{
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}
	List<VehServiceUrlConfigInfo> urlConfigInfo;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row is taken from the adapter, so the position indexes the appended list in page
		// order.
		VehServiceUrlConfigInfo bean = (VehServiceUrlConfigInfo) parent.getAdapter().getItem(position);
		Intent goDetailIntent=new Intent(NewServiceListActivity.this,ServiceDetailWebActivity.class);
		goDetailIntent.putExtra("title", bean.name);
		goDetailIntent.putExtra("url", bean.url);
		startActivityForResult(goDetailIntent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Reloading page 1 goes through uiSuccess, which clears the list and refills it.
		if (requestCode==1000 && resultCode==RESULT_OK) {
			netPost(provinceId, category, 1);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Keeps its own row list, which the activity fills through getData and empties through clear.
	 * Item ids are simply the positions.
	 */
	class ServiceListAdapter extends BaseAdapter 
	{
		Context context;
		List<VehServiceUrlConfigInfo> list = new ArrayList<VehServiceUrlConfigInfo>();
		private DisplayImageOptions displayImageOptions;
		private int mCategory;
		
		public ServiceListAdapter(Context context, int category) {
			this.context=context;
			mCategory=category;

			displayImageOptions=ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
		}
		
		public void clear()
		{
			list.clear();
		}

		public List<VehServiceUrlConfigInfo> getData()
		{
			return list;
		}
		
		@Override
		public int getCount()
		{
			return getData().size();
		}

		@Override
		public Object getItem(int position)
		{
			return getData().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		class ViewHolder
		{
			ImageView picture;
			TextView name;
			Button btPay;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Views are inflated once and their child lookups are cached in the tag. Recycled
			// views reuse that holder instead of searching again.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.new_adapter_service_list, null);
				holder.picture = (ImageView) convertView.findViewById(R.id.shop_picture);
				holder.name = (TextView) convertView.findViewById(R.id.tv_shopName);
				holder.btPay=(Button) convertView.findViewById(R.id.bt_pay);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final VehServiceUrlConfigBean.VehServiceUrlConfigInfo business = list.get(position);

			ImageLoader.getInstance().displayImage(business.pic, holder.picture, displayImageOptions);

			holder.name.setText(business.name);
			
		
			// The pay button is only shown for category 4
			if (mCategory==4) {
				holder.btPay.setVisibility(View.VISIBLE);
			}else {
				holder.btPay.setVisibility(View.GONE);
			}
			// The listener is set again on every bind, so a recycled row opens the entry now bound
			// to it rather than the one it showed before.
			holder.btPay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent=new Intent(NewServiceListActivity.this,ServiceDetailWebActivity.class);
					intent.putExtra("title", business.name);
					intent.putExtra("url", business.url);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
