/*
 * Downloads a file behind a progress dialog. onPreExecute shows a non-cancelable 0–100 bar, and
 * doInBackground streams the URL to disk while publishing percentages. onPostExecute closes the
 * dialog and then either passes the path on or shows a failure toast. A null result from
 * doInBackground is the failure signal.
 */
package com.tordalia.app.utils.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] (a URL) into the disk cache's "download" folder under the name params[1],
 * showing the progress in a dialog; on success hands the file's path to the listener, on failure
 * shows a toast.
 */
public class OFDownloadTask extends AsyncTask<String, Integer, String> {

	private final Activity activity;
	private ProgressDialog dialog;
	private OFDownloadListener listener;

	public OFDownloadTask(Activity activity) {
		this.activity = activity;
	}

	public void setDownloadListener(OFDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setTitle(R.string.update_tip);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		File file = AndroidUtils.getDiskCache(activity, "download" + File.separator + params[1]);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// HTTP error statuses count as failure, and nothing is written.
			if (conn.getResponseCode() >= 400) {
				return null;
			}
			// -1 when the server sends no length; then no progress is published and the bar stays
			// at 0.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					long done = 0;
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						done += len;
						if (total > 0) {
							// Whole percent of the bytes so far, e.g. 4096 of 8192 gives 50;
							// computed in long so large files do not overflow.
							publishProgress((int) (done * 100 / total));
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file, so a failed download leaves no truncated copy.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String path) {
		// Skips the dismissal when the activity is already finishing.
		if (!activity.isFinishing()) {
			dialog.dismiss();
		}
		if (path == null) {
			Toast.makeText(activity, R.string.of_connect_failed, Toast.LENGTH_SHORT).show();
		} else if (listener != null) {
			listener.onDownSucess(path);
		}
	}
}
