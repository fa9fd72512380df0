/*
 * Lets the user view and change a vehicle's Wi-Fi name and password, or restore its Wi-Fi to
 * factory settings. onCreate reads the "vehicleId" extra and, when it is non-empty, posts a
 * getWifiInfo request. The base activity's netPost later reaches uiSuccess with a message whose
 * threadName equals the tag passed in, and that tag is how each reply is routed. Saving validates
 * the form and posts modifyWifiInfo, which closes the screen on success. A confirmed reset posts
 * resetWifiInfo and then reloads the settings, and the same vehicleId field feeds all three
 * requests.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.GetWifiInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.util.regex.Pattern;

public class WifiManageActivity extends BaseActivtiy implements View.OnClickListener {
	private LinearLayout OpenWIFI;
	private EditText VehicleName;
	private EditText VehiclePassword;
	private TextView UseGPRS;
	private Button ChangeWIFI;
	private CheckBox vCheckBox;
	private Button RestoreProductionSettings;

	private TextView NotOpenWIFI;
	private String vehicleId;
	private TextView mTvShow;

	/**
	 * Tracks whether the password is shown in plain text; it starts false to match the masked
	 * input that initView sets.
	 */
	private boolean mIsShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_manage);
		OFActionBar mActionBar = (OFActionBar) findViewById(R.id.actionbar);
		mActionBar.setVisibility(View.VISIBLE);
		setTitles(R.string.wifi_manage);
		initView();
		vehicleId = getIntent().getStringExtra("vehicleId");
		getWifiInfo(vehicleId);
		setListenter();
	}

	private void initView() {
		OpenWIFI = (LinearLayout) findViewById(R.id.open_wifi);
		vCheckBox = (CheckBox) findViewById(R.id.cb_wifi_switch);
		VehicleName = (EditText) findViewById(R.id.vehicle_name);
		VehiclePassword = (EditText) findViewById(R.id.vehicle_password);
		UseGPRS = (TextView) findViewById(R.id.use_gprs);
		ChangeWIFI = (Button) findViewById(R.id.change_wifi);
		RestoreProductionSettings = (Button) findViewById(R.id.restore_production_settings);
		NotOpenWIFI = (TextView) findViewById(R.id.not_open_wifi);
		OpenWIFI = (LinearLayout) findViewById(R.id.open_wifi);
		mTvShow = (TextView) findViewById(R.id.tv_show);
		// Masks the password from the start so the field agrees with mIsShow being false.
		VehiclePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mTvShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsShow) {
					mIsShow = false;
					mTvShow.setText(R.string.show);
					VehiclePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					mIsShow = true;
					mTvShow.setText(R.string.hide);
					VehiclePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Swapping the transformation method moves the cursor, so it is put back at the
				// end of the text.
				VehiclePassword.setSelection(VehiclePassword.length());
			}
		});

	}

	private void setListenter() {
		ChangeWIFI.setOnClickListener(this);
		RestoreProductionSettings.setOnClickListener(this);
	}

	private void getWifiInfo(String vehicleId) {
		// With no vehicle id no request is made, so the fields stay empty and the not-open notice
		// keeps the visibility the layout gives it.
		if (TextUtils.isEmpty(vehicleId)) {
			return;
		}
		showProgressHUD("", "getWifiInfo");
		String req = PackagePostData.getWifiInfo(vehicleId);
		// The tag "getWifiInfo" is what uiSuccess matches, and the reply is parsed into
		// GetWifiInfoBean.
		netPost("getWifiInfo", req, GetWifiInfoBean.class);
	}

	private void resetWifiInfo(String vehicleId) {
		showProgressHUD("", "resetWifiInfo");
		String req = PackagePostData.resetWifiInfo(vehicleId);
		// No response class is given, so uiSuccess reacts to this reply by its tag alone.
		netPost("resetWifiInfo", req, null);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.change_wifi) {
			String name = VehicleName.getText().toString().trim();
			String pwd = VehiclePassword.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, getString(R.string.no_wifi_name), Toast.LENGTH_LONG).show();
				return;
			}
			// The length is taken after trimming, so "  MyCar  " counts as 5 characters and
			// passes.
			if (name.length() > 12) {
				Toast.makeText(this, getString(R.string.wifi_name_less), Toast.LENGTH_LONG).show();
				return;
			}
			// The password is checked untrimmed, so a leading or trailing space makes isPassword
			// fail.
			if (!isPassword(pwd)) {
				Toast.makeText(this, getString(R.string.wifi_password_less), Toast.LENGTH_LONG).show();
				return;
			}
			// The request sends the trimmed name used by the checks above.
			modifyWifiInfo(vehicleId, name, VehiclePassword.getText().toString());
		}
		// The two ids differ, so at most one of these branches runs per click.
		if (arg0.getId() == R.id.restore_production_settings) {
			OFAlertDialog alertDialog = new OFAlertDialog(this);
			alertDialog.setTitles(R.string.restore_production_settings);
			alertDialog.setMessage(R.string.yes_or_not_restore_production_settings);
			// The reset is sent only after the user confirms in the dialog.
			alertDialog.setPositiveButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					resetWifiInfo(vehicleId);
				}
			});
			alertDialog.show();
		}
	}

	public void modifyWifiInfo(String vehicleId, String wifiName, String wifiPassword) {
		showProgressHUD("", "modifyWifiInfo");
		String req = PackagePostData.modifyWifiInfo(vehicleId, wifiName, wifiPassword);
		netPost("modifyWifiInfo", req, null);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if ("getWifiInfo".equals(netMessage.threadName)) {
			GetWifiInfoBean responsebean = (GetWifiInfoBean) netMessage.responsebean;
			// A missing detail or an empty SSID counts as Wi-Fi not being set up. The notice is
			// shown and the fields keep their current text.
			if (responsebean.detail != null && !TextUtils.isEmpty(responsebean.detail.wifiSSID)) {
				VehicleName.setText(responsebean.detail.wifiSSID);
				VehiclePassword.setText(responsebean.detail.wifiPassword);
				UseGPRS.setText(responsebean.detail.wifiOutflow);
				NotOpenWIFI.setVisibility(View.GONE);
			} else {
				NotOpenWIFI.setVisibility(View.VISIBLE);
			}
		} else if ("resetWifiInfo".equals(netMessage.threadName)) {
			showToast(getString(R.string.factory_settings_successfully_wating));
			// The fresh fetch shows the values after the reset. getWifiInfo also calls
			// showProgressHUD with the same tag, so the HUD is requested twice.
			showProgressHUD("", "getWifiInfo");
			getWifiInfo(vehicleId);
		} else if ("modifyWifiInfo".equals(netMessage.threadName)) {
			showToast(getResources().getString(R.string.waiting_change_success));
			// The screen closes right after a successful change, and the fields are not refreshed.
			finish();
		}
		// The base handler runs after the tag-specific work, for every tag.
		super.uiSuccess(netMessage);
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
		if ("getWifiInfo".equals(netMessage.threadName)) {
		}
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
		if ("getWifiInfo".equals(netMessage.threadName)) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the settings when a screen started with request code 100 returns RESULT_OK.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			showProgressHUD("", "getWifiInfo");
			getWifiInfo(vehicleId);
		}
	}

	// 8-16位数字或字母组成的密码，不含空格
	public boolean isPassword(String password) {
		if (password.contains(" ")) {
			return false;
		}
		// Example: "abc12345" has 8 letters or digits and passes, while "abc1234" (7) and
		// "abc_12345" (underscore) fail.
		Pattern pattern = Pattern.compile("^[0-9A-Za-z]{8,16}$");
		return pattern.matcher(password).matches();

	}

	public boolean isName(String name) {
		Pattern pattern = Pattern.compile("^([\\s*]{0,12})$");
		return pattern.matcher(name).matches();
	}
}
