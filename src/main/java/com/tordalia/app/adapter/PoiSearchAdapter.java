/*
 * Shows points of interest in a list, one PoiInfo per row, with name, distance, business hours,
 * address, phone and a logo loaded through Universal Image Loader. getView binds the text and
 * wires two buttons. The map button starts PoiSearchResultMapActivity with the entry's fields as
 * intent extras. The phone button dials at once when there is a single number, or opens a
 * SelectorDialog when the phone string holds several comma-separated numbers. The image loader and
 * display options are static, so every instance shares them, while phoneList and selectorDialog
 * are rebuilt on each multi-number tap.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.ui.activity.PoiSearchResultMapActivity;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing list returned by getData; callers fill it in place.
	 */
	ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	private SelectorDialog selectorDialog;
	private List<SelectorInfo>phoneList=new ArrayList<SelectorInfo>();
	private Activity context;
	/**
	 * Gets the tapped phone button's view just before any dialing starts; set through
	 * setCallClickListener.
	 */
	callClickListener listener;
    /**
     * The same placeholder drawable is shown while loading and when logoPath is empty, and images
     * are cached in memory and on disc; a corner radius of 0 keeps the corners square.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_sos_help_image_bg_others).showImageForEmptyUri(R.drawable.cxz_sos_help_image_bg_others).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
    
    public PoiSearchAdapter(Activity context) {
    	inflater = LayoutInflater.from(context);
    	this.context = context;
	}
    
    public ArrayList<PoiInfo> getData() {
		return poiList;
	}
    
	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}
	public interface callClickListener{
		void callClickListener(View v);
	}
	public void setCallClickListener(callClickListener l){
		listener = l;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		final PoiInfo poiInfo = poiList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poisearchlist_item, null);
			vh = new ViewHolder();
			vh.poi_name = (TextView) convertView.findViewById(R.id.poi_name);
			vh.poi_distance = (TextView) convertView.findViewById(R.id.poi_distance);
			vh.poi_address = (TextView) convertView.findViewById(R.id.poi_address);
			vh.poi_tele = (TextView) convertView.findViewById(R.id.poi_tele);
			vh.poi_mapbtn = (ImageView) convertView.findViewById(R.id.poi_mapbtn);
			vh.poi_telbtn = (ImageView) convertView.findViewById(R.id.poi_telbtn);
			vh.poi_pic = (ImageView) convertView.findViewById(R.id.poi_pic);
			vh.tvHour = (TextView) convertView.findViewById(R.id.business_hour);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.poi_name.setText(poiInfo.poiName);
		// An empty distance shows "--", so a recycled row never keeps the previous entry's
		// distance.
		if(TextUtils.isEmpty(poiInfo.distance)){
			vh.poi_distance.setText("--");
		}else {
			vh.poi_distance.setText(poiInfo.distance);
		}
		
		// Hours appear only when both start and stop are present, e.g. "08:00" and "18:00" show
		// "08:00-18:00"; otherwise the view is hidden so a reused row drops its old hours.
		if (TextUtils.isEmpty(poiInfo.serviceStart) || TextUtils.isEmpty(poiInfo.serviceStop)) {
			vh.tvHour.setVisibility(View.GONE);
		}else {
			vh.tvHour.setVisibility(View.VISIBLE);
			vh.tvHour.setText(poiInfo.serviceStart+"-"+poiInfo.serviceStop);
		}
		
		vh.poi_address.setText(poiInfo.address);
		vh.poi_tele.setText(poiInfo.phone);

		vh.poi_mapbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each field travels as an extra under a fixed string key, and a receiver gets a
				// field only through that exact key.
				Intent intent = new Intent(context, PoiSearchResultMapActivity.class);
				intent.putExtra("poi_id", poiInfo.poiId);
				intent.putExtra("poi_name", poiInfo.poiName);
				intent.putExtra("poi_address", poiInfo.address);
				intent.putExtra("poi_tele", poiInfo.phone);
				intent.putExtra("poi_type", poiInfo.serviceType);
				intent.putExtra("poi_desc", poiInfo.serviceTypeDesc);
				intent.putExtra("longitudeString", poiInfo.longitude);
				intent.putExtra("latitudeString", poiInfo.latitude);
				context.startActivity(intent);
			}
		});
		// Made visible on every bind regardless of the entry.
		vh.poi_telbtn.setVisibility(View.VISIBLE);
		vh.poi_telbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no phone number the tap shows a toast and stops, so no listener call and no
				// dial take place.
				if(AndroidUtils.isStringEmpty(poiInfo.phone)){
					Toast.makeText(context, R.string.rentcardetailactivity_toast_msg, 0).show();
					return;
				}
				listener.callClickListener(v);
				// "111,222" splits into two parts and takes the dialog branch, while "111" gives
				// one part and dials directly.
				String[] phone = poiInfo.phone.split(",");
				if(phone.length==1){
					AndroidUtils.startDial(context, poiInfo.phone);
				}else{
					// Cleared before refilling so numbers from an earlier tap do not pile up; each
					// SelectorInfo uses its index as its key, e.g. "0" and "1".
					phoneList.clear();
					for(int i = 0 ; i < phone.length;i++){
						SelectorInfo info = new SelectorInfo(String.valueOf(i), phone[i]);
						phoneList.add(info);
					}
					selectorDialog = new SelectorDialog(context);
					selectorDialog.setTitle(R.string.renewal_selector_title);
					selectorDialog.setData(phoneList);
					selectorDialog.setItemClickListener(new SelectorDialog.onItemOnclickListener() {
						@Override
						public void onItemClick(SelectorInfo object) {
							AndroidUtils.startDial(context, object.value);
						}
					});
					selectorDialog.show();
				}
			}
		});
		// Runs on every bind so a reused ImageView loads this row's logo instead of the one it
		// showed before.
		imageLoader.displayImage(poiInfo.logoPath, vh.poi_pic, options);
		return convertView;
	}

	class ViewHolder {
		TextView poi_name;
		TextView poi_distance;
		TextView poi_address;
		TextView poi_tele;
		TextView tvHour;
		ImageView poi_mapbtn;
		ImageView poi_telbtn;
		ImageView poi_pic;
	}
}
