/*
 * Combines a swipe-to-refresh layout with the inherited load-more list so one callback serves both
 * a full reload and the next page. A swipe or `fourceRefresh` sets the in-flight flag, resets the
 * page counter to 0 and requests page 0. A load-more request at the list end raises the counter
 * and requests that page, but only when nothing is in flight and more data remains. `LoadComplete`
 * and `loadFail` hide the swipe spinner after 300 ms. Scroll events pass to an optional scroll
 * callback.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tordalia.vdrive.R;

public class PullRefreshRecycleView extends LoadMoreRecycleView implements
		SwipeRefreshLayout.OnRefreshListener {
	SwipeRefreshLayout refreshLayout;
	PagerAdapter pagerAdapter;
	ScrollviewCallBack scrollviewCallBack;
	LoadMoreAndRefreshCallBack callBack;
	LinearLayoutManager mManger;
	private LoadMoreView mLoadMoreView;

	public PullRefreshRecycleView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the view tree and wires the listeners; the inherited `recyclerView` field is assigned
	 * here, so methods that use it depend on this having run.
	 */
	protected void init() {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_recycle_layout, this, true);

		recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
		// Removing the item animator makes item changes appear without animation.
		recyclerView.setItemAnimator(null);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		refreshLayout.setOnRefreshListener(this);

		mManger = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(mManger);
		// Forwards both scroll events only when a scroll callback is registered; with none they
		// are ignored.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (null != scrollviewCallBack) {
					scrollviewCallBack.onScrolled(recyclerView, dx, dy);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				if (null != scrollviewCallBack) {
					scrollviewCallBack.onScrollStateChanged(recyclerView,
							newState);
				}
			}
		});
		setOnclickListener();
	}

	public void addScrollviewListener(ScrollviewCallBack scrollviewCallBack) {
		this.scrollviewCallBack = scrollviewCallBack;
	}

	public LinearLayoutManager getmManger() {
		return mManger;
	}

	public void addHeadView(View headView) {
		mAdapter.addHeaderView(headView);
	}

	/**
	 * Runs the same path as a swipe gesture, so with no refresh callback set it does nothing.
	 */
	public void fourceRefresh() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Without a callback nothing happens: no page reset, no request and no spinner set here.
		if (null != callBack) {
			isInNet = true;
			refreshLayout.setRefreshing(true);
			resetCurPage();
			callBack.refreshData(curPage);
			// Turns load-more back on after a refresh, so paging can resume even if it was
			// disabled earlier.
			mAdapter.setEnableLoadMore(true);
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// The in-flight flag blocks a second load-more while a refresh or earlier load is still
		// pending.
		if (null != callBack && !isInNet) {
			if (hasMoreData()) {
				isInNet = true;
				// Pre-increment: with curPage at 0, the callback receives 1, and the counter now
				// holds the page being requested.
				callBack.loadMoreData(++curPage);
			}
		}
	}

	public void resetCurPage() {
		curPage = 0;
	}

	public void LoadComplete() {
		super.LoadComplete();
		// The spinner is cleared after 300 ms instead of at once; `loadFail` does the same.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}, 300);
	}

	@Override
	public void loadFail() {
		super.loadFail();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}, 300);
	}
	
	@Override
	public void addFootView() {
		// A custom footer set through `setFootView` takes effect only if it is set before this
		// runs; otherwise the inherited footer is used.
		if(mLoadMoreView != null){
			mAdapter.setLoadMoreView(mLoadMoreView);
			mAdapter.setOnLoadMoreListener(this,recyclerView);
		}else {
	        super.addFootView();
        }
    }
	public void setFootView(LoadMoreView mLoadMoreView) {
	    this.mLoadMoreView=mLoadMoreView;
    }

	public void setRefreshCallBack(LoadMoreAndRefreshCallBack callBack) {
		this.callBack = callBack;
	}

	public RecyclerView getRecycleView(){
		return recyclerView;
	}

	/**
	 * `refreshData` always gets page 0, and `loadMoreData` gets each next page number.
	 */
	public interface LoadMoreAndRefreshCallBack extends
			LoadMoreRecycleView.RefreshCallBack {
		public void refreshData(int pageno);
		public void loadMoreData(int pageno);
	}

	public interface ScrollviewCallBack {
		void onScrolled(RecyclerView recyclerView, int dx, int dy);
		void onScrollStateChanged(RecyclerView recyclerView, int newState);
	}
}
