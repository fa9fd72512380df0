/*
 * Lists marketing activities for one store, reusing the list screen of ActivityInfoActivity. It
 * first loads for the default car's authId, or the operator's department when there is no default
 * car. The search button opens a store picker, and choosing a store reloads the list for that
 * store and shows its name in the search title.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.dialog.StoreListDialog;
import com.tordalia.vdrive.R;

public class MarketingActivity extends ActivityInfoActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitles(R.string.marketing_title);
		search_title.setText(MyApplication.getPref().operatorDeptName);
		search_rigth_btn.setText(getString(R.string.change_4sshop));
		
		String deptIds = "";
		// The default car's authId comes first. The operator department is used when there is no
		// default car, or when authId is an empty string.
		if (MyApplication.getDefaultCar() != null) {
			deptIds = MyApplication.getDefaultCar().authId;
		}else{
			deptIds = MyApplication.getPref().operatorDeptId;
		}
		if("".equals(deptIds)){
			deptIds = MyApplication.getPref().operatorDeptId;
		}
		getMarketingActivity(deptIds, "");
		
	}

	StoreListDialog mDialog;
	@Override
	public void showSearch() {
		// The dialog and its listener are created once on first use and reused on later taps.
		if (mDialog == null) {
			mDialog = new StoreListDialog(this, "");
			mDialog.setItemClickListener(new StoreListDialog.onItemOnclickListener() {
				@Override
				public void onItemClick(StoreListDialog.StoreListInfo item) {
					// The current results are cleared before loading the chosen store's
					// activities, so the two stores' lists do not mix.
					clear();
					getMarketingActivity(item.storeId, "");
					search_title.setText(item.storeName);
				}
			});
		}
		mDialog.show();
	}

	@Override
	public String getMenuGroupId() {
		return "2";
	}
}
