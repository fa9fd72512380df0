/*
 * Flattens merchants and their services into one list of NewBean rows of three view types: a
 * merchant header, up to two service rows, and one "more" row that gathers the rest. setData
 * appends to both the merchant list and the flattened list, while more and deleteDataPosition
 * remove one flattened row. getView picks the layout and holder from each row's key. Service
 * pictures load through the shared ImageLoader with a default placeholder.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.GetMerchantListBean;
import com.tordalia.app.bean.GetMerchantListBean.Merchant;
import com.tordalia.app.bean.GetMerchantListBean.Service;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MerchantAdapter extends BaseAdapter {
	private List<Merchant> list=new ArrayList<GetMerchantListBean.Merchant>();

	LayoutInflater inflater;
	Context context;
	private DisplayImageOptions displayImageOptions;

	public MerchantAdapter(Context context){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		displayImageOptions=ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image,R.drawable.hnlt_list_car_default_image);
	}

	// each merchant row is followed by its first two services; the remaining services go into one "more" row
	public void setData(List<Merchant> list){
		// Appends rather than replaces, so repeated calls add pages to the earlier data and clear
		// must be called to start over. No notify happens here, so the caller refreshes
		// afterwards.
		this.list.addAll(list);
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				NewBean newBean1 = new NewBean(list.get(i), 0);
				data.add(newBean1);
				List<Service> moreList=new ArrayList<Service>();
				for (int j = 0; j < list.get(i).goodsList.size(); j++) {
					// For example, a merchant with 5 services yields four rows: the merchant,
					// services 0 and 1, and one more row holding services 2 to 4.
					if (j<2) {
						NewBean newBean2 = new NewBean(list.get(i).goodsList.get(j), 1);
						data.add(newBean2);
					}else{
						moreList.add(list.get(i).goodsList.get(j));
					}
				}
				// A merchant with two or fewer services gets no more row at all.
				if (moreList.size()!=0) {
					NewBean newBean2 = new NewBean(moreList, 2);
					data.add(newBean2);
				}
			}
		}
	}

	/**
	 * Replaces only the flattened rows; the merchant list is left as it was, so getMerchantData
	 * can differ from what is displayed.
	 */
	public void setBeanData(List<NewBean> list){
		this.data=list;
		notifyDataSetChanged();
	}

	List<NewBean> data=new ArrayList<NewBean>();
	public List<NewBean> getData(){
		return data;
	}
	public List<Merchant> getMerchantData(){
		return list;
	}

	public int getCount() {
		return data.size();
	}
	public void clear() {
		list.clear();
		data.clear();
		notifyDataSetChanged();
	}
	/**
	 * Removes the given row by identity, since NewBean does not override equals. The services it
	 * held are not added back by this method.
	 */
	public void more(NewBean bean){
		data.remove(bean);
		notifyDataSetChanged();
	}



	public void deleteDataPosition(NewBean newBean) {
		data.remove(newBean);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The row's key doubles as its view type, so every key must be 0, 1 or 2, below
		// getViewTypeCount.
		return data.get(position).key;
	}

	@Override
	public int getViewTypeCount() {
		return TYPES;
	}

	/**
	 * TYPES must equal the number of distinct keys setData produces, because ListView expects
	 * every view type to be below getViewTypeCount.
	 */
	final int TYPES =3;
	final int TYPE_MERCHANT = 0;
	final int TYPE_SERVICE = 1;
	final int TYPE_MORE = 2;

	public NewBean getItem(int position) {
		return getData().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Pairs a payload with a view-type key: a Merchant for key 0, a Service for key 1 and a List
	 * of Service for key 2. getView casts the payload according to the key.
	 */
	public static class NewBean {
		public NewBean(Object bean, int key) {
			this.bean = bean;
			this.key = key;
		}
		public Object bean;

		public int key;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		MerchantViewHolder viewHolderMerchant = null;
		ServiceViewHolder viewHolderService = null;
		MoreViewHolder viewHolderMore = null;
		// ListView passes back only views of the same view type, so the tag cast in the else
		// branch matches the holder created here.
		if (view == null) {
			switch (type) {
			case TYPE_MERCHANT:
				view = LayoutInflater.from(context).inflate(R.layout.merchant_item, null);
				viewHolderMerchant = new MerchantViewHolder(view);
				view.setTag(viewHolderMerchant);
				break;
			case TYPE_SERVICE:
				view = LayoutInflater.from(context).inflate(R.layout.service_item, null);
				viewHolderService = new ServiceViewHolder(view);
				view.setTag(viewHolderService);
				break;
			case TYPE_MORE:
				view = LayoutInflater.from(context).inflate(R.layout.more_item, null);
				viewHolderMore = new MoreViewHolder(view);
				view.setTag(viewHolderMore);
				break;
			}
		} else {
			switch (type) {
			case TYPE_MERCHANT:
				viewHolderMerchant = (MerchantViewHolder) view.getTag();
				break;
			case TYPE_SERVICE:
				viewHolderService = (ServiceViewHolder) view.getTag();
				break;
			case TYPE_MORE:
				viewHolderMore = (MoreViewHolder) view.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_MERCHANT:
			viewHolderMerchant.setValue(getItem(position),position);
			break;
		case TYPE_SERVICE:
			viewHolderService.setValue(getItem(position));
			break;
		case TYPE_MORE:
			viewHolderMore.setValue(getItem(position));
			break;
		}
		return view;
	}

	public class MerchantViewHolder {
		NewBean newBean;
		TextView merchant_name;
		TextView merchant_distance;
		TextView merchant_address;
		View first_view;
		public MerchantViewHolder(View view){
			merchant_name  = (TextView) view.findViewById(R.id.merchant_name);
			merchant_distance = (TextView) view.findViewById(R.id.merchant_distance);
			merchant_address= (TextView) view.findViewById(R.id.merchant_address);
			first_view=view.findViewById(R.id.first_view);
		}
		public void setValue(NewBean bean,int position){
			newBean=bean;
			final Merchant value = (Merchant)bean.bean;
			merchant_name.setText(value.name);
			merchant_distance.setText(value.distance+"KM");
			merchant_address.setText(value.address);
			// The separator above a merchant is hidden only on the very first row of the whole
			// list.
			if (position==0) {
				first_view.setVisibility(View.GONE);
			}else {
				first_view.setVisibility(View.VISIBLE);
			}
			
		}
	}

	public class ServiceViewHolder {
		NewBean newBean;
		ImageView service_picture;
		TextView service_name;
		TextView service_price;
		public ServiceViewHolder(View view){
			service_picture= (ImageView) view.findViewById(R.id.service_picture);
			service_name  = (TextView) view.findViewById(R.id.service_name);
			service_price = (TextView) view.findViewById(R.id.service_price);
		}
		public void setValue(NewBean bean){
			newBean=bean;
			Service value = (Service)bean.bean;
			service_name.setText(value.name);
			String price="\uffe5"+value.price;
			// enlarge the integer part of the price
			int pricelength=value.price.indexOf(".") >= 0 ? value.price.indexOf(".") : value.price.length();
			SpannableString spannablePrice= new SpannableString(price);
			spannablePrice.setSpan(new AbsoluteSizeSpan(21, true),1,1+pricelength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			service_price.setText(spannablePrice);
			// Loads listImg into the picture view, with the placeholder from the constructor's
			// options.
			ImageLoader.getInstance().displayImage(value.listImg, service_picture,displayImageOptions);
		}
	}
	public class MoreViewHolder {
		NewBean newBean;
		TextView merchant_more_service;
		public MoreViewHolder(View view){
			merchant_more_service  = (TextView) view.findViewById(R.id.merchant_more_service);
		}
		/**
		 * Only remembers the bean; the text view keeps whatever its layout defines.
		 */
		public void setValue(NewBean bean){
			newBean=bean;
		}
	}

}
