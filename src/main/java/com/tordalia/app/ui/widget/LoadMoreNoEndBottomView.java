package com.tordalia.app.ui.widget;

/** Load-more footer that shows nothing once the list has ended. */
public class LoadMoreNoEndBottomView extends LoadMoreBottomView {

	@Override
	protected int getLoadEndViewId() {
		return 0;
	}
}
