/*
 * Lists the user's geofences page by page and lets the user add one, open one for editing, toggle
 * it on or off, or delete it after a long press and a confirm dialog. Each request goes through
 * netPost under a thread name ("listEfence", "deleteEfence", "activeEfence", "deactiveEfence"),
 * and uiSuccess branches on that name to update the adapter in place. The list reloads on every
 * onResume, so edits made in AddEfenceActivity appear on return. ADD_FENCE and EDIT_FENCE are the
 * mode strings shared with the add screen and the map fragment.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordalia.app.adapter.FenceListAdapter;
import com.tordalia.app.bean.EFenceListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.app.ui.widget.PullRefreshRecycleView;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.io.Serializable;
import java.util.List;

public class FenceListActivity extends BaseActivtiy{
	@BindView(R.id.recycleview)
	PullRefreshRecycleView vFenceListView;
	private int pageNum=10;
	private int pageNo=0;
	private OFAlertDialog dialog;
	/**
	 * Position of the last tapped or long-pressed row; the delete dialog's OK button reads it, so
	 * a long press must set it before the dialog is shown.
	 */
	private int intentTo;
	private EFenceListBean eFenceListBean;
	public static final String ADD_FENCE = "addFence";
	public static final String EDIT_FENCE = "editFence";
	private FenceListAdapter mFenceListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fence_list);
		ButterKnife.bind(this);
		initView();
		initData();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, not only on first creation.
		vFenceListView.fourceRefresh();
	}

	private void initView() {
		setTitles(R.string.elect_fence);
		setRightBtn(getString(R.string.add), new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Opens the add screen with only the ADD_FENCE mode and no fence data.
				Intent intent = new Intent();
				intent.setClass(FenceListActivity.this, AddEfenceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("list_type", FenceListActivity.ADD_FENCE);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		int rightColor = getResources().getColor(R.color.ytl_text_orange);
		mActionBar.getRightButton().setTextColor(rightColor);
		// One dialog is reused for every delete confirmation; its buttons are wired once in
		// setListener.
		dialog = new OFAlertDialog(this);
		dialog.setTitle(R.string.qr_code_notification);
	}
	
	private void initData() {
		mFenceListAdapter = new FenceListAdapter(this);
		vFenceListView.setAdapter(mFenceListAdapter, true);
	}
	
	private void setListener() {
		vFenceListView.setRefreshCallBack(new PullRefreshRecycleView.LoadMoreAndRefreshCallBack() {
			@Override
			public void loadMoreData(int i) {
				// Both refresh and load more request page i with isCache false, so no progress HUD
				// is shown; the page index comes from the list view.
				fenceListFromNet(false, i);
			}
			
			@Override
			public void refreshData(int i) {
				fenceListFromNet(false, i);
			}
		});
		vFenceListView.setmItemClick(new LoadMoreRecycleView.ListItemClick() {
			@Override
			public void onItemclick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				intentTo = position;
				Intent intent = new Intent();
				intent.setClass(FenceListActivity.this, AddEfenceActivity.class);
				Bundle bundle = new Bundle();// 编辑
				bundle.putString("list_type", FenceListActivity.EDIT_FENCE);
				// The selected bean is cast to Serializable to travel in the bundle, so EfenceBean
				// must implement it.
				bundle.putSerializable("fence_detail",(Serializable)mFenceListAdapter.getData().get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mFenceListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				intentTo = position;
				dialog.setTitles(R.string.qr_code_notification);
				dialog.setMessage(String.format(getResources().getString(R.string.sure_delete_fence),mFenceListAdapter.getData().get(position).efenceName));
				dialog.show();
				return true;
			}
		});
		mFenceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				EFenceListBean.EfenceBean efenceBean = mFenceListAdapter.getData().get(position);
				startOrEndEfence(efenceBean);
			}
		});
		dialog.setPositiveButton(com.tordalia.oxygen.R.string.ok, new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Deletes the row at intentTo, the row that was long-pressed.
				deleteEfenceItem(intentTo);
			}
		});
		dialog.setNeutralButton("");
		dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * 启用或停用围栏，efenceStatus 为 1 时表示已启用
	 */
	public void startOrEndEfence(EFenceListBean.EfenceBean efenceBean){
		// A status of 1 means active, so it sends a deactivate request; any other value sends
		// activate. For example, status 0 sends "activeEfence", and on success uiSuccess sets it
		// to 1. The bean travels as the request object so uiSuccess updates that same instance.
		boolean isActive = true;
		if(efenceBean.efenceStatus==1){
			isActive = false;
		}
		String string = PackagePostData.fenceActive(efenceBean.efenceId, isActive);
		if(isActive){
			showProgressHUD(null,"activeEfence");
			netPost("activeEfence", string, null, efenceBean);
		}else{
			showProgressHUD(null,"deactiveEfence");
			netPost("deactiveEfence", string, null, efenceBean);
		}
		
	}
	
	/**
	 * 电子围栏列表
	 * 
	 */
	public void fenceListFromNet(boolean isCache,int pageNo) {
		if (isCache) {
			showProgressHUD("listEfence");
		}
		// Each page asks for 20 records.
		String postData = PackagePostData.fenceListFromNet(pageNo, 20);
		netPost("listEfence", postData, EFenceListBean.class);
	}
	
	public void deleteEfenceItem(int position){
		final String efenceId = mFenceListAdapter.getData().get(intentTo).efenceId;
		showProgressHUD("deleteEfence");
		// The position travels as the request object so uiSuccess knows which row to remove.
		netPost("deleteEfence", PackagePostData.fenceDel(efenceId), OFBaseBean.class,position);
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("listEfence")) {
			eFenceListBean = (EFenceListBean) netMessage.responsebean;
			if (eFenceListBean != null) {
				List<EFenceListBean.EfenceBean> keepItems = eFenceListBean.detail.efenceList;
				vFenceListView.setPageNum(eFenceListBean.pages);
				vFenceListView.setTotalRecordNum(eFenceListBean.totalRecordNum);
				// Page 0 replaces the list and later pages append, so a pull-to-refresh does not
				// duplicate rows.
				if (eFenceListBean.pageNo == 0) {
					mFenceListAdapter.getData().clear();
				}
				mFenceListAdapter.addData(keepItems);
				vFenceListView.LoadComplete();
			}
		}else if(netMessage.threadName.equals("deleteEfence")){
			dialog.cancel();
			int position = (int) netMessage.object;
			mFenceListAdapter.remove(position);
		}else if("activeEfence".equalsIgnoreCase(netMessage.threadName)){
			EFenceListBean.EfenceBean efenceBean = (EFenceListBean.EfenceBean)netMessage.object;
			efenceBean.efenceStatus = 1;
			mFenceListAdapter.notifyDataSetChanged();
		}else if("deactiveEfence".equalsIgnoreCase(netMessage.threadName)){
			EFenceListBean.EfenceBean efenceBean = (EFenceListBean.EfenceBean)netMessage.object;
			efenceBean.efenceStatus = 0;
			mFenceListAdapter.notifyDataSetChanged();
		}
		// The base class handles the message only after the adapter has been updated.
		super.uiSuccess(netMessage);
	}
	
	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
		listFail(netMessage);
	}
	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
		listFail(netMessage);
	}
	/**
	 * Only a failed list load marks the list view as failed; a failed delete or toggle leaves the
	 * rows as they were.
	 */
	private void listFail(OFNetMessage netMessage) {
		if("listEfence".equalsIgnoreCase(netMessage.threadName)){
			vFenceListView.loadFail();
		}
	}
}
