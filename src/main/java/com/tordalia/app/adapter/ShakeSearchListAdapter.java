/*
 * Binds vehicle search results to rows that show the plate number, a formatted alias line with its
 * leading characters greyed, a logo image, and a selected or unselected marker driven by status.
 * Views are recycled through a ViewHolder kept in the row tag, and each bind rewrites every field
 * of the holder. The list passed in is kept by reference, so the caller edits it and calls
 * notifyDataSetChanged to refresh.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity.VehicleListEntity;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShakeSearchListAdapter extends BaseAdapter {
	protected static ImageLoader		mImageLoader	= ImageLoader.getInstance();
	/**
	 * Shared across instances. Missing or failing logos show shake_navi_car_logo, and radius 0
	 * leaves the corners square.
	 */
	protected static DisplayImageOptions	mOptions	= new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.shake_navi_car_logo).showImageOnFail(R.drawable.shake_navi_car_logo).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	private LayoutInflater						inflater;
	private List<VehicleListEntity>					datas;
	private Context								mContext;
	/**
	 * A single span instance with a translucent black color, reused for the alias prefix of every
	 * row.
	 */
	private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));
	public ShakeSearchListAdapter(Context context, List<VehicleListEntity> datas) {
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
	public VehicleListEntity getItem(int i) {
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
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_shake_search, viewGroup, false);
			holder.tvCar = (TextView) view.findViewById(R.id.tv_car);
			holder.tvOtherName = (TextView) view.findViewById(R.id.tv_other_name);
			holder.imageView = (ImageView) view.findViewById(R.id.img_close);
			holder.imgSelect=(ImageView) view.findViewById(R.id.img_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		VehicleListEntity data=datas.get(position);
		if(data!=null){
			holder.tvCar.setText(data.licensePlateNo==null?"":data.licensePlateNo);
			// Both cases fill the same vehiclealias format and differ only in the argument, which
			// is no_setvalue when idName is null or empty.
			String str = (data.idName==null||"".equals(data.idName)) ?String.format(mContext.getString(R.string.vehiclealias), mContext.getString(R.string.no_setvalue)): String.format(mContext.getString(R.string.vehiclealias), data.idName);
			SpannableStringBuilder val = new SpannableStringBuilder(str);
			// Colors characters 0 to 4 of the formatted alias with the hint color. The formatted
			// string must have at least five characters, or setSpan throws.
			val.setSpan(hintColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			holder.tvOtherName.setText(val);
			String url = MyApplication.getInitPref().vehicle_picUrl + data.logoPath;
			mImageLoader.displayImage(url, holder.imageView,mOptions);
			// Status "1" shows the selected marker, and every other value shows the unselected
			// one.
			if(data.status.equals("1")){
				holder.imgSelect.setImageResource(R.drawable.shake_navi_selected);
			}else{
				holder.imgSelect.setImageResource(R.drawable.shake_navi_unselected);
			}
		}
		return view;
	}
	
	public interface onCheckListener{
	/**
	 * Receives the whole entity rather than a position.
	 */
	public void checkListener(VehicleListEntity data);
}

}
