/*
 * Lists city search results by cityName. The constructor copies the given cities into the
 * adapter's own list, and updateAdapter either replaces or extends that list and then redraws, so
 * later changes to a caller's list show only after it is passed to updateAdapter again.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/** City names found by the city search. */
public class SearchCitiesListAdapter extends BaseAdapter {
	private final List<CityTreeByCurrentCityBean.CityInfo> data = new ArrayList<CityTreeByCurrentCityBean.CityInfo>();
	private final LayoutInflater inflater;

	public SearchCitiesListAdapter(Context context, ArrayList<CityTreeByCurrentCityBean.CityInfo> cities) {
		inflater = LayoutInflater.from(context);
		// The given list must not be null, since addAll throws on null.
		data.addAll(cities);
	}

	/** Shows these cities in place of the current rows, or after them when append is true. */
	public void updateAdapter(ArrayList<CityTreeByCurrentCityBean.CityInfo> cities, boolean append) {
		if (!append) {
			data.clear();
		}
		// With append true, 10 rows plus 10 new cities give 20; with false, an empty list leaves
		// no rows.
		data.addAll(cities);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CityTreeByCurrentCityBean.CityInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_citylistitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_name)).setText(getItem(position).cityName);
		return convertView;
	}
}
