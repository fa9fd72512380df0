/*
 * Builds the "mine" screen: an action bar with a settings button, and a tab indicator bound to a
 * pager with two tabs for personal and vehicle info. When the view is set up it also posts a
 * "checkeMobileValidatePass" request, and on success stores the returned pass value in the user
 * preferences; errors for that request are not shown. The fragment registers on the default
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.MobileApproveActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

public class PersonCenterFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here must stay paired with the unregister in onDestroy, or the bus keeps a
		// reference to a destroyed fragment.
		EventBus.getDefault().register(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_person_center, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	TabPageIndicator mIndicator = null;
	CustomViewPager mPager = null;
	
	

	/**
	 * Returns null before onActivityCreated has run and again after onDestroyView.
	 */
	public TabPageIndicator getIndicator() {
		return mIndicator;
	}


	private void initView() {
		setTitles(R.string.main_mine);
		// The left action bar view is hidden because this screen is a top-level tab with no back
		// action.
		mActionBar.setMargin(1);
		mActionBar.getLeftView().setVisibility(View.GONE);
		
		setRightImageBtn(R.drawable.common_nav_setting_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		mIndicator = (TabPageIndicator) findView(R.id.indicator);
		mPager = (CustomViewPager) findView(R.id.pager);
		// Child fragment manager is used because the tab fragments are nested inside this
		// fragment.
		PersonTabAdapter adapter=new PersonTabAdapter(getChildFragmentManager());
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		
		// The response is routed back to uiSuccess or uiError by the thread name
		// "checkeMobileValidatePass".
		netPost("checkeMobileValidatePass",PackagePostData.checkeMobileValidatePass(), CheckeMobileValidatePassBean.class);
		
		AndroidUtils.setViewOutlineAlpha(findView(R.id.ll_indicator));
	}
	public static final int MOBILEAPPROVE = 0x2774;

	/**
	 * Holds one instance of each tab fragment and returns the same objects from getItem; the
	 * fragments and CONTENT arrays must have the same length, since getCount uses CONTENT but
	 * getItem indexes fragments.
	 */
	class PersonTabAdapter extends FragmentPagerAdapter {

		private final int[] CONTENT = new int[] { R.string.person_info, R.string.vehicle_info };
		private Fragment personInfoFragment = new MineFragment();
		private Fragment myCarInfoFragment = new MyCarInfoFragment();
		private Fragment[] fragments = { personInfoFragment, myCarInfoFragment };

		public PersonTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Other request names are ignored here; the network message is matched by its thread name
		// string.
		if("checkeMobileValidatePass".equals(netMessage.threadName)){
			CheckeMobileValidatePassBean responsebean = (CheckeMobileValidatePassBean)netMessage.responsebean;
			SharedPreferences sRet = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor iEdit = sRet.edit();
			// Writes the pass flag of the response detail under the key "pass"; commit writes
			// synchronously before returning.
			iEdit.putInt("pass", responsebean.detail.pass);
			iEdit.commit();
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		// errors of the validation check are not shown
		if("checkeMobileValidatePass".equals(msg.threadName)){
		}else{
			super.uiError(msg);
		}		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// View references are dropped so the destroyed view hierarchy is not kept alive between
		// onDestroyView and a later onCreateView.
		mIndicator = null;
		mPager = null;
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	public void onEventMainThread(MobileApproveActivity mobileApprove) {

	}
}
