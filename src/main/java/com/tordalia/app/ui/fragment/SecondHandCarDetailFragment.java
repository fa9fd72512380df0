/*
 * Shows a used car's details as a two-column list: initTable first fills one row per entry of the
 * tablebases string array, all under the basic-info heading. getSecondhandVehicleInfo then fills
 * in the right-hand value of rows 0 to 9. The car comes from the hosting activity, which must
 * implement SecondHandCarData. The list is taken from the activity's view tree and shares its
 * adapter state with both steps, so initTable has to run before any values are set.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordalia.app.adapter.SecondCarDetailAdapter;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SecondHandCarDetailFragment extends BaseFragment {
	protected static ImageLoader		imageLoader	= ImageLoader.getInstance();
	private ListView  					mListview;
	private SecondCarDetailAdapter 		mAdapter;
	private SecondHandCarData 			secondHandCarData;
	private SecondHandCarBean 		    secondHandCarBean;
	String[] tablebases;
	public static SecondHandCarDetailFragment newInstance() {
		SecondHandCarDetailFragment fragment = new SecondHandCarDetailFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.secondcardetail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup goes through getActivity(), not through the fragment's own view, so the
		// listview id is found anywhere in the activity's layout.
		mListview =  (ListView) getActivity().findViewById(R.id.listview);
		mAdapter = new SecondCarDetailAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		initTable();
		
		// A host activity that does not implement SecondHandCarData fails here with
		// ClassCastException.
		secondHandCarData = (SecondHandCarData) getActivity();
		secondHandCarBean = secondHandCarData.getSecondHandCarData();
		// With no car bean, the rows keep only their left labels and the right column stays empty.
		if (secondHandCarBean == null)
			return;
		getSecondhandVehicleInfo();
	}
	private void initTable(){
		// the activity is only attached here, not when the fragment is constructed
		tablebases = getActivity().getResources().getStringArray(R.array.tablebases);
		for (int i = 0; i < tablebases.length; i++) {
			SecondCarDetailAdapter.SecondInfo secondInfo = mAdapter.new SecondInfo();
			// Every row gets headId 1 and the same title, so the whole table forms one basic-info
			// section.
			secondInfo.headId = 1;
			secondInfo.titles= getActivity().getString(R.string.basicinfo);
			secondInfo.lefts = tablebases[i];
			mAdapter.getData().add(secondInfo);
		}
		mAdapter.notifyDataSetChanged();
	}
	public void getSecondhandVehicleInfo() {
		// Indices 0 to 9 are positions in the row list built by initTable, so the tablebases array
		// needs at least ten entries. Empty fields show "--". Otherwise a unit string is appended
		// after a space, e.g. price "12.5" becomes "12.5 " followed by the wan text.
		mAdapter.setItemRightText(0, CheckUtil.isStringEmpty(secondHandCarBean.detail.price) ? "--" : secondHandCarBean.detail.price + " " + getActivity().getString(R.string.wan));
		mAdapter.setItemRightText(1, CheckUtil.isStringEmpty(secondHandCarBean.detail.marketPrice) ? "--" : secondHandCarBean.detail.marketPrice + " " + getActivity().getString(R.string.wan));
		mAdapter.setItemRightText(2, CheckUtil.isStringEmpty(secondHandCarBean.detail.licenseDate) ? "--" :secondHandCarBean.detail.licenseDate);
		mAdapter.setItemRightText(3, CheckUtil.isStringEmpty(secondHandCarBean.detail.age) ? "--" : secondHandCarBean.detail.age + " " + getActivity().getString(R.string.year));
		mAdapter.setItemRightText(4, CheckUtil.isStringEmpty(secondHandCarBean.detail.distanceRun) ? "--" :  secondHandCarBean.detail.distanceRun + " " + getActivity().getString(R.string.chat_nearby_unit_kilo));
		String[] transmissionTypesvalues=getActivity().getResources().getStringArray(R.array.transmissionTypesvalues); 
		// The raw transmission code is mapped through VehicleProperty.transmissionTypekeys onto
		// the localized values array. An empty result falls back to the unkown string instead of
		// "--".
		String transmissionType=VehicleProperty.getvalue(secondHandCarBean.detail.transmissionType, VehicleProperty.transmissionTypekeys,transmissionTypesvalues);
		transmissionType = TextUtils.isEmpty(transmissionType)?getActivity().getString(R.string.unkown): transmissionType;
		mAdapter.setItemRightText(5, transmissionType);
		
		String[] driveModevalues=getActivity().getResources().getStringArray(R.array.driveModevalues);
		// driveType is parsed as an integer and used as an index, so "1" selects the second entry
		// of driveModevalues. A non-numeric value throws NumberFormatException and an out-of-range
		// number throws ArrayIndexOutOfBoundsException.
		mAdapter.setItemRightText(6, CheckUtil.isStringEmpty(secondHandCarBean.detail.driveType) ? "--" :  driveModevalues[Integer.parseInt(secondHandCarBean.detail.driveType)]);
		mAdapter.setItemRightText(7, CheckUtil.isStringEmpty(secondHandCarBean.detail.innerColor) ? "--" : secondHandCarBean.detail.innerColor);
		mAdapter.setItemRightText(8, CheckUtil.isStringEmpty(secondHandCarBean.detail.producingArea) ? "--" : secondHandCarBean.detail.producingArea);
		mAdapter.setItemRightText(9, CheckUtil.isStringEmpty(secondHandCarBean.detail.producingDate) ? "--" : secondHandCarBean.detail.producingDate);
		// setItemRightText calls are followed by one refresh so the list redraws once for all ten
		// values.
		mAdapter.notifyDataSetChanged();
	} 
}
