// Stand-in for com.handmark.pulltorefresh PullToRefreshBase: holds a view; pulling past its start or end shows a label row and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Both ends can always be pulled here, and there is no mode to choose; the library pulls from the
 * start only unless its mode is set otherwise.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;
    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mReleaseDistance;
    private OnRefreshListener2<T> mListener;
    private float mDownY;
    private int mPull = PULL_NONE;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 64dp marks the release point here, whereas the library uses the size of its
        // header or footer layout.
        mReleaseDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeader.lastUpdated = label;
                if (includeEnd) mFooter.lastUpdated = label;
                refreshLabels();
            }

            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeader.pull = label;
                if (includeEnd) mFooter.pull = label;
                refreshLabels();
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeader.refreshing = label;
                if (includeEnd) mFooter.refreshing = label;
                refreshLabels();
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeader.release = label;
                if (includeEnd) mFooter.release = label;
                refreshLabels();
            }
        };
    }

    /**
     * Heights drop to zero at once, even when no refresh is running, whereas the library scrolls
     * the header back smoothly.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPull = PULL_NONE;
        mHeader.setPullHeight(0);
        mFooter.setPullHeight(0);
    }

    private void refreshLabels() {
        mHeader.show(mRefreshing, mHeader.getLayoutParams().height >= mReleaseDistance);
        mFooter.show(mRefreshing, mFooter.getLayoutParams().height >= mReleaseDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = PULL_NONE;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && isReadyForPullStart()) {
                mPull = PULL_START;
            } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
                mPull = PULL_END;
            }
        }
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (mPull == PULL_NONE) {
            return onInterceptTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        LoadingLayout layout = mPull == PULL_START ? mHeader : mFooter;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            layout.setPullHeight((int) Math.abs(ev.getY() - mDownY) / 2);
            layout.show(false, layout.getLayoutParams().height >= mReleaseDistance);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && layout.getLayoutParams().height >= mReleaseDistance) {
                mRefreshing = true;
                layout.setPullHeight(mReleaseDistance);
                layout.show(true, true);
                if (mListener != null) {
                    if (mPull == PULL_START) {
                        mListener.onPullDownToRefresh(this);
                    } else {
                        mListener.onPullUpToRefresh(this);
                    }
                }
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }

    /**
     * A centred TextView shows only the labels, with none of the arrow, spinner or image of the
     * library's loading layout; the last-updated text goes on a second line.
     */
    private static class LoadingLayout extends TextView {
        CharSequence pull = "", release = "", refreshing = "", lastUpdated = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        void setPullHeight(int height) {
            getLayoutParams().height = height;
            requestLayout();
        }

        void show(boolean isRefreshing, boolean released) {
            CharSequence label = isRefreshing ? refreshing : released ? release : pull;
            setText(lastUpdated.length() == 0 ? label : label + "\n" + lastUpdated);
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
