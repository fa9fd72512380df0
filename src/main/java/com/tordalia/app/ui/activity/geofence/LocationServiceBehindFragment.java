/*
 * Shows the user's bound cars as a list of toggles and tracks which ones are selected.
 * onCreateView attaches a CarAdapter to the shared mCarlist and fills it from getBindData. A car
 * is marked selected when its objId appears in the id list stored in MyApplication's transfer
 * under "carIds". A tap flips a row's status and redraws the list, and getChoiseSubDept returns
 * the selected rows.
 */
package com.tordalia.app.ui.activity.geofence;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class LocationServiceBehindFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView vListview;
	ArrayList<CarInfos> mCarlist = new ArrayList<LocationServiceBehindFragment.CarInfos>();
	CarAdapter mAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_behind, null);
		vListview = (ListView) view.findViewById(R.id.Listview);
		mAdapter = new CarAdapter(getContext(), mCarlist);
		vListview.setAdapter(mAdapter);
		vListview.setOnItemClickListener(this);
		initData();
		return view;
	}

	/**
	 * Keeps the stored private cars that report isBinded, in their original order; a missing list
	 * gives an empty result, and each call builds a new list.
	 */
	public static ArrayList<CarInfo> getBindData() {
		ArrayList<CarInfo> allCars = MyApplication.getPref().privateCars;
		ArrayList<CarInfo> cars = new ArrayList<>();
		if (allCars != null) {
			for (CarInfo carInfo : allCars) {
				if (carInfo.isBinded()) {
					cars.add(carInfo);
				}
			}
		}
		return cars;
	}

	View emptyView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initData() {
		// The "carIds" entry must be present, because contains is called on it for every car; ids
		// are matched against objId with equals.
		List<String> choisecarIds = (List<String>) MyApplication.getFromTransfer("carIds");
		for (CarInfo carInfo : getBindData()) {
			CarInfos info = new CarInfos();
			info.car = carInfo;
			// mCarlist is the adapter's own list, so items added here appear after
			// notifyDataSetChanged.
			mCarlist.add(info);
			info.status = choisecarIds.contains(carInfo.objId);

		}
		mAdapter.notifyDataSetChanged();
		// With no bound cars, an empty view is inflated into the list's parent and registered, so
		// the ListView hides itself and shows that view instead.
		if (mCarlist.isEmpty()) {
			ViewGroup listParent = (ViewGroup) vListview.getParent();
			emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, listParent, false);
			listParent.addView(emptyView);
			vListview.setEmptyView(emptyView);
		}
	}

	public static LocationServiceBehindFragment getInstance() {
		LocationServiceBehindFragment fragment = new LocationServiceBehindFragment();
		return fragment;
	}

	/**
	 * Returns the same CarInfos objects whose status is true, in list order, so toggling a row
	 * later also changes the returned entry.
	 */
	public List<CarInfos> getChoiseSubDept() {
		List<CarInfos> choiseSubDepts = new ArrayList<CarInfos>();
		for (CarInfos info : mCarlist) {
			if (info.status) {
				choiseSubDepts.add(info);
			}
		}
		return choiseSubDepts;
	}

	/**
	 * One row: the car, plus whether it is currently selected.
	 */
	class CarInfos {
		public CarInfo car;
		public boolean status;
	}

	static class CarAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public CarAdapter(Context context, ArrayList<CarInfos> mCarlist) {
			super();
			this.carInfos = mCarlist;
			this.inflater = LayoutInflater.from(context);
		}

		ArrayList<CarInfos> carInfos;

		@Override
		public int getCount() {
			return carInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return carInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is given, so the toggle and the name are reset from
			// the item on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.department_tree_leaf, parent, false);
			}
			CarInfos carinfo = carInfos.get(position);

			ToggleButton vToggle = (ToggleButton) convertView.findViewById(R.id.tree_check_box);
			vToggle.setChecked(carinfo.status);

			TextView vName = (TextView) convertView.findViewById(R.id.nameView);
			vName.setText(carinfo.car.getLpnoName());
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row's state lives in CarInfos rather than in the ToggleButton; flipping status and
		// redrawing makes getView set the toggle to match.
		CarInfos info = (CarInfos) mAdapter.getItem(position);
		info.status = !info.status;
		mAdapter.notifyDataSetChanged();
	}

	public String getTitleName(String titleName) {
		return "";
	}
}
