/*
 * Binds a list of navigation task entries to rows that show the plate number, an alias, a logo
 * loaded through Universal Image Loader, and a status icon. getView reuses inflated rows through a
 * ViewHolder kept in the view tag. It then resets the text, colors and icons for the current
 * entry, so a recycled row shows nothing from its previous item. The adapter does not track which
 * row is selected: a tap on the row container only reports the position to the registered
 * onCheckListener. The caller is expected to update isSelect in its data and refresh the list so
 * the highlight follows.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateTaskGroupDetail.DetailEntity.TasksEntity;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShakeCarListAdapter extends BaseAdapter {
	/**
	 * Shared by every instance. Empty or failing logo URLs fall back to the default car logo, and
	 * a corner radius of 0 leaves images unrounded.
	 */
	protected static ImageLoader		mImageLoader	= ImageLoader.getInstance();
	protected static DisplayImageOptions	mOptions	= new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).showImageOnFail(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	private LayoutInflater						inflater;
	private List<TasksEntity>					datas;
	private Context								mContext;

	/**
	 * The list is held by reference, not copied, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public ShakeCarListAdapter(Context context, List<TasksEntity> datas) {
		super();
		this.mContext = context;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
	}
	private onCheckListener listener;
	public void setOnCheckListener(onCheckListener listener){
		this.listener=listener;
	}
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public TasksEntity getItem(int i) {
		return datas == null ? null : datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	class ViewHolder {
		TextView tvCar;
		TextView tvOtherName;
		ImageView imageView;
		ImageView imgSelect;
		LinearLayout linearLayout;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_shake_car_list, viewGroup, false);
			holder.linearLayout=(LinearLayout) view.findViewById(R.id.ll_car);
			holder.tvCar = (TextView) view.findViewById(R.id.tv_car);
			holder.tvOtherName = (TextView) view.findViewById(R.id.tv_other_name);
			holder.imageView = (ImageView) view.findViewById(R.id.img_close);
			holder.imgSelect=(ImageView) view.findViewById(R.id.img_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		TasksEntity data=datas.get(position);
		if(data!=null){
			holder.tvCar.setText(data.lpno==null?"":data.lpno);
			// The car_other_name placeholder gets the not_set text when idName is null or empty.
			holder.tvOtherName.setText(mContext.getString(R.string.car_other_name, TextUtils.isEmpty(data.idName) ? mContext.getString(R.string.not_set): data.idName));
			String url = MyApplication.getInitPref().vehicle_picUrl + data.logoPath;
			mImageLoader.displayImage(url, holder.imageView,mOptions);
			// Status "1" and "2" each pick their own icon. Any other value, including null, gets
			// the offline icon, and the constant-first equals never throws on null.
			if("1".equals(data.status)){
				holder.imgSelect.setImageResource(R.drawable.shake_navi_icon_online);
			}else if("2".equals(data.status)){
				holder.imgSelect.setImageResource(R.drawable.shak_navi_icon_arrive);
			}else{
				holder.imgSelect.setImageResource(R.drawable.shake_navi_icon_offline);
			}
			
			// Both branches set the background and both text colors, because a recycled row would
			// otherwise keep the highlight of another item.
			if(data.isSelect==1){
				holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_color));
				holder.tvOtherName.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tvCar.setTextColor(mContext.getResources().getColor(R.color.white));
			}else{
				holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				holder.tvOtherName.setTextColor(mContext.getResources().getColor(R.color.font_gray));
				holder.tvCar.setTextColor(mContext.getResources().getColor(R.color.black_60));
			}
			// A fresh listener is attached on every bind so the captured position always matches
			// the current item. The field is read at tap time, so registering a listener after the
			// list is shown still works.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.checkListener(position);
					}
				}
			});
			
		}
		return view;
	}
	
	public interface onCheckListener{
	/**
	 * Receives the adapter position of the tapped row, not an id from the data.
	 */
	public void checkListener(int id);
}

}
