/*
 * Runs an endless-scroll list for subclasses. initParams attaches the footer and adapter and asks
 * for the first page, and the scroll listener asks for the next page once the last row is on
 * screen. pageNo, pages and loading are shared by these paths. loading blocks a second request
 * until uiFinish. A failed request steps pageNo back, so the same page is asked for again on the
 * next scroll.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tordalia.app.adapter.AbstractPathLikeListAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.List;

/**
 * Paged timeline list. Subclasses set the title and adapter with initParams and fetch page pageNo
 * in getList; their replies go to uiSuccess(msg, list). The timeline column is as wide as the
 * action bar's left area.
 */
public abstract class AbstractPathLikeListActivity<T> extends BaseActivtiy {
	protected int leftActionbarWidth;
	protected AbstractPathLikeListAdapter<T> mAdapter;
	protected MyFootView mFootView;
	protected int pageNo;
	/**
	 * Page count from the last reply. It stays 0 until the first reply arrives, so no scroll load
	 * can start before then.
	 */
	private int pages;
	private boolean loading;
	private ListView mListView;

	protected abstract void getList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyorderlist);
		leftActionbarWidth = getResources().getDimensionPixelSize(R.dimen.actionbar_leftbtn_width_publiccarlist);
		mFootView = new MyFootView(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row, footer included, is on screen. With pages 3, pageNo may
				// advance from 0 and from 1, but not past 2.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && pageNo < pages - 1 && !loading) {
					loading = true;
					pageNo++;
					getList();
				}
			}
		});
	}

	/** Sets the action bar's left area, and so the timeline column, to the given dimension. */
	protected void initLeftArea(int dimenId) {
		leftActionbarWidth = getResources().getDimensionPixelSize(dimenId);
		View left = mActionBar.getLeftView();
		ViewGroup.LayoutParams params = left.getLayoutParams();
		params.width = leftActionbarWidth;
		left.setLayoutParams(params);
	}

	protected void initParams(int titleId, AbstractPathLikeListAdapter<T> adapter) {
		setTitles(titleId);
		mAdapter = adapter;
		// The footer is not selectable and is where the end-of-list text is shown.
		mListView.addFooterView(mFootView, null, false);
		mListView.setAdapter(adapter);
		loading = true;
		getList();
	}

	/** Page 0 replaces the rows, later pages are appended. */
	public void uiSuccess(OFNetMessage msg, List<T> list) {
		if (pageNo == 0) {
			mAdapter.getData().clear();
		}
		pages = msg.responsebean.pages;
		if (list != null) {
			mAdapter.getData().addAll(list);
		}
		mAdapter.notifyDataSetChanged();
		// On the last page, the footer says there is no data if the list is empty, and that all
		// data is loaded otherwise.
		if (pageNo >= pages - 1) {
			mFootView.showGetOverText(getString(mAdapter.getCount() == 0 ? R.string.no_data : R.string.getalldata));
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if (pageNo > 0) {
			// Undoes the increment made in onScroll so the failed page is requested again. Page 0
			// is never stepped below.
			pageNo--;
		}
		mFootView.showGetOverText("");
		super.uiError(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if (pageNo > 0) {
			pageNo--;
		}
		mFootView.showGetOverText("");
		super.uiFailure(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		loading = false;
		super.uiFinish(msg);
	}
}
