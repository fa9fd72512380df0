/*
 * Lets a signed-in user change the account password. The button handler checks three fields,
 * hashes the old and new passwords with Utils.md5 and posts them with the tag "passChange" through
 * netPost. The reply comes back through uiSuccess, which matches that tag, saves the hashed new
 * password in user preferences and closes the screen. The newpw field carries the new password
 * from the click to that callback.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class ChangePassActivity extends BaseActivtiy {
	private EditText oldPassEdit;
	private EditText newPassEdit;
	private EditText rePassEdit;
	private Button alterPassButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_pass);
		setTitles(getResources().getString(R.string.change_password));
		initView();
	}

	private void initView() {
		oldPassEdit = (EditText) findViewById(R.id.oldPassEdit);
		newPassEdit = (EditText) findViewById(R.id.newPassEdit);
		rePassEdit = (EditText) findViewById(R.id.rePassEdit);
		alterPassButton = (Button) findViewById(R.id.alterPassButton);
		alterPassButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three values are trimmed, so surrounding spaces are neither checked nor
				// hashed.
				String oldPass = oldPassEdit.getText().toString().trim();
				// Kept in a field rather than a local because uiSuccess needs it after the request
				// returns.
				newpw = newPassEdit.getText().toString().trim();
				String rePass = rePassEdit.getText().toString().trim();
				// The checks run in order and stop at the first failure, so each click shows at
				// most one toast.
				if (AndroidUtils.isStringEmpty(oldPass)) {
					showToast(getString(R.string.inputOldPass));
					return;
				}
				if (AndroidUtils.isStringEmpty(newpw)) {
					showToast(getString(R.string.inputNewPass));
					return;
				}
				if (AndroidUtils.isStringEmpty(rePass)) {
					showToast(getString(R.string.inputRePass));
					return;
				}
				// The comparison uses the trimmed strings, so "abc " and "abc" count as the same.
				if (!newpw.equals(rePass)) {
					showToast(getString(R.string.passNotSame));
					return;
				}
				// The same tag goes to the progress HUD and to netPost, and uiSuccess matches on
				// it.
				showProgressHUD(getString(R.string.doingNow), "passChange");
				String oldPassMd5 = Utils.md5(oldPass);
				String newPassMd5 = Utils.md5(newpw);
				String data = PackagePostData.changePassword(MyApplication.getPref().username,
						oldPassMd5, newPassMd5);
				netPost("passChange", data, null);
			}
		});
	}

	String newpw;

	@Override
	public void uiSuccess(OFNetMessage message) {
		super.uiSuccess(message);
		// Only the password-change reply is handled here; other tags get just the base class
		// handling.
		if ("passChange".equals(message.threadName)) {
			showToast(getString(R.string.passSuss));
			SharedPreferences.Editor edit = UserPrefenrence.getSharedPreferences(this).edit();
			// Hashing newpw again gives the same value that was sent as newPassMd5, so the saved
			// password matches the server's.
			edit.putString("password", Utils.md5(newpw));
			edit.apply();
			this.finish();
		}
	}

	@Override
	public void uiError(OFNetMessage message) {
		super.uiError(message);
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		super.uiFailure(message);
	}

	@Override
	public void uiFinish(OFNetMessage message) {
		super.uiFinish(message);
	}

}
