/*
 * Shows two swipeable pages, a friend list and a driver score list, under a tab indicator.
 * initFriendsLayout builds both fragments, hands them to FriendsPageAdapter and links the pager to
 * the indicator. The indicator takes its tab labels from getPageTitle.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.adapter.FriendsListAdapter;
import com.tordalia.app.bean.FriendsBean;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.DriverScoreListFragment;
import com.tordalia.app.ui.fragment.FriendListFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsListActivity extends BaseActivtiy {

	@BindView(R.id.friends_layout) View vFriendsLayout;
	@BindView(R.id.pager) ViewPager vViewPager;
	@BindView(R.id.indicator) TabPageIndicator vIndicator;
	private ListView listView;
	private List<FriendsBean.FriendInfo> mFriendInfos;
	FriendsListAdapter adapter;
	List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> urlConfigInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_list);
		ButterKnife.bind(this);
		setTitles(getString(R.string.friends));
		initFriendsLayout();
	}

	/**
	 * Serves fragments straight from the given list and titles from TITLES by the same position,
	 * so the list must hold no more entries than TITLES, which has two.
	 */
	class FriendsPageAdapter extends FragmentPagerAdapter{
		private int[] TITLES= {R.string.friends2 ,R.string.top_malaysia };
		List<Fragment> list;

		public FriendsPageAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list=list;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same instances every time; FragmentPagerAdapter keeps them in the
			// fragment manager once they have been created.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(TITLES[position]);
		}
	}

	/**
	 * Filled once in initFriendsLayout; the order of the adds sets the tab order, with friends
	 * first.
	 */
	private List<Fragment> fragmentList=new ArrayList<>();
	FriendsPageAdapter mAdapter;

	private void initFriendsLayout(){
		final FriendListFragment f1 = new FriendListFragment();
		final DriverScoreListFragment f2 = new DriverScoreListFragment();
		fragmentList.add(f1);
		fragmentList.add(f2);
		mAdapter = new FriendsPageAdapter(getSupportFragmentManager(), fragmentList);
		vViewPager.setAdapter(mAdapter);
		vIndicator.setViewPager(vViewPager);
		// The listener only calls through to the default behaviour, so switching tabs triggers
		// nothing extra here.
		vIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
			}
		});
	}
}
