/*
 * Builds the settings screen. onCreate looks up each row of the layout and registers the activity
 * as their shared click listener, and onClick dispatches on the view id to open the matching
 * screen. The phone row is started for a result with request code 10100, and onActivityResult
 * marks the phone as certified when that screen returns OK. The exit row posts a sign-out request
 * and wipes the stored user preferences. It then resets the default car and message counts held on
 * MyApplication, opens the login screen and closes the activities tracked by ActivityStack.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.vdrive.R;

import java.util.HashMap;

public class SettingActivity extends BaseActivtiy implements
		View.OnClickListener {

	private LinearLayout address_management_ll, ll_phone,
			ll_person_info, ll_pass, ll_service,ll_account,
			ll_bind_third_account,llWifi,ll_message;
	private TextView exit,tv_account,tv_phone_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_setting);
		setTitles(R.string.setting);
		
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		address_management_ll = (LinearLayout) findViewById(R.id.address_management_ll);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		tv_phone_status = (TextView)findViewById(R.id.tv_phone_status);
		ll_bind_third_account = (LinearLayout) findViewById(R.id.ll_bind_third_account);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		ll_person_info = (LinearLayout) findViewById(R.id.ll_person_info);
		ll_service = (LinearLayout) findViewById(R.id.ll_service);
		llWifi = (LinearLayout) findViewById(R.id.ll_wifi);
		exit = (TextView) findViewById(R.id.exit);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		tv_account = (TextView)findViewById(R.id.tv_account);
		
		// The phone status colour is set in code when the screen is created, and it keeps that
		// colour after onActivityResult later changes the text.
		tv_phone_status.setTextColor(getResources().getColor(R.color.tv_phone_status_color));

		// The safety alert row is not kept in a field, so its listener is set directly on the
		// looked-up view.
		findViewById(R.id.ll_safety_alert).setOnClickListener(this);
		ll_message.setOnClickListener(this);
		address_management_ll.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_bind_third_account.setOnClickListener(this);
		ll_pass.setOnClickListener(this);
		ll_person_info.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		llWifi.setOnClickListener(this);
		exit.setOnClickListener(this);
		ll_account.setOnClickListener(this);
	}
	
	/**
	 * Builds the sign-out JSON for the current userId and posts it through netPost under the
	 * "vehicleProperty" key, expecting an OFBaseBean response.
	 */
	private void signOut() {
		PackagePostData.signout(MyApplication.getPref().userId);
		String jsonStr = PackagePostData.signout(MyApplication.getPref().userId);

		netPost("vehicleProperty", jsonStr, OFBaseBean.class);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_message:
			startActivity(new Intent(this, MessageSwitchSettingActivity.class));
			break;
		case R.id.ll_safety_alert:
			SafeAlertActivity.gotoThisAty(SettingActivity.this);
			break;
		case R.id.address_management_ll:
			startActivity(new Intent(this, ManageAddressActivity.class));
			break;
		case R.id.ll_phone:
			startActivityForResult(new Intent(this, PhoneApproveActivity.class), 10100);
			break;
		case R.id.ll_pass:
			startActivity(new Intent(this, ChangePassActivity.class));
			break;
		case R.id.ll_person_info:
			startActivity(new Intent(this,
					EditPersonInfoActivity.class));
			break;
		case R.id.ll_service:
			Intent intent = new Intent(this, HelpServiceActivity.class);
			intent.putExtra("requested_page_key", "0");
			startActivity(intent);
			break;
		case R.id.ll_wifi:
			// The Wi-Fi screen opens only for accounts whose username is not "demo", compared
			// ignoring case; the demo account sees a dialog instead. The vehicleId extra falls
			// back to "" when no default car is set.
			if(!"demo".equalsIgnoreCase(MyApplication.getPref().username)){
				intent = new Intent(this, WifiManageActivity.class);
				intent.putExtra("vehicleId", MyApplication.getDefaultCar() == null?"":MyApplication.getDefaultCar().objId);
				startActivity(intent);
			} else {
				Utils.showDemoDialog(this);
			}
			
			break;
		case R.id.exit:
			signOut();
			
			// commit writes the cleared preferences synchronously, so the stored session is empty
			// before the login screen starts.
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(SettingActivity.this).edit();
			editor.clear();
			editor.commit();
			MyApplication.setDefaultCar(null);
			MyApplication.messageCounts = new HashMap<>();
			Intent intentExit = new Intent(this, NewLoginActivity.class);
			// isBack is sent as false so the login screen knows it was reached by signing out.
			intentExit.putExtra("isBack", false);
			startActivity(intentExit);
			
			MyApplication myApplication = (MyApplication) getApplication();
			// The login activity is started first, and only then does finishAllActivity close the
			// activities held by ActivityStack.
			ActivityStack.getActivityManager().finishAllActivity();
			break;
		case R.id.ll_bind_third_account:
			startActivity(new Intent(this,
					ManageThirdActivity.class));
			break;
		case R.id.ll_account:
			startActivity(new Intent(this,
					LogoutActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10100:
			// -1 is Activity.RESULT_OK, so any other result, such as backing out of the
			// certification screen, leaves the status text unchanged.
			if (resultCode == -1) {
				tv_phone_status.setText(getString(R.string.certified));
			}
			break;

		default:
			break;
		}
	}

	
}
