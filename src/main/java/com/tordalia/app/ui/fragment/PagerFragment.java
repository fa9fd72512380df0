/*
 * Shows one guide page whose picture background comes from the "page" argument, set up through
 * newInstance and read in onAttach. On the page numbered 3 a tap on the picture finishes the host
 * activity, closing the guide.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

public class PagerFragment extends BaseFragment {
	int bgDrawer ;
	int pageNo;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 // getArguments() is used without a null check, so instances must come from newInstance.
		 bgDrawer = getArguments().getInt("page");
		 pageNo = getArguments().getInt("pageNo");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_page_guide, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A zero drawable id skips both the background and the tap handler, so such a page can
		// never close the guide.
		if(bgDrawer!= 0){
			// The image is set as a background, so it is stretched to the view's bounds.
			findView(R.id.picture).setBackgroundResource(bgDrawer);
			if(pageNo == 3){
			findView(R.id.picture).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		}
	}
	public static PagerFragment newInstance(int page, int pageNo) {
		PagerFragment pagerFragment = new PagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page",page);
		bundle.putInt("pageNo",pageNo);
		pagerFragment.setArguments(bundle);
		return pagerFragment;
	}
}
