/*
 * Shows orders in six tabs through a ViewPager and a TabPageIndicator, each tab an OrderFragment
 * filtered by a status-code string. The starting tab comes from the "position" intent extra,
 * defaulting to 0. When a page is selected, the activity finds that page's fragment by the tag
 * FragmentPagerAdapter assigns and calls its initData, so the list reloads each time a tab is
 * shown.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.OrderFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

public class MyOrderActivity extends BaseActivtiy {
	private TabPageIndicator mIndicator;
	private ViewPager mPager;
	private FragmentPagerAdapter adapter;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_my_order);
		if(getIntent() != null) {
			position = getIntent().getIntExtra("position", 0);
		}
		
		setTitles(getString(R.string.my_order));
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mIndicator = findView(R.id.indicator);
		mPager = findView(R.id.pager);
		adapter = new OrderPagerAdapter(getSupportFragmentManager());
		// Keeps up to three pages on each side of the current one attached.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		// This runs before the listener is set, so the initial tab gets no onPageSelected reload.
		mIndicator.setCurrentItem(position);
		
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Each branch builds the tag "android:switcher:<pager id>:<item id>". The item id
				// defaults to the position, so selecting tab 2 looks up "android:switcher:<id>:2".
				// The cast assumes every page is an OrderFragment.
				if(position == 0) {
					((OrderFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":"
	                        + adapter.getItemId(0)))).initData();
				}else if(position == 1) {
					((OrderFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":"
	                        + adapter.getItemId(1)))).initData();
				}else if(position == 2) {
					((OrderFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":"
	                        + adapter.getItemId(2)))).initData();
				}else if(position == 3) {
					((OrderFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":"
	                        + adapter.getItemId(3)))).initData();
				}else if(position == 4) {
					((OrderFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":"
	                        + adapter.getItemId(4)))).initData();
				}else if(position == 5) {
					((OrderFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":"
	                        + adapter.getItemId(5)))).initData();
				}
		
		}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	private void initData() {
	}

	private void setListener() {
	}

	public class OrderPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab title resources; the length, six, sets getCount, and the indices must line up with
		 * the branches in getItem.
		 */
		private final int[] CONTENT = new int[] { R.string.all_order, R.string.no_payment_prder, R.string.not_consume,
		        R.string.not_eliver_goods, R.string.not_sure, R.string.not_refund };

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as changed and
			// re-instantiate it.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each tab passes a status filter: the empty string for tab 0, and a single code or a
			// comma-separated list for the others.
			if (position == 0) {
				return OrderFragment.newInstance("");
			} else if (position == 1) {
				return OrderFragment.newInstance("100");
			} else if (position == 2) {
				return OrderFragment.newInstance("101");
			} else if (position == 3) {
				return OrderFragment.newInstance("300");
			} else if (position == 4) {
				return OrderFragment.newInstance("301");
			} else {// 202, 203,102,103,299
				// Any position from 5 up gets the combined status list.
				return OrderFragment.newInstance("102,103,202,203,299");
			}
		}

	}
}
