package com.tordalia.app.adapter;

import android.content.Context;

/**
 * Timeline list base of the history lists; the rows, the mark column and the nested ItemInflater
 * and ListItem are those of OnlineAbstractPathLikeListAdapter.
 */
public abstract class AbstractPathLikeListAdapter<E> extends OnlineAbstractPathLikeListAdapter<E> {

	public AbstractPathLikeListAdapter(Context context, int markAreaWidth, int layoutResId) {
		super(context, markAreaWidth, layoutResId);
	}
}
