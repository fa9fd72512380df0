package com.tordalia.app.ui.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tordalia.vdrive.R;

/** Load-more footer: a spinner while loading, a retry icon on failure, "no more data" at the end. */
public class LoadMoreBottomView extends LoadMoreView {

	@Override
	public int getLayoutId() {
		return R.layout.view_load_more;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading;
	}

	@Override
	protected int getLoadFailViewId() {
		return R.id.load_more_fail;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_end;
	}
}
