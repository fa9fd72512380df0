/*
 * pageNo holds the real page number, which starts at firstPage. refreshBottomLabels lowers it to
 * the zero-based value only for the length of the base call. Pull-down resets pageNo to firstPage
 * and requests that page; pull-up requests the next page while one is left.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PullListVeiwContainer whose pages are numbered from a first page set by setFirstPage (0 or 1)
 * instead of 0; setPages still takes the number of pages.
 */
public class SpecialPullListVeiwContainer extends PullListVeiwContainer {
	private int firstPage;

	public SpecialPullListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
		// Resets the counter to the new first page and redraws the labels under the new numbering.
		pageNo = firstPage;
		refreshBottomLabels();
	}

	@Override
	public void refreshBottomLabels() {
		// The base class compares the zero-based page with pages - 1.
		int page = pageNo;
		pageNo = page - firstPage;
		super.refreshBottomLabels();
		// Restores pageNo, because later page requests use the real page number.
		pageNo = page;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = firstPage;
		rListView.getLoadingLayoutProxy().setLastUpdatedLabel(new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date()));
		if (refreshDataLisener != null) {
			refreshDataLisener.getCurrentPageData(firstPage);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With firstPage 1 and pages 3, pages 1 and 2 request the next page; at page 3, 3+1-1 is
		// not below 3, so no request is made.
		if (pageNo + 1 - firstPage < pages) {
			pageNo++;
			if (refreshDataLisener != null) {
				refreshDataLisener.getCurrentPageData(pageNo);
			}
		} else {
			// With no page left, the pull-up spinner is ended after 100 ms without a request; new
			// Handler() posts to the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onRefreshComplete();
				}
			}, 100);
		}
	}
}
