package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

/**
 * App name and installed version, with the service terms and privacy policy pages.
 */
public class AboutActivity extends BaseActivtiy implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitles(getString(R.string.app_name));
		TextView version = (TextView) findViewById(R.id.version);
		try {
			version.setText("V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			version.setVisibility(View.GONE);
		}
		findViewById(R.id.service_terms).setOnClickListener(this);
		findViewById(R.id.privacy_policy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// HelpServiceActivity shows the privacy policy for key "4" and the service terms otherwise.
		Intent intent = new Intent(this, HelpServiceActivity.class);
		intent.putExtra("requested_page_key", v.getId() == R.id.privacy_policy ? "4" : "3");
		startActivity(intent);
	}
}
