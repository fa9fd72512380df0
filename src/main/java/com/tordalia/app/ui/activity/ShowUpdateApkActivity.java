/*
 * Shows an app-update prompt once, when the window first gains focus, using the intent extras
 * "file_path" (a download address) and "path" (an APK file to install). A download address wins:
 * confirming starts an OFDownloadTask, and its success callback stores the saved file in path and
 * installs it. A bare path gets a prompt that installs it directly, and with neither extra the
 * screen finishes. Both extras are read in onCreate before any focus callback can use them, and
 * onActivityResult reuses path to retry the install.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.download.OFDownloadListener;
import com.tordalia.app.utils.download.OFDownloadTask;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

public class ShowUpdateApkActivity extends BaseActivtiy {

	String			  path;
	String			  filePath;
	/**
	 * Focus comes back each time the dialog closes or the user returns from another screen, so
	 * this flag makes sure the prompt is built only on the first focus gain.
	 */
	private boolean	  isFirst	= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_update_apk);

		path = getIntent().getStringExtra("path");
		filePath = getIntent().getStringExtra("file_path");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst) {
			isFirst = false;
			// The download address is checked first; the direct-install prompt shows only when
			// file_path is empty and path is not.
			if (!TextUtils.isEmpty(filePath)) {
				showDownDialog(filePath);
			} else if (!TextUtils.isEmpty(path)) {
				final OFAlertDialog dialog = new OFAlertDialog(this);
				dialog.setTitles(getString(R.string.update_tip));
				dialog.setMessage(getString(R.string.update_new_version));
				dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						AndroidUtils.installApk(ShowUpdateApkActivity.this, path);
					}
				});
				dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				dialog.show();
			} else {
				finish();
			}
		}
	}

	/**
	 * 下载进行提示的界面
	 * 
	 * @param filePath 安装包下载地址
	 */
	private void showDownDialog(final String filePath) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 开始自动更新
				showDownlaodNofi(filePath);
			}
		});
		dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * 下载安装包，完成后进行安装
	 * 
	 * @param filePath 安装包下载地址
	 */
	private void showDownlaodNofi(String filePath) {
		OFDownloadTask task = new OFDownloadTask(this);
		// Passes the download address and the file name "updata.apk" to the task; onDownSucess
		// later receives the path of the saved file.
		task.execute(new String[]{filePath, "updata.apk"});
		task.setDownloadListener(new OFDownloadListener() {

			@Override
			public void onDownSucess(String path) {
				// Keeps the downloaded file's path so a later onActivityResult with request 1002
				// installs this file and not the old extra.
				ShowUpdateApkActivity.this.path = path;
				AndroidUtils.installApk(ShowUpdateApkActivity.this, path);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1002 with RESULT_OK retries the install, using whatever path holds at
		// that time: the extra, or the downloaded file.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			AndroidUtils.installApk(this, path);
		}
	}

}
