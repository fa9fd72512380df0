/*
 * Lists third-party accounts; each row shows a platform name and icon and a button whose label and
 * background reflect the binding status. Tapping the button passes the row's AccountItem to the
 * registered StateOnclickListenter. setData swaps in a new list without refreshing, so the caller
 * triggers the redraw.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.ThirdAccountListBean;
import com.tordalia.app.bean.ThirdAccountListBean.AccountItem;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class ManageThirdAdapter extends BaseAdapter {

	Context context;
	List<AccountItem> list=new ArrayList<ThirdAccountListBean.AccountItem>();
	LayoutInflater mInflater;
	
	public ManageThirdAdapter(Context context){
		this.context=context;
		mInflater=LayoutInflater.from(context);
	}
	
	/**
	 * Only the reference is replaced, and notifyDataSetChanged is not called here.
	 */
	public void setData(List<AccountItem> list){
		this.list=list;
	}
	
	public List<AccountItem> getData(){
		return list;
	}
	
	public int getCount() {
		return list.size();
	}

	public AccountItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}     
	
	
	/**
	 * The button's click calls this listener directly, so it must be set before rows can be
	 * tapped.
	 */
	StateOnclickListenter stateOnclickListenter;
	public interface StateOnclickListenter{
		public void stateOnclick(AccountItem item);
	}
	
	public void setStateOnclickListenter(StateOnclickListenter stateOnclickListenter){
		this.stateOnclickListenter=stateOnclickListenter;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_for_manage_third, null);
			holder.third_image=(ImageView) convertView.findViewById(R.id.third_image);
			holder.third_name = (TextView) convertView.findViewById(R.id.third_name);
			holder.state = (Button) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AccountItem item = getItem(position);
		// Only "wechat", "qq" and "weibo" set the name and icon; any other value leaves what a
		// recycled row last showed. thirdPlatform is dereferenced, so it must not be null.
		if(item.thirdPlatform.equals("wechat")){
			holder.third_name.setText(R.string.wechat);
			holder.third_image.setImageDrawable(context.getResources().getDrawable(R.drawable.weichat));
		}else if(item.thirdPlatform.equals("qq")){
			holder.third_name.setText(R.string.QQ);
			holder.third_image.setImageDrawable(context.getResources().getDrawable(R.drawable.qq));
		}else if(item.thirdPlatform.equals("weibo")){
			holder.third_name.setText(R.string.weibo);
			holder.third_image.setImageDrawable(context.getResources().getDrawable(R.drawable.sina));
		}
		// 0: not bound, 1: bound
		if(item.bindingStatus==0){
			// Status 0 offers binding and status 1 offers unbinding. Any other value leaves the
			// button text and background as a recycled row had them.
			holder.state.setText(R.string.binding);
			holder.state.setBackgroundResource(R.drawable.bind_background);
		}else if(item.bindingStatus==1){
			holder.state.setText(R.string.unbundling);
			holder.state.setBackgroundResource(R.drawable.unbind_background);
		}
		// The listener is set again on each bind so that the captured item matches the row now
		// shown.
		holder.state.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				stateOnclickListenter.stateOnclick(item);
			}
		});
		
		return convertView;
	}   

	/**
	 * Caches the icon, name and state button so that lookups happen only when a row is inflated.
	 */
	public class ViewHolder {
		ImageView third_image;
		TextView third_name;
		Button state;
	} 
}
