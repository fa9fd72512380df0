/*
 * Renders a grid of tasks. Each cell shows an icon chosen from the task key, the task name shrunk
 * to fit the grid's column width, and the point reward. Pending tasks get the key's icon, orange
 * points and plain text; done tasks get a green check icon, green points and struck-through text.
 * setData replaces the list and refreshes at once, while changes made through getData need a
 * manual notifyDataSetChanged. The GridView is held so each bind can read its current column width
 * for fitting the text.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.bean.TaskListBean.OneTask;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TaskGridAdapter extends BaseAdapter {
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options  = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.imagedefault)
	.showImageForEmptyUri(R.drawable.imagedefault)
	.cacheInMemory()
	.cacheOnDisc()
	.displayer(new RoundedBitmapDisplayer(0))
	.build();
	List<OneTask> data = new ArrayList<OneTask>();
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * The column width is read on every getView call, so text fitting follows any change in column
	 * size.
	 */
	GridView gridView;
	
	public TaskGridAdapter(Context mContext,GridView gridView) {
		super();
		inflater=LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.gridView = gridView;
	}
	/**
	 * Replaces the backing list by reference and redraws the grid immediately.
	 */
	public void setData(List<OneTask> data){
		this.data = data;
		notifyDataSetChanged();
	}
	public List<OneTask> getData() {
		return data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OneTask getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	class ViewHolder {
		LinearLayout img_ll;
	   	ImageView task_img;
	    TextView task_tv;
	    TextView task_point;
	    TextView task_num;
	}
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.task_grid_item, null);
			holder.img_ll=(LinearLayout) convertView.findViewById(R.id.img_ll);
			holder.task_img=(ImageView) convertView.findViewById(R.id.task_img);
			holder.task_tv=(TextView) convertView.findViewById(R.id.task_tv);
			holder.task_point=(TextView) convertView.findViewById(R.id.task_point);
			holder.task_num=(TextView) convertView.findViewById(R.id.task_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OneTask modu = data.get(arg0);
		// Resets the size to the sp_12 dimension before fitting. Without this, a recycled cell
		// would start from a size already shrunk for another task's name.
		holder.task_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_12));
		setBestTextSize(modu.name, gridView.getColumnWidth(), holder.task_tv);
		holder.task_tv.setText(modu.name);
		if (!modu.isDone) {
			if(modu.limit != 0){
				holder.task_num.setVisibility(View.INVISIBLE);
				// The not_do string receives recordNum and limit as strings, for example "3" and
				// "5".
				holder.task_num.setText(mContext.getString(R.string.not_do,""+modu.recordNum,""+modu.limit));
			}else{
				holder.task_num.setVisibility(View.INVISIBLE);
			}
			holder.task_img.setImageResource(getImage(modu.key));
			holder.task_point.setTextColor(mContext.getResources().getColor(R.color.ytl_text_orange));
			// The strike-through flag is cleared for the same reason: a recycled cell may come
			// from a done task.
			holder.task_tv.setPaintFlags(holder.task_tv.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
		}else {
			holder.task_num.setVisibility(View.INVISIBLE);
			holder.task_img.setImageResource(R.drawable.point_green_right);
			holder.task_point.setTextColor(mContext.getResources().getColor(R.color.merchant_green));
			holder.task_tv.setPaintFlags(holder.task_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Points are shown with a leading plus, so 5 becomes "+5".
		holder.task_point.setText("+"+modu.Points);
		return convertView;
	}
	// Shrinks the text by 2px at a time until it fits the column width or drops below 12px
	private void setBestTextSize(String str,int tvWidth,TextView tv) {
		if(TextUtils.isEmpty(str)){
			return ;
		}
		// measureText uses the view's current size, so each recursive call measures again after
		// the 2px cut. Example: starting at 16px, the sizes tried are 16, 14, 12 and 10, then it
		// stops even if the text is still too wide.
		if(tv.getPaint().measureText(str)>tvWidth){
			if(tv.getTextSize()<12.0F){
				return ;
			}
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv.getTextSize()-2);
			setBestTextSize(str,tvWidth,tv);
		}
	}

	/**
	 * Maps a task key to its icon. Unlisted keys fall back to task_complete, which several listed
	 * keys also use. The key must not be null, because equals is called on it.
	 */
	public int getImage(String key){
		if (key.equals("getVehicleExamEvent")) {
			return R.drawable.task_condition;
		}else if (key.equals("dailyPrice")) {//每日油价
			return R.drawable.task_complete;
		}else if (key.equals("vehicleInfo4Day")) {//每日检测
			return R.drawable.task_checkdata;
		}else if (key.equals("vehiclePK")) {//车辆PK
			return R.drawable.task_complete;
		}else if (key.equals("modVehicleProperty")) {//完善车辆信息
			return R.drawable.task_complete;
		}else if (key.equals("bindDeviceVehicleV1")) {//绑定设备
			return R.drawable.task_bindcar;
		}else if (key.equals("transformVehiclePublicState")) {//社会车辆
			return R.drawable.task_complete;
		}else if (key.equals("addVehicle")) {//添加车辆
			return R.drawable.task_addcar;
		}else if (key.equals("startVehicleNavigateTask")) {//摇车周挑战
			return R.drawable.task_complete;
		}else if (key.equals("gidAppSuggest")) {//意见建议
			return R.drawable.task_suggest;
		}else if (key.equals("vehiclePeccQueryFor4S")) {
			return R.drawable.task_complete;
		}else if (key.equals("vehicleInfo4Week")) {//每周检测
			return R.drawable.task_checkdata_week;
		}else if (key.equals("bindFacebook")) {
			return R.drawable.task_facebook;
		}else if (key.equals("UBI_SCORE")){
			return R.drawable.task_ubi;
		}else if(key.equals("shareTrack")){
			return R.drawable.task_share;
		}
		return R.drawable.task_complete;
	}
}
