/*
 * Shows a swipeable four-page guide of images, with a row of dots that marks the current page.
 * onCreate builds the fragment adapter, then initPoint creates one dot per adapter page, and the
 * page-change listener moves the highlight through setCurDot. When the enter extra is guider, it
 * also stores a preference entry keyed by the username.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.PagerFragment;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivtiy {

	private ViewPager mPager;

	private LinearLayout linearLayout;
	private List<ImageView> points = new ArrayList<ImageView>();
	private int selectDrawable = R.drawable.point_hl;
	private int unSelectDrawable = R.drawable.point_guide;
	/**
	 * Index of the highlighted dot, kept so that setCurDot can reset the previously highlighted
	 * one.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		String enter = getIntent().getStringExtra("enter");
		// The enter extra must be present, because equals is called on it directly.
		if (enter.equals("guider")) {
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
			editor.putInt("1.1.5_" + MyApplication.getPref().username, 0);
			editor.commit();
		}

		mPager = (ViewPager) findViewById(R.id.pager);
		linearLayout = (LinearLayout) findViewById(R.id.ll_point);
		pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), enter);
		mPager.setAdapter(pageFragmentAdapter);
		// Must run after the adapter is created, since the number of dots comes from its getCount.
		initPoint();
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initPoint() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pageFragmentAdapter.getCount(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			imageView.setImageResource(unSelectDrawable);
			points.add(imageView);
			linearLayout.addView(imageView);
		}
		currentIndex = 0;
		points.get(currentIndex).setImageResource(selectDrawable);
	}

	private void setCurDot(int positon) {
		// Ignores positions outside the dot list and re-selection of the current dot; with four
		// dots only positions 0 to 3 are applied.
		if (positon < 0 || positon > points.size() - 1 || currentIndex == positon) {
			return;
		}

		points.get(positon).setImageResource(selectDrawable);
		points.get(currentIndex).setImageResource(unSelectDrawable);
		currentIndex = positon;

	}

	PageFragmentAdapter pageFragmentAdapter;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the second page returns to the first page and returns false instead of
			// passing the key on; on any other page the base handling applies.
			if (mPager.getCurrentItem() == 1) {
				mPager.setCurrentItem(0);
				return false;
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Fixed adapter that creates one fragment per guide image up front; getItem returns the same
	 * instance for a position every time.
	 */
	class PageFragmentAdapter extends FragmentPagerAdapter {
		protected final int[] ICONS = new int[] { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4 };
		private Fragment datas[] = new Fragment[ICONS.length];

		public PageFragmentAdapter(FragmentManager fm, String enter) {
			super(fm);
			datas[0] = PagerFragment.newInstance(ICONS[0], 0);
			datas[1] = PagerFragment.newInstance(ICONS[1], 1);
			datas[2] = PagerFragment.newInstance(ICONS[2], 2);
			datas[3] = PagerFragment.newInstance(ICONS[3], 3);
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
}
