/*
 * Hosts the login fragment, handles the back key and installs a pending downloaded package.
 * onCreate reads the "isBack" extra and puts a CommonLoginFragment in the container. onBackPressed
 * uses that flag to choose normal back or a two-press exit. onResume installs a package flagged in
 * shared preferences and clears the flag, and onActivityResult repeats the install for request
 * 1002.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CommonLoginFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;

public class NewLoginActivity extends BaseActivtiy
{
	
	
	/**
	 * From the "isBack" extra, false if absent; when true, back works normally instead of needing
	 * two presses to exit.
	 */
	private boolean isBack;
	private CommonLoginFragment commonLoginFragment;
	private boolean doubleBackToExit = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);

		isBack = getIntent().getBooleanExtra("isBack", false);
		commonLoginFragment=new CommonLoginFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, commonLoginFragment).commit();
	}

	

	@Override
	public void onBackPressed()
	{
		if (!isBack)
		{
			// Exit the app only when back is pressed twice within two seconds
			if (doubleBackToExit)
			{
				ActivityStack.getActivityManager().AppExit();
			}
			else
			{
				doubleBackToExit = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				// The flag is cleared after 2000 ms, so a later second press starts the cycle
				// again instead of exiting.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						doubleBackToExit = false;
					}
				}, 2000L);
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Kept from onResume so that onActivityResult can still install the same file after the
	 * preferences have been reset.
	 */
	private String path;

	@Override
	protected void onResume()
	{
		super.onResume();

		// Install a downloaded update that was flagged for installation
		SharedPreferences prefs = getSharedPreferences("download_new_apk", MODE_PRIVATE);
		if (prefs.getString("is_show_up", "0").equals("1") && !TextUtils.isEmpty(prefs.getString("is_show_up_path", "")))
		{
			path = prefs.getString("is_show_up_path", "");
			AndroidUtils.installApk(NewLoginActivity.this, path);
			SharedPreferences.Editor editor = prefs.edit();
			// Both keys are reset after the install starts, so later resumes do not launch it
			// again.
			editor.putString("is_show_up", "0");
			editor.putString("is_show_up_path", "");
			editor.commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002 && resultCode == RESULT_OK)
		{
			AndroidUtils.installApk(NewLoginActivity.this, path);
		}
	}

}
