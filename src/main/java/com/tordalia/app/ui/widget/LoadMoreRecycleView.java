/*
 * Wraps a RecyclerView in a FrameLayout and adds page-by-page loading through a BaseQuickAdapter.
 * When the adapter asks for more, onLoadMoreRequested increments curPage and passes it to
 * RefreshCallBack. The caller must then report back with LoadComplete or loadFail. Either call
 * clears isInNet, the flag that blocks overlapping requests. pageNum and totalRecordNum come from
 * the caller and decide when loading stops and when the empty view appears.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tordalia.vdrive.R;

/**
 * list 有头，但是没有统一的空界面， 就需要重写setEmptyView
 */

public class LoadMoreRecycleView extends FrameLayout implements BaseQuickAdapter.RequestLoadMoreListener {
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter mAdapter;
    public int pageNum=0;//总页数
    public int curPage=0;//当前页数
    /**
     * Set when a page request starts and cleared by LoadComplete or loadFail, so a second
     * scroll-triggered request is ignored while one is pending.
     */
    protected boolean isInNet =false;//访问网络标志
    protected int totalRecordNum=0;//总记录数
    protected View emptyView;
    protected int defaultEmptyId = R.layout.empty_view_layout;
    ListItemClick mItemClick;
    RefreshCallBack callBack;
    EmptyViewClick emptyViewClick;

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init(){
        recyclerView = new RecyclerView(getContext());
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setOnclickListener();
        addView(recyclerView,-1,-1);
    }

    public void setTotalRecordNum(int totalRecordNum) {
        this.totalRecordNum = totalRecordNum;
    }

    /**
     * Inflates the default layout only if setEmptyView(int) has not already supplied one. The
     * click listener is reattached on each call.
     */
    protected void setEmptyView(){
        if(mAdapter!=null){
            if(emptyView == null)
                emptyView = LayoutInflater.from(getContext()).inflate(defaultEmptyId, this, false);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(emptyViewClick!=null){
                        emptyViewClick.onEmptyViewclick();
                    }
                }
            });
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Does nothing until an empty view exists, so call it after setEmptyView(int) or after the
     * first empty LoadComplete.
     */
    public void setDefalutEmpty(int resId){
        if(emptyView !=null){
            TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
            textView.setText(resId);
        }
    }

    public void setAdapter(BaseQuickAdapter adapter,boolean isLoadMore){
        mAdapter = adapter;
        if(isLoadMore)
            addFootView();
        recyclerView.setAdapter(mAdapter);
        // Lets a header and the empty view be shown together.
        mAdapter.setHeaderAndEmpty(true);
    }

    /**
     * Requires setAdapter to have assigned mAdapter first.
     */
    public void addFootView(){
        mAdapter.setLoadMoreView(new LoadMoreBottomView());
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }


    @Override
    public void onLoadMoreRequested() {
        if(callBack!=null&&!isInNet&&hasMoreData()){
            isInNet=true;
            // Pre-increment, so the callback receives the index of the page being fetched, e.g. 1
            // after the first page 0.
            callBack.loadMoreData(++curPage);
        }
    }

    public void loadFail(){
        isInNet = false;
        // Rolls back the increment made in onLoadMoreRequested, so a retry asks for the same page
        // again.
        if(curPage>0){
            curPage--;
        }
        mAdapter.loadMoreFail();
    }

    protected void setOnclickListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(mItemClick!=null){
                    mItemClick.onItemclick(adapter,view,position);
                }
            }
        });
    }

    public void setmItemClick(ListItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Pages are zero-based, e.g. pageNum=3 gives true for curPage 0 and 1 and false at 2.
     */
    protected boolean hasMoreData() {
        return curPage<pageNum-1;
    }

    public void setEmptyView(int layoutId){
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    public void LoadComplete(){
        isInNet = false;
        // The empty view is installed only when there are no records and no header.
        if(totalRecordNum ==0 && mAdapter.getHeaderLayout() ==null){
            setEmptyView();
        }
        mAdapter.loadMoreComplete();
        // Once the last page is shown, loadMoreEnd tells the adapter to stop requesting more.
        if(curPage>=pageNum-1){
            mAdapter.loadMoreEnd();
        }
    }

    public void setCallBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEmptyViewClick(EmptyViewClick emptyViewClick) {
        this.emptyViewClick = emptyViewClick;
    }

    public interface ListItemClick{
        public void onItemclick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface EmptyViewClick{
        void onEmptyViewclick();
    }

    public interface RefreshCallBack{
        void loadMoreData(int index);
    }


}
