/*
 * Edits the Wi-Fi name and password of the vehicle whose id, name and password arrive as intent
 * extras. The fields are prefilled from those extras. Two text watchers show a match or mismatch
 * icon whenever either password field changes. The save button validates the input and then calls
 * modifyWifiInfo, which posts with the tag "modifyWifiInfo". When a reply with that tag arrives,
 * uiSuccess returns RESULT_OK to the caller and closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.regex.Pattern;

/**
 * 修改wifi信息页面
 */
public class ChangeWifiActivity extends BaseActivtiy {

	private EditText name;
	private EditText password;
	private EditText checkPassword;
	private ImageButton image;
	private Button saveChange;
	/**
	 * These three values are read from the extras "vehicleId", "vehicleName" and
	 * "vehiclePassword"; getStringExtra gives null for a missing extra.
	 */
	private String vehicleId;
	private String vehicleName;
	private String vehiclePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_wifi);
		OFActionBar actionbar = (OFActionBar) findViewById(R.id.actionbar);
		actionbar.setVisibility(View.VISIBLE);
		setTitles(R.string.change_wifi_name);
		vehicleId = getIntent().getStringExtra("vehicleId");
		vehicleName = getIntent().getStringExtra("vehicleName");
		vehiclePassword = getIntent().getStringExtra("vehiclePassword");
		initView();
		setListenter();
	}

	private void initView() {
		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		checkPassword = (EditText) findViewById(R.id.check_password);
		image = (ImageButton) findViewById(com.facebook.R.id.image);
		saveChange = (Button) findViewById(R.id.save_change);

		name.setText(vehicleName);
		// Both password fields start with the current password, so saving with an unchanged
		// password passes the equality check.
		password.setText(vehiclePassword);
		checkPassword.setText(vehiclePassword);
	}

	private void setListenter() {

		saveChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order: name not empty, the two passwords equal, name
				// pattern, then password rule. Example: name "Car1" with both passwords "abc"
				// reaches the last branch. "abc" fails isPassword because it is too short, and it
				// is not empty, so the toast password_only_bit is shown.
				if (TextUtils.isEmpty(name.getText().toString())) {
					showToast(getString(R.string.enter_wifi_name));
				} else if (!checkPassword.getText().toString().equals(password.getText().toString())) {
					showToast(getResources().getString(R.string.two_password_not_same));
				} else if (!isName(name.getText().toString())) {
					showToast(getResources().getString(R.string.wifi_name_requirement));
				} else if (isPassword(password.getText().toString())
						|| "".equals(password.getText().toString())) {
					modifyWifiInfo(vehicleId, name.getText().toString(), password.getText()
							.toString());
				} else {
					showToast(getString(R.string.password_only_bit));
				}
			}
		});

		// Hides the icon while the confirm field is empty, shows the success icon when both fields
		// are equal, and shows the failure icon otherwise.
		checkPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(checkPassword.getText().toString())) {
					image.setVisibility(View.GONE);
				} else if (checkPassword.getText().toString()
						.equals(password.getText().toString())) {
					image.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.wifi_change_sucess);
				} else {
					image.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.wifi_change_failure);
				}
			}
		});

		// Repeats the confirm-field rule, so the icon also updates when only the first password
		// field is edited.
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(checkPassword.getText().toString())) {
					image.setVisibility(View.GONE);
				} else if (checkPassword.getText().toString()
						.equals(password.getText().toString())) {
					image.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.wifi_change_sucess);
				} else {
					image.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.wifi_change_failure);
				}
			}
		});
	}

	/**
	 * 修改wifi信息
	 */
	public void modifyWifiInfo(String vehicleId, String name, String pwd) {
		// The tag must match the check in uiSuccess, or a successful save will not close the
		// screen.
		showProgressHUD("", "modifyWifiInfo");
		String data = PackagePostData.modifyWifiInfo(vehicleId, name, pwd);
		netPost("modifyWifiInfo", data, null);
	}

	/**
	 * 开启wifi免密码
	 */
	public void openWifiFreePassword(String vehicleId) {
		showProgressHUD("", "openWifiFreePassword");
		String data = PackagePostData.openWifiFreePassword(vehicleId);
		netPost("openWifiFreePassword", data, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The tag is handled before the base class is called.
		if ("modifyWifiInfo".equals(msg.threadName)) {
			showToast(getResources().getString(R.string.waiting_change_success));
			// The Intent carries no extras, so the caller receives only the RESULT_OK code.
			setResult(Activity.RESULT_OK, new Intent(this, WifiManageActivity.class));
			finish();
		}
		super.uiSuccess(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	/**
	 * 验证wifi密码只有字母和数字组成
	 */
	public static boolean isPassword(String password) {
		// Requires 8 to 16 ASCII letters or digits. "abcd1234" matches, while "abc_1234"
		// (underscore) and "abc12" (too short) do not.
		Pattern wifiPassword = Pattern.compile("^[0-9A-Za-z]{8,16}$");
		return wifiPassword.matcher(password).matches();
	}

	/**
	 * 验证wifi名称组成
	 */
	public static boolean isName(String name) {
		// Allows 0 to 16 characters from the CJK Unified Ideographs range plus ASCII letters and
		// digits. An empty name matches here, but the click handler rejects an empty name before
		// this check runs.
		Pattern wifiName = Pattern.compile("^([\u4e00-\u9fa5A-Za-z0-9]{0,16})$");
		return wifiName.matcher(name).matches();
	}

}
