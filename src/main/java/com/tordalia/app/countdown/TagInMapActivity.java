/*
 * Lets the user pick a point on a map by panning under a fixed tag image. Each time the camera
 * stops, the point under the tag becomes the chosen position and is turned into an address shown
 * in a status bar. The title's right button converts that point from GCJ-02 to WGS-84, returns
 * latitude, longitude and address as result extras, and finishes. When the SHOW_TOUR extra is
 * true, the tag and status bar are hidden and a marker is pinned at the start position instead.
 * The nested fragment keeps no selection of its own and writes resPos, mAddress and isShowTour
 * into the activity.
 */
package com.tordalia.app.countdown;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.map.amap.Markable;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.AMapFragment;
import com.tordalia.app.utils.FormatAddressManager;
import com.tordalia.app.utils.LocationInfo;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.model.LatLng;

public class TagInMapActivity extends BaseActivtiy
{		
	private LatLng resPos;
	public final static String CHOISE_LAT = "CHOISE_LAT";
	public final static String CHOISE_LON = "CHOISE_LON";
	public final static String CHOISE_ADR = "CHOISE_ADR";
	public final static String SHOW_TOUR = "SHOW_TOUR";
	private String mAddress;
	private boolean isShowTour;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.taginmap);
		setTitles(R.string.navi_map_select);
		setRightBtn(R.string.motorcade_taginmap_choose, new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// No result is returned until a position exists, either from the first camera idle
				// or from the start position.
				if (resPos == null) {
					return;
				}
				Intent intent = new Intent();
				LocationConvert.GeoPoint wge = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(resPos.latitude, resPos.longitude));
				intent.putExtra(CHOISE_LAT, wge.lat);
				intent.putExtra(CHOISE_LON, wge.lng);
				// Can be null if no address lookup has succeeded yet, or hold the address of an
				// earlier position while the latest lookup is pending or failed.
				intent.putExtra(CHOISE_ADR, mAddress);
				setResult(RESULT_OK, intent);
				finish();
			}
		});	

		// The fragment fills contentMap and builds its own views in onCreateMapContainer.
		getSupportFragmentManager().beginTransaction().replace(R.id.contentMap, new TagInMapFragment()).commit();
		
	}

	
	/**
	 * Reads and writes the activity's resPos, mAddress and isShowTour through host(); the
	 * fragment manager accepts only public static fragment classes.
	 */
	public static class TagInMapFragment extends AMapFragment implements TextWatcher
	{
		private ImageView mTag;
		private TextView mStatusView;
		private RelativeLayout mStatusLayout;
		private ProgressBar mProgressBar;
		
		@Override
		public void onMapLoaded()
		{
			super.onMapLoaded();
			showMyLocation(false);
			// In tour mode the marker's position reads host().resPos, the start position set in
			// onCreateMapContainer.
			if(host().isShowTour){
				nail(new Markable(){
					
					public int iconRes()
					{
						return R.drawable.v360_tools_map_button_view_location;
					}
					
					public String ID()
					{
						return "tag";
					}
					
					public LatLng position()
					{
						return host().resPos;
					}});
				centerTo(host().resPos, getDefaultZoomLevel());
			}else{
				// Outside tour mode the map is centered only when a start position is known.
				if(null != host().resPos){
					centerTo(host().resPos, getDefaultZoomLevel());
				}
			}
		}
		
		@Override
		public void onCameraIdle()
		{
			super.onCameraIdle();
			// The tag is hidden only in tour mode, so panning updates the choice only outside that
			// mode.
			if(mTag.getVisibility() == View.VISIBLE){
				progressing();
				// Takes the map point under the bottom center of the tag view, then sends it for
				// address lookup while the progress bar shows.
				host().resPos = getViewBottomCenterPosition(mTag);
				FormatAddressManager manager = FormatAddressManager.getInstance();
				manager.addLocationListener(locationAddressListener);
				manager.startFormatAddress(host().resPos.latitude, host().resPos.longitude);
			}
		}
		
		@Override
		public void onDestroy()
		{
			super.onDestroy();
			// Unregisters so the shared manager stops calling into this fragment after it is
			// destroyed.
			FormatAddressManager.getInstance().removeLocationListener(locationAddressListener);
		}

		FormatAddressManager.LocationAddressListener locationAddressListener = new FormatAddressManager.LocationAddressListener()
		{

			@Override
			public void onFormatSuccess(LocationInfo info)
			{
				// A null or empty address leaves mAddress and the status bar unchanged, with the
				// progress bar still visible.
				if (info != null && !TextUtils.isEmpty(info.getAddress()) )
				{
					String address = info.getAddress();
					host().mAddress = address;
					showResult(address);
				}
			}

			@Override
			public void onFormatFail()
			{
			}
		};

		@Override
		protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Runs before the views are used, so onMapLoaded and onCameraIdle see the mode already
			// set.
			host().isShowTour = getActivity().getIntent().getBooleanExtra(SHOW_TOUR, false);
			
			View mView= inflater.inflate(R.layout.motorcade_tag_in_map, null);
			mTag = (ImageView) mView.findViewById(R.id.tagView);
			mStatusView = (TextView) mView.findViewById(R.id.statusView);
			mStatusLayout = (RelativeLayout) mView.findViewById(R.id.statusLayout);
			mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
			
			host().resPos = MapUtils.getPosBy(SHOW_TOUR);
			if(host().isShowTour){
				mTag.setVisibility(View.GONE);
				mStatusView.setVisibility(View.GONE);
				mStatusLayout.setVisibility(View.GONE);
			}
			return mView;
		}
		
		/**
		 * Valid only while the fragment is attached to a TagInMapActivity; otherwise the cast
		 * fails or returns null.
		 */
		private TagInMapActivity host(){
			return (TagInMapActivity) getActivity();
		}
		
		/**
		 * Shows the spinner and hides the text while a lookup is pending.
		 */
		private void progressing(){
			mStatusLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mStatusView.setVisibility(View.INVISIBLE);
		}
		
		/**
		 * INVISIBLE rather than GONE keeps the spinner's space, so the layout does not shift.
		 */
		private void showResult(String msg){
			mStatusLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			mStatusView.setVisibility(View.VISIBLE);
			mStatusView.setText(msg);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			TextUtils.isEmpty(s.toString().trim());
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}

	}
	
}
