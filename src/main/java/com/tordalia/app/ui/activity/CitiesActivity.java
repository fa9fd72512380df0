/*
 * Lets the user pick a city from a list fragment, and swaps in a search fragment while the search
 * box has focus. Focusing the box replaces the list with the search fragment, adds it to the back
 * stack and passes it citiesListFragment.detail.letterList. Each text change posts a FilterCities
 * event on EventBus. When the search fragment is the single back-stack entry, the back key and the
 * nav back button both pop it and clear focus. Otherwise the key falls through to default handling
 * and the nav button finishes the screen.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.event.FilterCities;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CitiesListFragment;
import com.tordalia.app.ui.fragment.SearchCitiesFragment;
import com.tordalia.app.ui.widget.DeleteEditText;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

/**
 * 
 * 切换城市
 * 
 */
public class CitiesActivity extends BaseActivtiy {

	private CitiesListFragment citiesListFragment;
	/**
	 * Filled in onCreate from the serialized extra "citiesDetail"; it is null if that extra is
	 * absent.
	 */
	public CityTreeByCurrentCityBean.Detail detail;
	private FragmentManager fragmentManager;
	/**
	 * Reassigned on each focus gain because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;
	private SearchCitiesFragment searchCitiesFragment;
	private DeleteEditText etCitiesSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail = (CityTreeByCurrentCityBean.Detail) getIntent().getSerializableExtra("citiesDetail");
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_cities);
		setTitles(getResources().getString(R.string.change_city));
		etCitiesSearch = (DeleteEditText) findViewById(R.id.det_cities_search);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		citiesListFragment = new CitiesListFragment();
		searchCitiesFragment = new SearchCitiesFragment();
		// The list fragment is added without the back stack, so it is the base state with a
		// back-stack count of 0.
		fragmentTransaction.add(R.id.fl_cities, citiesListFragment);
		fragmentTransaction.commit();
		etCitiesSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					fragmentTransaction = fragmentManager.beginTransaction();
					Bundle bundle = new Bundle();
					// Read when focus is gained, so the search fragment gets whatever letterList
					// the list fragment holds at that moment; citiesListFragment.detail must be
					// non-null by then.
					bundle.putSerializable("citiesList", citiesListFragment.detail.letterList);
					searchCitiesFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.fl_cities, searchCitiesFragment);
					// Adding to the back stack makes the count 1, which both back handlers check
					// to return to the list.
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
		});

		etCitiesSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every change, including a cleared box, and sends the full current text
				// each time.
				EventBus.getDefault().post(new FilterCities(s.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A count of 1 means the search fragment is showing. Clearing focus after the pop lets
			// a later tap on the box open the search again.
			if (fragmentManager.getBackStackEntryCount() == 1) {
				fragmentManager.popBackStack();
				etCitiesSearch.clearFocus();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setLeftBack() {
		setLeftBtn(com.tordalia.oxygen.R.drawable.common_nav_back_black_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the same back-stack rule as onKeyDown and also hides the keyboard.
						if (fragmentManager.getBackStackEntryCount() == 1) {
							fragmentManager.popBackStack();
							etCitiesSearch.clearFocus();
							hideKeyboard(etCitiesSearch);
						} else {
							finish();
						}
					}
				});
	}
}
