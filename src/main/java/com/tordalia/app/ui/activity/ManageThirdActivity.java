/*
 * Shows the third-party account management screen with its layout and title; its view, data and
 * listener setup methods have empty bodies, so nothing else happens.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

public class ManageThirdActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_third_activity);
		setTitles(getString(R.string.third_party_account_management));
		
		initView();
		initData();
		setListener();
	}
	
	private void initView() {
		
	}
	
	private void initData() {
		
	}
	
	private void setListener() {
		
	}
	
}
