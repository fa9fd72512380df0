/*
 * Binds a list of MaintainGuideInfo records to rows inflated from one fixed layout, showing each
 * record's item text and its itemCount. Rows are recycled through a ViewHolder stored in the
 * view's tag. The row's background and padding switch on whether itemCount is 1.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.ui.activity.MaintainGuideActvity.MaintainGuideInfo;
import com.tordalia.vdrive.R;

import java.util.List;

public class MaintainGuideListItemAdapter extends ArrayAdapter<MaintainGuideInfo>{
	private Context mContext;
	private List<MaintainGuideInfo> items;
	protected LayoutInflater mInflater; 
	/**
	 * One layout id serves both the ArrayAdapter superclass and the inflation in getView, so both
	 * always use the same row layout.
	 */
	private static final int mLayout = R.layout.maintainguide_content; 
	String headerName = "";
	
	public MaintainGuideListItemAdapter(Context context,
			List<MaintainGuideInfo> items) {
		super(context, mLayout, items);
		this.mContext=context;
		this.mInflater= LayoutInflater.from(mContext);  
		this.items=items;
	}
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		// Reads from the same list reference handed to the superclass, so position must be within
		// that list's size.
		MaintainGuideInfo item=items.get(position);  
		ViewHolder holderView=null; 
		if(convertView==null){  
			holderView=new ViewHolder();
			convertView = mInflater.inflate(mLayout, null); 
			holderView.maintain_content =(LinearLayout) convertView.findViewById(R.id.maintain_content);
			holderView.maintainguide_item =(TextView)  convertView.findViewById(R.id.maintainguide_item);
			holderView.maintainguide_count =(TextView)  convertView.findViewById(R.id.maintainguide_count);
			convertView.setTag(holderView); 						
		}else{  
			holderView=(ViewHolder)convertView.getTag();  				
		}  
		LinearLayout  newLayout = new LinearLayout(mContext);  
		newLayout.setPadding(0, 8, 0, 8);  
		// These params give an 8-pixel right margin and are applied to the content layout on every
		// bind, whether the row is new or recycled.
		RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
			      ViewGroup.LayoutParams.WRAP_CONTENT);  
		margins.setMargins(0, 0, 8, 0);  
		// the first item of a group gets the top background, the others the lower one
		if(item.itemCount==1)
		{
			// Both branches set the background and the padding, so a recycled row never keeps the
			// style of the item it showed before.
			holderView.maintain_content.setBackgroundResource(R.drawable.maintain_guide_bg);
			holderView.maintain_content.setPadding(0, 18, 0, 10);
		}else{
			holderView.maintain_content.setBackgroundResource(R.drawable.maintain_guide_bg_below);
			holderView.maintain_content.setPadding(0, 8, 0, 8);
		}
		holderView.maintain_content.setLayoutParams(margins);
		// The count is turned into text by concatenation, because passing the int straight to
		// setText would be read as a string resource id.
		holderView.maintainguide_count.setText(item.itemCount+"");  
		holderView.maintainguide_item.setText(item.item);
		return convertView;  	
		}  
	
	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {  
		LinearLayout maintain_content;
		TextView maintainguide_name;
		TextView maintainguide_item;
		TextView maintainguide_count;
	} 

}
