/*
 * A Google Maps fragment that hosts a MapView, follows the device position through the fused
 * location provider and keeps a set of Markables, keyed by ID, drawn as Markers. onCreateView
 * builds the view and asks for the map asynchronously. onMapReady wires the click and camera
 * listeners, then calls prepareLoc, which checks the permission and the location settings before
 * it requests updates. Each fix moves the shared static mDefaultCenter and the own-position
 * marker. nail, addMark, remove and removeAll keep mAMarkMap and each Marker's tag pointing at
 * each other, and the click handlers read that tag. Any method that touches aMap needs onMapReady
 * to have run first.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.map.amap.MarkViewAdapter;
import com.tordalia.app.map.amap.Markable;
import com.tordalia.app.map.amap.MarkableGroup;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.LocationInfo;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapFragment extends BaseFragment implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener,
		OnMapReadyCallback, LocManager.LocationListener
{
	private Handler mapHandler = new Handler();

	/** 默认变焦 */
	public static final int mDefaultZoom = 14;

	/**
	 * Starting position until the first fix arrives. Because it is static, every instance of this
	 * fragment and getLocationLatLng share the latest fix.
	 */
	public static LatLng mDefaultCenter = new LatLng(3.139003, 101.686855);

	private GoogleMap aMap;
	private MapView mapView;

	private boolean mGrouping;
	private int mGroupPixal = 0;
	private boolean mLoaded;
	/**
	 * Maps an ID to the Markable that is on the map. Each Markable holds its Marker, and that
	 * Marker's tag points back to it.
	 */
	private Map<String, Markable> mAMarkMap = new HashMap<String, Markable>();
	private Map<String, MarkableGroup> mMarkableGroup = new HashMap<String, MarkableGroup>();
	private InfoViewAdapter mInfoViewAdapter;
	private MarkViewAdapter mMarkGroupViewAdapter;
	private MarkableClickListener mMarkableClickListener;

	/**
	 * Keyed by path name and filled by track. Tracking a second path with the same name replaces
	 * the entry here.
	 */
	private Map<String, Path> mPathMap = new HashMap<String, Path>();

	private UiSettings mUiSettings;
	private CameraPosition lastCp;

	private boolean initMyPos = true;
	private Projection mlastProjection;
	/**
	 * Receives the first Location of each LocationResult. A null fix changes nothing, and the
	 * own-position marker only moves if addMyLoc has already created it.
	 */
	protected void onLocationChanged(Location m) {
		 if (m != null) {
			 	mDefaultCenter = new LatLng(m.getLatitude(), m.getLongitude());
			 	if(mLocationMarker!=null) {
			 		mLocationMarker.setPosition(mDefaultCenter);
			 	}
			 }
	        if (initMyPos) {
	        	initMyPos = false;
	        }

	}

	/**
	 * The marker gets no tag, so onMarkerClick returns false for it. Each call adds a new Marker,
	 * and mLocationMarker keeps only the newest one.
	 */
	protected void addMyLoc() {
		if (mDefaultCenter != null) {
		mLocationMarker =	aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(mDefaultCenter)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		}
	}

	/**
	 * Sends the user to this app's system settings page. Request code 676 lets onActivityResult
	 * run prepareLoc again when the user comes back.
	 */
	private void gotoSettingDialog() {
		new OFAlertDialog(getActivity()).setTitles(getString(R.string.setting)).setMessage(R.string.open_loc_premission)
		.setPositiveButton(R.string.setting, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
				intent.setData(uri);
				startActivityForResult(intent, 676);
			}
		}).show();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored. prepareLoc checks the permission again and shows this dialog
		// again if it is still missing.
		if(requestCode == 676) {
			prepareLoc();
		}
	}

	
	/**
	 * Works in three steps: it checks the permission, then checks asynchronously that the device
	 * settings meet a high-accuracy request, and only then requests updates every 5000 ms. The
	 * client and the callback are created before the permission passes, so stopLocation finds both
	 * null until then.
	 */
	protected void prepareLoc() {
		if (!EasyPermissions.hasPermissions(getActivity(), com.tordalia.app.manager.LocManager.LOC_PREMSSION)) {
			gotoSettingDialog();
			return;
	    }
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
		final LocationRequest locationRequest = new LocationRequest();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(5000);
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if (locationResult.getLocations().size() > 0) {
					onLocationChanged(locationResult.getLocations().get(0));
				}
			}
			@Override
			public void onLocationAvailability(LocationAvailability locationAvailability) {
				super.onLocationAvailability(locationAvailability);
				// onLocationFail is an empty hook here. Subclasses override it to react when the
				// provider reports no location.
				if(!locationAvailability.isLocationAvailable()) {
					onLocationFail();
					Log.d("loc", "localmanage location is fail");
				}
			}
		};
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

		// Updates start only in the success listener, so no fixes arrive while the settings are
		// unsatisfied.
		Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getContext()).checkLocationSettings(builder.build());

		task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse response) {
				mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
			}
		});

		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				// onLocationFail runs for every failure status. Only RESOLUTION_REQUIRED gets a
				// system dialog, started with request code 1.
				int statusCode = ((ApiException) e).getStatusCode();
				onLocationFail();
				switch (statusCode) {
				case CommonStatusCodes.RESOLUTION_REQUIRED:
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					try {
						ResolvableApiException resolvable = (ResolvableApiException) e;
						resolvable.startResolutionForResult(getActivity(), 1);
					} catch (IntentSender.SendIntentException sendEx) {
						// Ignore the error.
					}
					break;
				}
			}
		});
	}
	@Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mTriggerHander = new Handler();
        if(mInfoViewAdapter!=null){
        	setInfoViewAdapter(mInfoViewAdapter);
        }
    }

	/**
	 * Final, so subclasses change the layout only through onCreateMapContainer. That layout must
	 * contain R.id.mapView.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = onCreateMapContainer(inflater, container, savedInstanceState);
		setupMap(rootView, savedInstanceState);
		return rootView;
	}
	

	private void setupMap(View rootView, Bundle savedInstanceState)
	{
		mapView = (MapView) rootView.findViewById(R.id.mapView);
		// MapView needs each fragment lifecycle call forwarded: onCreate here, then onResume,
		// onPause, onSaveInstanceState, and onDestroy from onDestroyView below.
		mapView.onCreate(savedInstanceState);
		// aMap stays null until onMapReady runs. Camera, marker and path methods called before
		// then have no map to use.
		mapView.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap arg0) {
		   // The info window adapter is read from the field here. A later setInfoViewAdapter call
		   // only stores the field.
		   aMap = arg0;
		   mUiSettings = aMap.getUiSettings();
		   aMap.getUiSettings().setZoomControlsEnabled(false);
		   aMap.setOnMapLoadedCallback(this);
		   aMap.setOnMarkerClickListener(this);
		   aMap.setOnMapClickListener(this);
		   aMap.setOnCameraMoveStartedListener(this);
		   aMap.setOnCameraIdleListener(this);
		   aMap.setMyLocationEnabled(false);
		   aMap.setInfoWindowAdapter(mInfoViewAdapter);
		   mUiSettings.setZoomControlsEnabled(false);
	
		
		   // Location work starts after the map is wired.
		   prepareLoc();
	}
	
	/**
	 * Same as centerToMyLocation, except that it does not move the own-position marker.
	 */
	public void cameraChangeMyLocation() {
		if (mDefaultCenter != null) {
			centerTo(mDefaultCenter);
			 return;
		}
	}

	
	/**
	 * By default the view comes from BaseFragment. An override must still include the MapView id
	 * that setupMap looks up.
	 */
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mapView.onPause();
		// onResume does not call prepareLoc, so after a pause, updates start again only when
		// prepareLoc runs again.
		stopLocation();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public boolean isMapLoad()
	{
		return mLoaded;
	}

	public void setInfoViewAdapter(InfoViewAdapter adapter){
		this.mInfoViewAdapter = adapter;
	}
	

	public void setMarkableGroupClickListener(MarkableGroupClickListener markableGroupClickListener)
	{
		this.mMarkableGroupClickListener = markableGroupClickListener;
	}

	public void setMarkGroupViewAdapter(MarkViewAdapter adapter)
	{
		this.mMarkGroupViewAdapter = adapter;
	}

	/**
	 * The mark must still hold a Marker, which it loses once removed.
	 */
	public void showInfoView(Markable mark)
	{
		mark.getMarker().showInfoWindow();
	}

	public int getGroupSize()
	{
		return mMarkableGroup.size();
	}

	/**
	 * Returns the last fix, or the starting value if no fix has arrived yet.
	 */
	public static LatLng getLocationLatLng() 
	{
		return mDefaultCenter;
	}

	public interface OnSurroundingChangedListener
	{
		public void changed(LatLng old, LatLng current);
	}

	private OnSurroundingChangedListener mOnSurroundingChangedListener;

	public void setOnSurroundingChangedListener(OnSurroundingChangedListener listener)
	{
		this.mOnSurroundingChangedListener = listener;
	}

	private Handler mTriggerHander;
	private MarkableGroupClickListener mMarkableGroupClickListener;
	LocationCallback mLocationCallback;
	private FusedLocationProviderClient mFusedLocationClient;
	Marker mLocationMarker;

	private static int minTriggerTime = 1000;

	public void setOnMarkableClickListener(MarkableClickListener markableClickListener)
	{
		this.mMarkableClickListener = markableClickListener;
	}

	private boolean noActiveSurrondingChange;

	@Override
	public void onCameraMoveStarted(int reason)
	{
	}
	

	@Override
	public void onCameraIdle()
	{
	}

	public GoogleMap getAMap()
	{
		return aMap;
	}
	/**
	 * Reads the current camera target, so the map must be ready.
	 */
	public LatLng getCenter(){
		return aMap.getCameraPosition().target;
	}
	public  float getZoomLevel(){
		return aMap.getCameraPosition().zoom;
	}

	/**
	 * Empty implementation of the LocManager.LocationListener callback.
	 */
	@Override
	public void onFail()
	{
	}



	public Path getPath(String id)
	{
		return mPathMap.get(id);
	}

	public boolean isGrouping()
	{
		return mGrouping;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A new view brings a new MapView, so this one is done.
		mapView.onDestroy();
		mAMarkMap.clear();

	}

	/**
	 * The polyline uses the path's points and color and is attached to the path. Start and end
	 * marks go through addMark rather than nail, so they are not entered in mAMarkMap and
	 * remove(id) cannot find them.
	 */
	public void track(Path path)
	{
		Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(path.getPointList()).color(path.getColor()));
		path.setPolyLine(polyline);
		mPathMap.put(path.getName(), path);
		if (path.getStartMark() != null) {
			addMark(path.getStartMark());
		}
		if (path.getEndMark() != null) {
			addMark(path.getEndMark());
		}
 
	}
	
	/**
	 * This adds a mark or updates the one with the same ID. An existing Marker is reused: it moves
	 * only when the shift from where it stands exceeds 5, in the same distance units as the 0.1
	 * (100 m) threshold in autoZoom. The new markable then takes over that Marker and its tag.
	 */
	public void nail(Markable markable)
	{
		String id = markable.ID();
		if (mAMarkMap.containsKey(id)) {
			Markable org = mAMarkMap.get(id);
			if (AndroidUtils.calculationByDistance(org.getMarker().getPosition(), markable.position()) > 5) {
				org.getMarker().setPosition(markable.position());
			}
			// A change in direction also refreshes the icon, because the icon may depend on it.
			if (markable.iconRes() != org.iconRes() || markable.direction() != org.direction()) {
				org.getMarker().setIcon(markable.icon(getResources()));
			}
			if (markable.direction() != org.direction()) {
				// Rotation is the absolute value of 360 minus direction. For example, a direction
				// of 90 gives a rotation of 270.
				org.getMarker().setRotation(Math.abs(360 - markable.direction()));
			}
			org.getMarker().setTag(markable);
			markable.setMarker(org.getMarker());
		} else {
			addMark(markable);
		}
		// Replaces any previous Markable stored under the same ID.
		mAMarkMap.put(id, markable);
	}

	/**
	 * A single mark is centered at zoom 9. With several marks, the spread is measured as the
	 * largest distance from the first mark, not between every pair. For example, with B at 0.05
	 * and C at 0.08 from the first mark A but on opposite sides, maxDistance is 0.08, so the
	 * camera centers on A at its current zoom.
	 */
	public void autoZoom(Collection<? extends Markable> mAllMarks) {
		if (!mAllMarks.isEmpty()) {
			if (mAllMarks.size() == 1) {
				Markable markable = mAllMarks.iterator().next();
				centerTo(markable.position(), 9);
			} else {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				LatLng min = null;
				double maxDistance = 0;
				for (Markable markable : mAllMarks) {
					LatLng marker = markable.position();
					builder.include(marker);
					if (min == null) {
						min = marker;
					} else {
						double distance = AndroidUtils.calculationByDistance(marker, min);
						if (distance > maxDistance) {
							maxDistance = distance;
						}
					}
				}
				// 忽略小于100米的地址范围，居中显示以免放大级别过高
				if (maxDistance < 0.1) {
					centerTo(min);
				} else {
					// Fits every mark in view with a padding of 30 pixels.
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 30);
					aMap.moveCamera(cu);
				}
			}
		}
	}
	
	/**
	 * Two bounds match when both corners agree within 0.0005 degrees in latitude and in longitude.
	 */
	protected boolean isSameBounds(LatLngBounds cur, LatLngBounds bounds1) {
		return isSameLatLng(cur.northeast, bounds1.northeast) && isSameLatLng(cur.southwest, bounds1.southwest);
	}

	protected boolean isSameLatLng(LatLng cur, LatLng bounds1) {
		// For example, latitudes 3.1390 and 3.1394 differ by 0.0004, so they count as the same.
		return Math.abs(cur.latitude - bounds1.latitude) < 0.0005 && Math.abs(cur.longitude - bounds1.longitude) <0.0005;
	}

	/**
	 * Works like autoZoom but takes plain points and has no single-point branch. One point gives a
	 * maxDistance of 0 and is centered at the current zoom.
	 */
	public void autoZoomLatLng(Collection<LatLng> allMarks) {
		if (!allMarks.isEmpty()) {
			LatLng min = null;
			double maxDistance = 0;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng marker : allMarks) {
				builder.include(marker);
				if (min == null) {
					min = marker;
				} else {
					double distance = AndroidUtils.calculationByDistance(marker, min);
					if (distance > maxDistance) {
						maxDistance = distance;
					}
				}
			}
			// 忽略小于100米的地址范围，居中显示以免放大级别过高
			if (maxDistance < 0.1) {
				centerTo(min);
			} else {
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 30);
				aMap.moveCamera(cu);
			}
		}
	}
	
	public Markable get(String key){
		return mAMarkMap.get(key);
	}

	public boolean containsId(String id)
	{
		return mAMarkMap.containsKey(id);
	}

	/**
	 * Expects the ID to be present and its Markable to still hold a Marker. focusMark is not
	 * cleared here.
	 */
	public void remove(String id)
	{
		Markable mark = mAMarkMap.get(id);
		mark.getMarker().setTag(null);
		mark.getMarker().remove();
		mark.setMarker(null);
		mAMarkMap.remove(id);
	}

	/**
	 * A null target is ignored. The current zoom is kept.
	 */
	public void centerTo(LatLng latLng)
	{
		if (latLng == null)
		{
			return;
		}
		centerTo(latLng, aMap.getCameraPosition().zoom);
	}
	
	public void centerToMyLocation(){
		if (mDefaultCenter != null) {
			if(mLocationMarker!=null) {
				mLocationMarker.setPosition(mDefaultCenter);
			}
			 centerTo(mDefaultCenter);
			 return;
	    }
	}

	public void centerMarkerTo(Marker marker){
		aMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(marker.getPosition())
                        .zoom(aMap.getCameraPosition().zoom)
                        .build()));
	}
	/**
	 * Moves the camera at once, without animation, and does not check latLng for null.
	 */
	public void centerTo(LatLng latLng, float zoom)
	{
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom)
				.build()));
	}

	/**
	 * The Markable whose marker shows its checked icon. clearFocus restores its normal icon and
	 * resets this field.
	 */
	private Markable focusMark;
	
	public void setFocusMark(Markable mark) {
		this.focusMark = mark;
	}
	
	/**
	 * The tag is the Markable set in addMark or nail; a marker without one, such as the own
	 * position from addMyLoc, is left to the map's default handling. The checked icon is applied
	 * only when checkedIconRes is above 0. A MarkableGroup goes to the group listener when one is
	 * set, and everything else goes to the single-mark listener. Returning false keeps the map's
	 * default click handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		final Markable m = (Markable) marker.getTag();
		if (m == null) {
			return false;
		}
		noActiveSurrondingChange = true;
		// Clicking the focused mark again skips the icon reset, but the listeners below are still
		// notified.
		if (focusMark != m) {
			clearFocus();
			if(m.checkedIconRes()>0){
				marker.setIcon(m.checkedIcon(getResources()));
			}
			
			focusMark = m;
		}
		 if (mMarkableGroupClickListener != null && m instanceof MarkableGroup)
		 {
			 MarkableGroup markableGroup=(MarkableGroup) m;
			 mMarkableGroupClickListener.onClicked(markableGroup.getMarkableSet());
		} else if (mMarkableClickListener != null) {
			mMarkableClickListener.onClicked(m);
		}
		return false;
	}

	@Override
	public void onMapClick(LatLng point)
	{
		if (focusMark != null && focusMark.getMarker() != null) {
			if(focusMark.getMarker().isInfoWindowShown()){
				focusMark.getMarker().hideInfoWindow();
			}
			if(mMarkableGroupClickListener!=null){
				mMarkableGroupClickListener.onCancel(point);
			}
			if(mMarkableClickListener!=null){
				mMarkableClickListener.onCancel(point);
			}
		}
		clearFocus();
	}

	/**
	 * Calls cancelMarkEvents first, which reads the camera center, so the map must be ready. The
	 * Markers are removed before both maps are emptied.
	 */
	public void removeAll()
	{
		cancelMarkEvents();
		for (Markable mark : mAMarkMap.values())
		{
			removeMark(mark);
		}

		for (MarkableGroup mark : mMarkableGroup.values())
		{
			removeMark(mark);
		}
		mAMarkMap.clear();
		mMarkableGroup.clear();
	}

	/**
	 * Sorts marks from farthest to nearest to the camera center and removes the first size minus
	 * max of them. For example, with 7 marks and max 5, the two farthest are removed. If one of
	 * those two is focusMark, it is skipped and only one is removed, with no replacement taken
	 * from further down the list.
	 */
	public void removeFarthestMarkOver(int max)
	{
		if (mAMarkMap.size() > max)
		{
			// sort
			List<DistanceMarkable> sortedObjects = new ArrayList<DistanceMarkable>();
			LatLng center = getCenter();
			for (String key : mAMarkMap.keySet())
			{
				double distance = AndroidUtils.calculationByDistance(center, mAMarkMap.get(key).getMarker().getPosition()) ;
				addToSortList((new DistanceMarkable((float) distance, key)), sortedObjects);
			}

			// over is computed once, before any removal shrinks the map.
			for (int i = 0, over = mAMarkMap.size() - max; i < over; i++)
			{
				Markable markable = mAMarkMap.get(sortedObjects.get(i).key);
				if (markable != focusMark) {
					remove(sortedObjects.get(i).key);
				}
			}
		}
	}

	/**
	 * Does nothing for a mark whose Marker is already null. The tag is cleared so the removed
	 * Marker no longer points to the mark.
	 */
	private void removeMark(Markable mark)
	{
		if (mark.getMarker() != null)
		{
			mark.getMarker().setTag(null);
			mark.getMarker().remove();
			mark.setMarker(null);
		}
	}

	/**
	 * Pairs a distance from the camera center with a mark ID for sorting.
	 */
	private static class DistanceMarkable {
		float distance;
		String key;

		public DistanceMarkable(float distance, String key) {
			this.distance = distance;
			this.key = key;
		}

	}

	/**
	 * A group with a view adapter and more than one member uses its rendered view as the icon. A
	 * one-member group keeps its own icon.
	 */
	protected void addMark(Markable markable)
	{
		BitmapDescriptor bitmap = markable.icon(getResources());
		if(markable instanceof MarkableGroup && mMarkGroupViewAdapter!=null){
			MarkableGroup marks = (MarkableGroup) markable;
			View markGroupView = mMarkGroupViewAdapter.getView(LayoutInflater.from(getActivity()), marks);
			if(marks.getMarkSize()>1){
				 bitmap = BitmapDescriptorFactory.fromBitmap(AndroidUtils.createDrawableFromView(getActivity(),	markGroupView));
			}
		}

		MarkerOptions markOption =	new MarkerOptions().icon(bitmap)
				.position(markable.position()).title(markable.ID()).anchor(0.5f, 0.5f);

		Marker amark = aMap.addMarker(markOption);
		if(markable instanceof MarkableGroup){
			if(((MarkableGroup)markable).getMarkSize()>1){
				// Groups of more than one lose the ID title that is set as the marker title.
				amark.setTitle(null);
			}
		}
		// Gravity BOTTOM anchors the icon's bottom center on the position. Any other value keeps
		// the centered anchor from the options.
		if(markable.getGravity()==Markable.CENTER){
			amark.setAnchor(0.5f, 0.5f);
		}else if(markable.getGravity()==Markable.BOTTOM){
			amark.setAnchor(0.5f, 1.0f);
		}
		amark.setTag(markable);
		// A direction of -1 leaves the marker unrotated.
		if (markable.direction() != -1) {
    		amark.setRotation(Math.abs( 360 - markable.direction()));
    	}
		markable.setMarker(amark);
	}
  
	 // Keeps the list ordered from farthest to nearest
	 private  void addToSortList(DistanceMarkable object, List<DistanceMarkable> sortedObjects) {
	        int insertIndex = sortedObjects.size();
	        for (int i = 0; i < sortedObjects.size(); ++i) {
	            if (object.distance > sortedObjects.get(i).distance) {
	                insertIndex = i;
	                break;
	            }
	        }
	        sortedObjects.add(insertIndex, object);
	        
	    }

	/**
	 * Restores the normal icon of the focused mark, if it still has a Marker.
	 */
	private void clearFocus() {
		if (focusMark!=null && focusMark.getMarker() != null) {
			focusMark.getMarker().setIcon(focusMark.icon(getResources()));
		}
		focusMark = null;
		
		
	}

	/**
	 * Both listeners receive the current camera center as the cancel point.
	 */
	protected void cancelMarkEvents()
	{
		if(mMarkableGroupClickListener!=null){
			mMarkableGroupClickListener.onCancel(getCenter());
		}
         
		if (mMarkableClickListener != null) {
			mMarkableClickListener.onCancel(getCenter());
		}
	}

	public void enableScaleGestures(boolean b) { 
		
	}

	@Override
	public void onLocation(LocationInfo locStruct) {
		
	}
	
	/**
	 * Both fields stay null until prepareLoc gets past its permission check.
	 */
	public void stopLocation() {
		if(mFusedLocationClient!=  null && mLocationCallback!=null) {
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
	}

	@Override
	public void onMapLoaded() {
		
	}

	/**
	 * Empty hook, called both when the settings check fails and when the provider reports no
	 * location.
	 */
	protected void onLocationFail() {
		
	}



}
