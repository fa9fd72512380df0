/*
 * Statistics screen showing day, week and month pages in a ViewPager driven by a tab indicator,
 * with a car selector in the action bar. The fragment registers on the default EventBus in
 * onCreate and unregisters in onDestroy. A car-change event or a car picked in the action bar
 * calls notifyDataSetChanged, and since the adapter reports every item as POSITION_NONE the pager
 * rebuilds all its pages. Selecting the day or week tab also posts an event asking that page to
 * refresh its points.
 */
package com.tordalia.app.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.MyApplication;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

public class CarDataFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn {
  private ViewPager mPager;
  private TabPageIndicator mIndicator;
  public CarInfo curCarInfo;
  private FragmentPagerAdapter adapter;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.chart_data_pager, null);
      return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initView();
  }
  
  public TabPageIndicator getIndicator() {
		return mIndicator;
  }

  public ViewPager getViewPager() {
  	return mPager;
  } 
  
  private void initView() {
    setTitles(R.string.statistics);
		
		// mActionBar is used without a null check, so the inflated layout must contain the action
		// bar; showCar(this) makes this fragment the car-selection callback.
		mActionBar.setMargin(1);
		mActionBar.getLeftView().setVisibility(View.INVISIBLE);
		mActionBar.showCar(this);
		mActionBar.getLeftView().setVisibility(View.GONE);
		// Runs from onActivityCreated, after onCreateView, because findView searches getView().
		mIndicator = findView(R.id.indicator);
    mPager = findView(R.id.pager);
    adapter = new InfoPagerAdapter(getChildFragmentManager());
    mPager.setAdapter(adapter);
    
    mIndicator.setViewPager(mPager);
    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Refresh events go out only when a default car exists and is bound; index 0 is
				// the day page and 1 the week page, and selecting the month page posts nothing.
				if(position == 0 && MyApplication.getDefaultCar()!=null && MyApplication.getDefaultCar().isBinded()) {
					EventBus.getDefault().post(new UpdateDataPoints());
				}
				if(position == 1 && MyApplication.getDefaultCar()!=null && MyApplication.getDefaultCar().isBinded()) {
					EventBus.getDefault().post(new UpdateWeekPoints());
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
    
    AndroidUtils.setViewOutlineAlpha(findView(R.id.ll_indicator));
	}
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    // Registered in onCreate and removed in onDestroy, so onEventMainThread receives car changes
    // on the main thread for the fragment's whole life.
    EventBus.getDefault().register(this);
            
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onDestroy() {
  	super.onDestroy();
  	EventBus.getDefault().unregister(this);
  }
  
  /**
   * Refreshes the action bar car button and the pages when the car changes.
   * 
   * @param event
   */
  public void onEventMainThread(UpdateCarChangeEvent event) {
  	mActionBar.showCar(this);
    mActionBar.setCarBtnIcon();
    // The action bar car button is refreshed before the pages so both reflect the new car.
    adapter.notifyDataSetChanged();
  }

  
  @Override
  public void onClick() {
  }
  
  public class InfoPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles in page order; its length fixes the page count at three, and getPageTitle indexes
     * it directly.
     */
    private final int[] CONTENT = new int[] { R.string.day_data, R.string.week_data, R.string.month_data };

    public InfoPagerAdapter(FragmentManager fm) {
        super(fm);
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
      // Any position other than 0 or 1 yields the month page.
      if (position == 0) {
        return StatisticsDayDataFragment.newInstance();
      }else if(position==1){
        return StatisticsWeekDataFragment.newInstance();
      }else {
        return StatisticsMonthDataFragment.newInstance();
      }
    }

    @Override
    public int getItemPosition(Object object) {
      // Returning POSITION_NONE for every item makes the ViewPager treat each page as gone on
      // notifyDataSetChanged and instantiate it again.
      return PagerAdapter.POSITION_NONE; 
    }
  }

  @Override
  public void actionCarItem(CarInfo carInfo) {
    adapter.notifyDataSetChanged();
  }
  
  @Override
  public void uiSuccess(OFNetMessage netMessage) {
    // Only the closeNavigateTaskGroup reply is handled: it clears the stored navigation task,
    // since putString with null removes each key, and commit writes synchronously before
    // returning.
    if ("closeNavigateTaskGroup".equals(netMessage.threadName)) {
      SharedPreferences.Editor editor = NavigatePrefenrence.getSharedPreferences(getActivity()).edit();
      editor.putString("groupId", null);
      editor.putString("taskId", null);
      editor.putString("startTime", null);
      editor.putString("splatitude", null);
      editor.putString("splongitude", null);
      editor.putString("eplatitude", null);
      editor.putString("eplongitude", null);
      editor.putString("currentStateWord", null);
      editor.commit();
    }
  }
}
