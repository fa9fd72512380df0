/*
 * Shows a three-page swipeable guide built from image fragments. On creation it records firstOpen
 * as 2 in the user preferences. When the "enter" extra is "guider", it also zeroes a counter keyed
 * by the logged-in username. Back on the second page returns to the first instead of passing the
 * key on.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.NewPagerFragment;
import com.tordalia.vdrive.R;

public class NewGuideActivity extends BaseActivtiy {

	private ViewPager mPager;
	private LinearLayout linearLayout;
	private int currentIndex;

	PageFragmentAdapter pageFragmentAdapter;

	private int selectDrawable = R.drawable.point_hl;
	private int unSelectDrawable = R.drawable.point_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);

		// commit writes synchronously before the guide is shown, so firstOpen is already 2 even if
		// the user leaves at once.
		SharedPreferences.Editor sharedata5 = UserPrefenrence.getSharedPreferences(this).edit();
		sharedata5.putInt("firstOpen", 2);
		sharedata5.commit();

		String enter = getIntent().getStringExtra("enter");
		if (enter.equals("guider")) {
			// reset the per-user guide counter
			SharedPreferences.Editor sharedata8 = UserPrefenrence.getSharedPreferences(this).edit();
			// The key joins a fixed prefix with the current username, so each user has a separate
			// counter.
			sharedata8.putInt("1.1.5_" + MyApplication.getPref().username, 0);
			sharedata8.commit();
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		linearLayout = (LinearLayout) findViewById(R.id.ll_point);
		// The adapter builds all three page fragments as soon as it is constructed.
		pageFragmentAdapter = new PageFragmentAdapter(this.getSupportFragmentManager(), enter);
		mPager.setAdapter(pageFragmentAdapter);
		initPoint();

		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});

	}

	private void initPoint() {

		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 60, 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		// Sets currentIndex to the first page.
		currentIndex = 0;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Only Back on page index 1 is handled here: the pager moves to page 0 and super.onKeyUp
		// is not called, so the default Back handling does not run. Back on pages 0 and 2, and
		// every other key, go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPager.getCurrentItem() == 1) {
				mPager.setCurrentItem(0);
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {

			return super.onKeyUp(keyCode, event);
		}
		return false;
	}

	/**
	 * Creates all three fragments in the constructor and returns the same instances from getItem.
	 * The count follows ICONS, so a new icon also needs its own datas assignment, or getItem
	 * returns null for that page.
	 */
	class PageFragmentAdapter extends FragmentPagerAdapter {
		protected final int[] ICONS = new int[] { R.drawable.loading1, R.drawable.loading2, R.drawable.loading3 };
		private Fragment[] datas = new Fragment[ICONS.length];

		public PageFragmentAdapter(FragmentManager fm, String enter) {
			super(fm);
			datas[0] = NewPagerFragment.newInstance(ICONS[0], 0);
			datas[1] = NewPagerFragment.newInstance(ICONS[1], 1);
			datas[2] = NewPagerFragment.newInstance(ICONS[2], 2);
		}

		@Override
		public Fragment getItem(int position) {
			return datas[position];
		}

		@Override
		public int getCount() {
			return ICONS.length;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
