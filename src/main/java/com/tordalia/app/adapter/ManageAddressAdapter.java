/*
 * Lists delivery addresses, showing recipient, phone, area and detail address on each row, with a
 * default-address control and edit and delete buttons. The caller passes the list and a flag
 * through setData, then registers the three click listeners. Each button hands its row's
 * AddressInfo to the matching listener. Rows are recycled with a ViewHolder, and the default
 * label's colour, arrow and visibility depend on the item's isDefaultAddress and the adapter-wide
 * flag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.bean.GetDeliveryAddressListBean.AddressInfo;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts as an empty list so that getCount returns 0 before setData is called.
	 */
	List<AddressInfo> list=new ArrayList<GetDeliveryAddressListBean.AddressInfo>();
	LayoutInflater mInflater;
	
	public ManageAddressAdapter(Context context){
		this.context=context;
		mInflater=LayoutInflater.from(context);
	}
	
	/**
	 * When this is 0, non-default rows hide their default-address label; any other value,
	 * including the initial -1, leaves the label visible.
	 */
	int addressflag=-1;//默认地址标志，默认为-1
	
	/**
	 * Stores the list reference and the flag without calling notifyDataSetChanged, so the caller
	 * must refresh the view afterwards.
	 */
	public void setData(List<AddressInfo> list,int addressflagint){
		this.list=list;
		addressflag=addressflagint;
	}
	
	public List<AddressInfo> getData(){
		return list;
	}
	
	/**
	 * Empties the list the adapter currently holds, which is the caller's own list object once
	 * setData has supplied one, and then redraws.
	 */
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}

	public AddressInfo getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so it changes whenever rows are removed.
	 */
	public long getItemId(int position) {
		return position;
	}     
	
	
	/**
	 * Each row click calls its listener directly, so the default, edit and delete listeners must
	 * all be set before the user can tap a row.
	 */
	DefaultOnclickListenter defaultOnclickListenter;
	public interface DefaultOnclickListenter{
		public void defaultOnclick(AddressInfo addressInfo);
	}
	
	public void setDefaultOnclickListenter(DefaultOnclickListenter defaultOnclickListenter){
		this.defaultOnclickListenter=defaultOnclickListenter;
	}

	EditOnclickListenter editOnclickListenter;
	public interface EditOnclickListenter{
		public void eidtOnclick(AddressInfo addressInfo);
	}
	
	public void setEditOnclickListenter(EditOnclickListenter editOnclickListenter){
		this.editOnclickListenter=editOnclickListenter;
	}
	
	DeleteOnclickListenter deleteOnclickListenter;
	public interface DeleteOnclickListenter{
		public void deleteOnclick(AddressInfo addressInfo);
	}
	
	
	public void setDeleteOnclickListenter(DeleteOnclickListenter deleteOnclickListenter){
		this.deleteOnclickListenter=deleteOnclickListenter;
	}
	
	
	/**
	 * Selected shows the label in common_color and makes the arrow visible; unselected shows it in
	 * ytl_text_purple and hides the arrow. Both branches set both properties, so a recycled row is
	 * fully reset.
	 */
	private void updateTextStatus(boolean select,ViewHolder holder){  
		if (select) {
			holder.default_address.setTextColor(context.getResources().getColor(R.color.common_color));
			holder.vArrowView.setVisibility(View.VISIBLE);
		} else {
			holder.default_address.setTextColor(context.getResources().getColor(
					R.color.ytl_text_purple));
			holder.vArrowView.setVisibility(View.GONE);
		}
	}  
	
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_for_manage_address, null);
			holder.manage_name = (TextView) convertView.findViewById(R.id.manage_name);
			holder.manage_phone = (TextView) convertView.findViewById(R.id.manage_phone);
			holder.manage_address = (TextView) convertView.findViewById(R.id.manage_address);
			holder.manage_other_address=(TextView) convertView.findViewById(R.id.manage_other_address);
			holder.default_address_ll=(LinearLayout) convertView.findViewById(R.id.default_address_ll);
			holder.default_address = (TextView) convertView.findViewById(R.id.default_address);
			holder.manage_edit=(TextView) convertView.findViewById(R.id.manage_edit);
			holder.mamage_delete=(TextView) convertView.findViewById(R.id.mamage_delete);
			holder.vArrowView = convertView.findViewById(R.id.arrowIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AddressInfo item = getItem(position);
		holder.manage_name.setText(item.recipientsName);
		holder.manage_phone.setText(item.recipientsPhone);
		holder.manage_address.setText(item.locationArea);
		holder.manage_other_address.setText(item.detailAddress);
		// The flag is compared as the string "1" with equals called on the constant, so a null
		// isDefaultAddress counts as not default.
		if("1".equals(item.isDefaultAddress)){
			holder.default_address.setVisibility(View.VISIBLE);
			updateTextStatus(true,holder);
		}else {
			// For a non-default row, addressflag 0 hides the label, while -1 or 1 shows it in the
			// unselected colour.
			if (addressflag!=0) {
				holder.default_address.setVisibility(View.VISIBLE);
			}else {
				holder.default_address.setVisibility(View.GONE);
			}
			updateTextStatus(false,holder);
		}
		// The listeners are created again on every bind, so a recycled row reports the item it
		// shows now, captured through the final local.
		holder.default_address_ll.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				defaultOnclickListenter.defaultOnclick(item);
			}
		});
		holder.manage_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editOnclickListenter.eidtOnclick(item);
			}
		});
		holder.mamage_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteOnclickListenter.deleteOnclick(item);
			}
		});
		
		return convertView;
	}   

	public class ViewHolder {
		TextView manage_name;
		TextView manage_phone;
		TextView manage_address;
		TextView manage_other_address;
		LinearLayout default_address_ll;
		TextView default_address;
		TextView manage_edit;
		TextView mamage_delete;
		View vArrowView;
	} 
}
