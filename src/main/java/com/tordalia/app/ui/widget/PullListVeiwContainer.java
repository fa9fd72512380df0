/*
 * Wraps a pull-to-refresh list with an empty-message text and a progress overlay, and pages
 * through data by a zero-based page index `pageNo` checked against a total page count `pages`.
 * Pulling down resets to page 0 and asks the listener for it. Pulling up advances the index and
 * asks for that page, or, past the last page, just finishes the refresh after a short delay. The
 * caller must call `onRefreshComplete` once data arrives. That stops the spinner, hides the
 * overlay and switches the footer labels to the "no more" text when the last page is reached.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.vdrive.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullListVeiwContainer extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /**
     * Total page count reported by the caller; until `setPages` is called it is 0, so the footer
     * already shows the "no more" labels.
     */
    int pages=0;
    /**
     * Zero-based index of the page last requested; a pull-up raises it before checking it against
     * `pages`.
     */
    int pageNo=0;
    RefreshDataListener refreshDataLisener;
    Context context;
    PullToRefreshListView rListView;
    private View vProgressContainer;
    private TextView vEmptytxt;
	
    public PullListVeiwContainer(Context context,AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_pulllist_container, this);
        this.context = context;
        rListView = (PullToRefreshListView) findViewById(R.id.rlistview);
        vEmptytxt = (TextView) findViewById(R.id.internalEmpty);
        vProgressContainer = findViewById(R.id.progressContainer);
        rListView.setOnRefreshListener(this);
        // Stamps the last-updated label at creation; each later pull restamps it.
        setDate();
    }

    public void setRefreshDataListener(RefreshDataListener refreshDataLisener) {
        this.refreshDataLisener = refreshDataLisener;
    }
    
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    
    public int getPageNo() {
        return pageNo;
    }
    
    /**
     * Updates the footer labels at once, so the "no more" state shows even before the next refresh
     * completes.
     */
    public void setPages(int pages) {
        this.pages = pages;
        refreshBottomLabels();
    }
    
    public void showEmpty(String msg){
        vEmptytxt.setVisibility(View.VISIBLE);
        vEmptytxt.setText(msg);
    }
    
    public void hideEmpty() {
        vEmptytxt.setVisibility(GONE);
    }
    
    public PullToRefreshListView getPullListView()
    {
         return rListView;   
    }
    
    public ListView getListView()
    {
         return rListView.getRefreshableView();   
    }
    
    public void showProgressContainer()
    {
        vProgressContainer.setVisibility(View.VISIBLE);
    }
    
    public void hideProgressContainer()
    {
        vProgressContainer.setVisibility(View.GONE);
    }
    
    public void onRefreshComplete()
    {
        rListView.onRefreshComplete();
        refreshBottomLabels();
        hideProgressContainer();
    }
    
    /**
     * Changes only the footer (pull-up) labels. For example, with pages=3, pageNo 0 and 1 keep the
     * normal texts, and pageNo 2 gives 2 >= 2, so all three labels read "no more".
     */
    public void refreshBottomLabels() {
        ILoadingLayout endLabels = rListView.getLoadingLayoutProxy(false, true);
        if (pageNo >= pages-1) {
            String endText = context.getString(R.string.pull_to_refresh_from_bottom_pull_label_no_more);
            endLabels.setPullLabel(endText);
            endLabels.setRefreshingLabel(endText);
            endLabels.setReleaseLabel(endText);
        } else {
            endLabels.setPullLabel(context.getString(R.string.pull_to_refresh_from_bottom_pull_label));
            endLabels.setRefreshingLabel(context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
            endLabels.setReleaseLabel(context.getString(R.string.pull_to_refresh_from_bottom_release_label));
        }
    }

    private void setDate() {
        // Fixed to a US locale, so month abbreviations stay English whatever the device language
        // is.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

        String label = df.format(new Date(System.currentTimeMillis()));
        rListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts paging from page 0, discarding any page reached by pulling
        // up.
        setPageNo(0);
        setDate();
        if (refreshDataLisener != null) {
            refreshDataLisener.getCurrentPageData(0);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is raised before the range check. With pages=3 and pageNo=2 it becomes 3, and
        // 3 < 3 fails, so no request is made and pageNo stays at 3 until the next pull-down.
        setPageNo(pageNo+1);
        setDate();
        if (pageNo < pages) {
            if (refreshDataLisener != null) {
                refreshDataLisener.getCurrentPageData(getPageNo());
            }
        } else {
            // No listener call will end this refresh, so it is completed here. Posting it on the
            // calling thread's looper lets the current pull callback return first.
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    onRefreshComplete();
                }
            }, 100);
        }
    }
    
    /**
     * Implemented by the screen that owns the data. It receives the page index to load and must
     * later call `onRefreshComplete`.
     */
    public interface RefreshDataListener {
        void getCurrentPageData(int pageNo);
    }
}
