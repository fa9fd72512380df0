package com.tordalia.app.utils.download;

public interface OFDownloadListener {

	/** Called on the main thread with the path of the downloaded file. */
	void onDownSucess(String path);
}
