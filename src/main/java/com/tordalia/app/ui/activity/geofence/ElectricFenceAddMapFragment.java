/*
 * Shows a map where a geofence is either drawn as a fixed overlay or edited through a FenceView
 * laid over the map. The fence and the mode string arrive in the arguments bundle built by
 * getInstance and are read back in onAttach. Once the map loads, a given fence is drawn as an
 * overlay; with no fence, a default square around the current location is opened for editing.
 * Location callbacks retry that default when no position was available at load time, and
 * addFristFenceView stops it from being added twice. When FenceView reports through
 * ViewInvisibleCallBack, the edited area is redrawn as an overlay, and getFenceArea hands the
 * result to the host activity.
 */
package com.tordalia.app.ui.activity.geofence;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordalia.app.bean.FenceArea;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ElectricFenceAddMapFragment extends AMapFragment implements GoogleMap.OnMapLongClickListener,FenceView.ViewInvisibleCallBack {
	/**
	 * True in edit mode and false in add mode (set in onAttach); passed to the first FenceOverlay
	 * and then cleared, so only an edit fragment's first overlay receives true.
	 */
	private boolean frist = true;
	private RelativeLayout vLayout;
	private FenceView fenceView;
	/**
	 * Set once the map has loaded; addDefaultEditFenceView does nothing before that.
	 */
	public boolean inited = false;
	public boolean isShowMode = false;
	/**
	 * Guards the default editable fence so that onMapLoaded, onLocationChanged and onLocationFail
	 * together add it at most once.
	 */
	boolean addFristFenceView = false;
	private FenceArea fenceArea;
	private String type;
	private FenceOverlay fenceOverLay;
	private ViewAreaBean areaBean;
	
	/**
	 * type must not be null, because onAttach, getFenceArea and the mode checks call type.equals
	 * on it; the bundle keys must match the ones read in onAttach.
	 */
	public static ElectricFenceAddMapFragment getInstance(FenceArea fenceArea, String type){
		ElectricFenceAddMapFragment mFragment = new ElectricFenceAddMapFragment();
		Bundle bundle =  new Bundle();
		bundle.putSerializable("areaInfo", fenceArea);
		bundle.putString("type", type);
		mFragment.setArguments(bundle);
		return mFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fenceArea = (FenceArea) getArguments().getSerializable("areaInfo");
		type = getArguments().getString("type");
		if(type.equals(FenceListActivity.ADD_FENCE)){
			frist = false;
		}
	}

	@Override
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; vLayout is taken from this root so that addEditFenceView can
		// later stack a FenceView on it.
		View root = inflater.inflate(R.layout.fragment_electirc_fence_map, null);
		initView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		inited = true;
		// Removes every map object before a new FenceView is created, so no overlay from an
		// earlier load remains.
		clearViewOnMap();
		fenceView = new FenceView(getActivity(), getAMap());
		fenceView.setViewInVisibleListener(this);
		// Add mode passes animate false, so FenceOverlay also places its centre marker; edit mode
		// passes true and draws no marker.
		if (fenceArea != null) {
			if(type.equals(FenceListActivity.ADD_FENCE)){//添加
				addFenceView(fenceArea, false);	
			}else{
				addFenceView(fenceArea, true);
			}
		} else {
			// When there is no location yet this call changes nothing, and the location callbacks
			// below try again.
			addDefaultEditFenceView();
		}
	}

	/**
	 * Builds a square 0.010 degrees from the current location on each side; for a location
	 * (40.000, 116.000) start is (39.990, 115.990), end is (40.010, 116.010), with zoom 14 and
	 * area type 1, then opens it in the editor.
	 */
	private void addDefaultEditFenceView() {
		LatLng defaultLatLng = getLocationLatLng();
		if (inited && defaultLatLng != null && !addFristFenceView) {
			centerTo(defaultLatLng, 14);
			fenceArea = new FenceArea();

			FenceArea.FencePoint startPoint = new FenceArea.FencePoint();
			startPoint.setLat(defaultLatLng.latitude - 0.010);
			startPoint.setLng(defaultLatLng.longitude - 0.010);
			fenceArea.setStartPoint(startPoint);

			FenceArea.FencePoint endPoint = new FenceArea.FencePoint();
			endPoint.setLat(defaultLatLng.latitude + 0.010);
			endPoint.setLng(defaultLatLng.longitude + 0.010);
			fenceArea.setEndPoint(endPoint);
			
			fenceArea.setZoomLevel(14);
			fenceArea.setAreaType(1);

			addEditFenceView(fenceArea, false);
			addFristFenceView = true;
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// The long-click listener is set here because it needs the map instance from getAMap.
		super.onMapReady(map);
		setListener();
	}

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		// Only one fix is needed, so updates stop after the first one.
		stopLocation();
		// Only add mode needs a default fence; edit mode already has its area from the arguments.
		if (inited && !addFristFenceView && FenceListActivity.ADD_FENCE.equals(type)) {
			centerTo(mDefaultCenter, 14);
			addDefaultEditFenceView();
		}
	}

	@Override
	protected void onLocationFail() {
		super.onLocationFail();
		// On failure the camera still moves to mDefaultCenter, but the default fence appears only
		// if getLocationLatLng returns a position.
		if (inited && !addFristFenceView && FenceListActivity.ADD_FENCE.equals(type)) {
			centerTo(mDefaultCenter, 14);
			addDefaultEditFenceView();
		}
	}
	
	/**
	 * Each call replaces the fenceOverLay field, while earlier overlays stay on the map until
	 * clearViewOnMap runs.
	 */
	public void addFenceOverLay(FenceArea fenceArea,boolean animate){
		fenceOverLay = new FenceOverlay(this.getActivity(), getAMap(), fenceArea, frist);
		fenceOverLay.addToMap(animate);
		if(frist){
			frist = false;
		}
	}

	private void setListener() {
		getAMap().setOnMapLongClickListener(this);
	}

	private void initView(View root) {
		vLayout = (RelativeLayout) root.findViewById(R.id.ele_fence_add_layout_map);
	}

	/**
	 * Rectangles (type 1) are expanded to four corners before drawing; setRecent writes to the
	 * fenceArea field, so for type 1 the argument must be that same object, as it is in
	 * onMapLoaded.
	 */
	public void addFenceView(FenceArea fenceArea, boolean animate) {
		if (fenceArea.getAreaType() == 1) {
			setRecent(fenceArea.getStartPoint(), fenceArea.getEndPoint());
		}
		addFenceOverLay(fenceArea, animate);
	}
	
	// 由两个对角点补全矩形的四个顶点
	private void setRecent(FenceArea.FencePoint anchorLocation, FenceArea.FencePoint oppPoint) {

		// Corners are added in order round the rectangle so the polygon edges do not cross: anchor
		// (1, 10) and opposite (2, 20) give (1, 10), (2, 10), (2, 20), (1, 20). Indices 0 and 2
		// are the diagonal pair that getFenceArea reads back.
		fenceArea.setStartPoint(anchorLocation);
		fenceArea.setEndPoint(oppPoint);
		FenceArea.FencePoint leftTop = new FenceArea.FencePoint();
		leftTop.setLat(oppPoint.getLat());
		leftTop.setLng(anchorLocation.getLng());

		FenceArea.FencePoint rightBottom = new FenceArea.FencePoint();
		rightBottom.setLat(anchorLocation.getLat());
		rightBottom.setLng(oppPoint.getLng());

		List<FenceArea.FencePoint> points = new ArrayList<FenceArea.FencePoint>();
		points.add(anchorLocation);
		points.add(leftTop);
		points.add(oppPoint);
		points.add(rightBottom);

		fenceArea.setPoints(points);
	}

	/**
	 * Needs fenceView, which is created in onMapLoaded. It clears the map first, then returns
	 * without showing the editor when either corner is missing.
	 */
	public void addEditFenceView(FenceArea fenceArea, boolean animate) {
		clearViewOnMap();
		if (fenceArea.getStartPoint() == null || fenceArea.getEndPoint() == null) {
			return;
		}
		LatLng leftTop = new LatLng(fenceArea.getStartPoint().getLat(), fenceArea.getStartPoint().getLng());
		LatLng rightBottom = new LatLng(fenceArea.getEndPoint().getLat(),fenceArea.getEndPoint().getLng());

		if(fenceView.getVisibility()== View.GONE){
			fenceView.setVisibility(View.VISIBLE);
		}
		fenceView.setFenceViewOption(fenceArea);
		fenceView.setAlertView(leftTop, rightBottom);
		fenceView.setLock(false);
		fenceView.setLongClickable(true);

		// Keeps only one FenceView in the layout: a FenceView left as the last child by a previous
		// call is removed before the new one is added.
		View preView = vLayout.getChildAt(vLayout.getChildCount()-1);
		if(preView instanceof FenceView){
			vLayout.removeView(preView);
		}
		// -1 for both width and height is MATCH_PARENT, so the editor covers the whole map area.
		vLayout.addView(fenceView,new LinearLayout.LayoutParams(-1, -1));
	}

	public void clearViewOnMap() {
		getAMap().clear();
	}

	@Override
	public void setFenceViewInvisible(FenceArea mFenceArea) {
		// Redraws with animate false, so the centre marker appears, and asks the host activity to
		// show its save menu.
		addFenceOverLay(mFenceArea, false);
		if(getActivity() instanceof AddEfenceAreaActivity){
			((AddEfenceAreaActivity)getActivity()).setRightMenuSave();
		}
	}
	
	public FenceArea getFenceArea() {
		// In add mode this returns null until the FenceView is locked; edit mode always builds a
		// result. The zoom level is refreshed from the current camera.
		if (isFenceViewLocked()||type.equals(FenceListActivity.EDIT_FENCE)) {
			this.fenceArea.setZoomLevel(getZoomLevel());
			
			FenceArea.FencePoint leftBottom = new FenceArea.FencePoint();
			FenceArea.FencePoint rightTop = new FenceArea.FencePoint();
			
			// Corners come from points 0 and 2 (the diagonal pair written by setRecent) when a
			// point list exists, so a non-empty list needs at least three points; otherwise they
			// come from the FenceView's corners.
			if (fenceArea.getPoints() != null && !fenceArea.getPoints().isEmpty()) {
				leftBottom.setLat(fenceArea.getPoints().get(0).getLat());
				leftBottom.setLng(fenceArea.getPoints().get(0).getLng());
				rightTop.setLat(fenceArea.getPoints().get(2).getLat());
				rightTop.setLng(fenceArea.getPoints().get(2).getLng());
			} else {
				leftBottom.setLat(fenceView.getPonitLeftBottom().latitude);
				leftBottom.setLng(fenceView.getPonitLeftBottom().longitude);
				rightTop.setLat(fenceView.getPonitRightTop().latitude);
				rightTop.setLng(fenceView.getPonitRightTop().longitude);
			}
			this.fenceArea.setStartPoint(leftBottom);
			this.fenceArea.setEndPoint(rightTop);
			return fenceArea;
		} else {
			return null;
		}
	}
	
	public boolean isFenceViewLocked(){
		// False before onMapLoaded has created the FenceView.
		return fenceView != null && fenceView.isLocked;
	}
	
	public boolean getLockstatus() {	
		// Edit mode always reports locked, which matches the edit-mode branch of getFenceArea.
		if(type.equals(FenceListActivity.EDIT_FENCE)){
			return true;
		}else{
			return isFenceViewLocked();
		}
	}
	
	public void setOpenEdit() {
		isShowMode = false;
		clearViewOnMap();
		addEditFenceView(fenceArea, true);
	}
	
	@Override
	public void onCameraIdle() {
		super.onCameraIdle();
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		if(fenceArea != null && fenceArea.getAreaType() != 1 && !isShowMode){
			final OFAlertDialog dialog = new OFAlertDialog(getActivity());
			dialog.setTitles(R.string.warn);
			dialog.setMessage(R.string.make_sure_edit_fence);
			dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			dialog.show();
		} else if(fenceArea!= null && (isAddMode()||(!isAddMode()&&!isShowMode))){
			addEditFenceView(fenceArea, true);
			if(this.getActivity() instanceof AddEfenceAreaActivity){
				((AddEfenceAreaActivity)this.getActivity()).setRightMenuGone();
			}
		}
	}

	private boolean isAddMode() {
		return type.equals(FenceListActivity.ADD_FENCE);
	}

	@Override
	public void onCameraMoveStarted(int reason) {
	}

}
