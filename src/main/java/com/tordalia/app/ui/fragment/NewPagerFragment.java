/*
 * Shows one page of a guide pager with a full-size image and a skip label that leads to
 * NewLoginActivity. newInstance stores the drawable id and page number as arguments, onAttach
 * copies them into fields, and onActivityCreated applies them to the inflated layout. Only the
 * page created with page number 2 also makes its picture open the login screen.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

public class NewPagerFragment extends BaseFragment {
	/**
	 * Drawable resource id from the "page" argument; 0 means no image is set and the page-2
	 * picture handler is not attached either.
	 */
	int bgDrawer ;
	int pageNo;
	
	private TextView tvSkip;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 // Reads the arguments without a null check, so the fragment must be created through
		 // newInstance or given equivalent arguments before it is attached.
		 bgDrawer = getArguments().getInt("page");
		 pageNo = getArguments().getInt("pageNo");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.new_layout_page_guide, null);
		tvSkip = (TextView) view.findViewById(R.id.tv_skip);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(bgDrawer!= 0){
			((ImageView)findView(R.id.img)).setImageResource(bgDrawer);
			// Only the page built with pageNo 2 lets the picture act as a way into the login
			// screen.
			if(pageNo == 2){
			findView(R.id.picture).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().startActivity(
							new Intent(getActivity(),NewLoginActivity.class));
					// Finishing the host activity removes the guide from the back stack, so Back
					// from login does not return to it.
					getActivity().finish();
				}
			});
		}
		}
		// The skip label is wired on every page, whether or not an image was supplied.
		tvSkip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), NewLoginActivity.class));
				getActivity().finish();
				
			}
		});
	}
	public static NewPagerFragment newInstance(int page, int pageNo) {
		NewPagerFragment pagerFragment = new NewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page",page);
		bundle.putInt("pageNo",pageNo);
		pagerFragment.setArguments(bundle);
		return pagerFragment;
	}
}
