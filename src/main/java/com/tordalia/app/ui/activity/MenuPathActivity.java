/*
 * Base activity that gives subclasses a search bar with a title and a right button, and widens the
 * action bar's right button. Subclasses call initArcMenu after setting a layout that contains the
 * search bar ids. A tap on the search button then goes to showSearch, which subclasses override
 * (MarketingActivity opens a store picker there).
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

public class MenuPathActivity extends BaseActivtiy {
	public Button search_rigth_btn;
	public RelativeLayout searchbarview;
	public TextView search_title;
	public RelativeLayout search_rigth_btnl;
	protected int rightActionbarWidth = 0;
	
	/**
	 * Must run after setContentView, because it looks views up by id and reads mActionBar's right
	 * button.
	 */
	protected void initArcMenu(){
		search_title = (TextView) findViewById(R.id.search_title);
		search_rigth_btn = (Button) findViewById(R.id.search_rigth_btn);
		search_rigth_btnl = (RelativeLayout) findViewById(R.id.search_rigth_btnl);
		rightActionbarWidth = getResources().getDimensionPixelSize(R.dimen.actionbar_leftbtn_width_onlinebookinglist);
		RelativeLayout.LayoutParams layoutParms= (RelativeLayout.LayoutParams) mActionBar.getRightBtn().getLayoutParams();
		// The width is set on the existing LayoutParams object; setLayoutParams is not called
		// again for it.
		layoutParms.width = rightActionbarWidth;
		search_rigth_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSearch();
			}
		});
	}
	
	/**
	 * Does nothing by default; only an override gives the search button any effect.
	 */
	public void showSearch(){
		
	}
	
	public void setHiddeSearchBar() {
		searchbarview.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the view's width, not a margin, to the given pixel value. The view's LayoutParams must
	 * be LinearLayout.LayoutParams, or the cast throws.
	 */
	protected static void adjustViewRightMargin(View view,int margin) {
		LinearLayout.LayoutParams layoutParms= (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParms.width = margin;
		view.setLayoutParams(layoutParms);
	}
}
