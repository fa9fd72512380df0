/*
 * The setters only record options and start indexes. Each call to show builds three NumberPicker
 * columns from them and opens an AlertDialog. Changing the province or city wheel refills the
 * wheels to its right and resets them to their first entry. OK reads the three wheel values back
 * into the index fields, so a later show starts on the last pick. Hidden columns are still filled
 * and kept in step; they are only set to GONE.
 */
package com.tordalia.app.ui.dialog.addresspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county wheels in a dialog. OK hands the shown areas to the listener; a hidden
 * county column, or a city without counties, gives a null county.
 */
public class AddressPicker {

	public interface OnAddressPickListener {
		void onAddressPicked(Province province, City city, County county);
	}

	private final Activity activity;
	private final List<Province> provinces;
	private boolean hideProvince;
	private boolean hideCounty;
	private float provinceWeight = 1, cityWeight = 1;
	/**
	 * Start positions for the wheels, set by setSelectedItem and by OK; show expects them to be
	 * within the current data.
	 */
	private int provinceIndex, cityIndex, countyIndex;
	private OnAddressPickListener listener;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		this.activity = activity;
		this.provinces = provinces;
	}

	public void setHideProvince(boolean hideProvince) {
		this.hideProvince = hideProvince;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setColumnWeight(float provinceWeight, float cityWeight) {
		this.provinceWeight = provinceWeight;
		this.cityWeight = cityWeight;
	}

	/** Starts the wheels on these areas; nulls or areas not in the data keep the first entry. */
	public void setSelectedItem(Province province, City city, County county) {
		// indexOf compares with equals, which Area does not override, so only the same objects
		// match. A null or unknown area gives -1, which Math.max turns into 0; e.g. an unknown
		// city in the third province gives provinceIndex 2 and cityIndex 0.
		provinceIndex = Math.max(0, provinces.indexOf(province));
		List<City> cities = provinces.isEmpty() ? new ArrayList<City>() : provinces.get(provinceIndex).cities;
		cityIndex = Math.max(0, cities.indexOf(city));
		// The county is looked up in the city just chosen, so a county from another city resets to
		// 0.
		countyIndex = cities.isEmpty() ? 0 : Math.max(0, cities.get(cityIndex).counties.indexOf(county));
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		// With no provinces there is nothing to pick, so no dialog opens.
		if (provinces.isEmpty()) {
			return;
		}
		LinearLayout columns = new LinearLayout(activity);
		final NumberPicker provinceWheel = wheel(columns, provinceWeight, hideProvince);
		final NumberPicker cityWheel = wheel(columns, cityWeight, false);
		// The county column shares the city column's weight.
		final NumberPicker countyWheel = wheel(columns, cityWeight, hideCounty);
		fill(provinceWheel, provinces, provinceIndex);
		fill(cityWheel, provinces.get(provinceIndex).cities, cityIndex);
		fill(countyWheel, counties(provinceIndex, cityIndex), countyIndex);
		provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// A new province refills the city wheel from its first city, and the county wheel
				// from that city's counties.
				fill(cityWheel, provinces.get(newVal).cities, 0);
				fill(countyWheel, counties(newVal, 0), 0);
			}
		});
		cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The counties follow the current province wheel value, so changing the city keeps
				// the province.
				fill(countyWheel, counties(provinceWheel.getValue(), newVal), 0);
			}
		});
		new AlertDialog.Builder(activity).setView(columns).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						provinceIndex = provinceWheel.getValue();
						cityIndex = cityWheel.getValue();
						countyIndex = countyWheel.getValue();
						City city = city(provinceIndex, cityIndex);
						// A city without counties shows a single blank entry, so the county is
						// null rather than an index into an empty list.
						County county = hideCounty || city == null || city.counties.isEmpty() ? null : city.counties.get(countyIndex);
						if (listener != null) {
							listener.onAddressPicked(provinces.get(provinceIndex), city, county);
						}
					}
				}).show();
	}

	private City city(int province, int city) {
		List<City> cities = provinces.get(province).cities;
		// Null when the province has no cities; its wheel then holds one blank entry at 0.
		return cities.isEmpty() ? null : cities.get(city);
	}

	private List<County> counties(int province, int city) {
		City c = city(province, city);
		return c == null ? null : c.counties;
	}

	private NumberPicker wheel(LinearLayout columns, float weight, boolean hidden) {
		NumberPicker wheel = new NumberPicker(activity);
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheel.setVisibility(hidden ? View.GONE : View.VISIBLE);
		columns.addView(wheel, new LinearLayout.LayoutParams(0, -2, weight));
		return wheel;
	}

	private static void fill(NumberPicker wheel, List<? extends Area> areas, int index) {
		// There is always at least one slot: a null or empty list gives one blank name, so
		// setMaxValue never drops below 0.
		String[] names = new String[Math.max(1, areas == null ? 0 : areas.size())];
		names[0] = "";
		for (int i = 0; areas != null && i < areas.size(); i++) {
			names[i] = areas.get(i).getAreaName();
		}
		// The old names are cleared before the range changes, so the wheel never reads an old,
		// shorter name array against a wider range, e.g. when moving from 2 cities to 5.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		// Clamps the start index to the list: index 4 on a 3-name list shows the last name.
		wheel.setValue(Math.min(index, names.length - 1));
	}
}
