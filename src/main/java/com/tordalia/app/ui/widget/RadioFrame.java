/*
 * Shows a grid of labels as a single-choice group. It tracks the chosen index and swaps each
 * item's radio image between the checked and unchecked drawables. `setRadioData` loads the labels,
 * selects item 0 and reports it at once. A click on a different item reports the new index with
 * the group's tag, unchecks the old item and checks the new one. The listener must be set before
 * data or clicks arrive.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tordalia.vdrive.R;

import java.util.HashMap;

public class RadioFrame extends LinearLayout {
	/**
	 * Index of the checked item; -1 means none, so the first click has nothing to uncheck.
	 */
	private int mLastItme = -1;
	private MyGridView gridView;
	private GridAdapter adapter;
	private selectedTagListener listener;
    String tag; 
    String[] testValue;
	public RadioFrame(Context context, AttributeSet attrs) 
	{	
		super(context, attrs);		
		View view = LayoutInflater.from(context).inflate( R.layout.frame_layout, null);
		gridView=(MyGridView) view.findViewById( R.id.gridview);
		
	    adapter=new GridAdapter(context);
	    
	    gridView.setOnItemClickListener( new AdapterView.OnItemClickListener(){

			@Override
            public void onItemClick( AdapterView<?> parent, View view,
                    int position, long id ) {
				// Clicking the already checked item is ignored, so the listener fires only on a
				// real change.
				if(mLastItme != position)
				{
				    // The listener is told before the images change, with the new position and the
				    // tag given to `setRadioData`.
				    listener.backTag(position,tag);
					if (mLastItme >= 0) {
						ChangeRadioImage(adapter, mLastItme, false);
						adapter.notify(mLastItme);
					}
					mLastItme = position;
					ChangeRadioImage(adapter,mLastItme, true);
					adapter.notify(mLastItme);
				}
            }
		});
        addView(view);
	}
	
	public void setRadioData(String[] stringArray,int coloumCount,String strTag){
		tag=strTag;
		// Selection resets to the first item on every data load, even if the array is empty.
		mLastItme = 0;
		listener.backTag(mLastItme,strTag);
		testValue=new String[]{};
		testValue=stringArray;
		adapter.setDataSource(R.drawable.onbooking_nochecked,testValue);
		// With a null or empty array no item 0 exists, so the checked image is not applied.
		if (testValue != null && testValue.length > 0) {
			ChangeRadioImage(adapter, mLastItme, true);
		}
		gridView.setAdapter(adapter);
		gridView.setNumColumns(coloumCount);
		adapter.notify(mLastItme);
	}
	
	public void setBackListener(selectedTagListener listener){
		this.listener=listener;
	}
	    
	    public interface selectedTagListener
	    {
	    	void backTag(int selectedId,String strTag);
	    }
	    
	    /**
	     * Each adapter item is a map; storing a drawable id under "itemRadioImg" changes the image
	     * shown for that position.
	     */
	    public void ChangeRadioImage(GridAdapter adapter,int position,boolean isChecked){
			@SuppressWarnings("unchecked")
			HashMap<String, Object> ItmeMap=adapter.getItem(position);
			if(isChecked){

				ItmeMap.put("itemRadioImg", R.drawable.onbooking_checked);

			}else{
				ItmeMap.put("itemRadioImg", R.drawable.onbooking_nochecked);
			}
			adapter.notify(mLastItme);
		}

}
