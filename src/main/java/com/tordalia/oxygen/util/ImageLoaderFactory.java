package com.tordalia.oxygen.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for universal-image-loader: a placeholder while loading, another for a missing
 * or failed image, cached in memory and on disk.
 */
public class ImageLoaderFactory {

	public static DisplayImageOptions getImageOptions(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
