/*
 * Singleton that gets the device position from the fused location provider and turns each fix into
 * an address. startLocation checks the fine-location permission and, if it is missing, offers the
 * app's settings screen. Otherwise createLocationRequest checks the device location settings and
 * registers a callback. Each fix goes to FetchAddressIntentService, and AddressResultReceiver
 * stores the reply, posts MyLocUpdateEvent on EventBus and notifies both listener lists.
 * mLocationOption must be set through intLocationOption, setLocationOption or one of the option
 * builders before startLocation, and the builder last called decides whether updates stop after
 * one result.
 */
package com.tordalia.app.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.LocationInfo;
import com.tordalia.app.utils.Utils;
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
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocManager {
	/**
	 * One minute in milliseconds (1000 * 60 = 60000), used as the update interval by both option
	 * builders.
	 */
	private int DEFAULT_TIME = 1000 * 60;
	private static LocManager instance;
	private Context mContext;
	private LocationRequest mLocationOption;
	/**
	 * Request code passed to startActivityForResult when the settings dialog opens the app details
	 * screen, so the calling activity can match the result in onActivityResult.
	 */
	public static int RC_SETTINGS_SCREEN = 4321;
	public static String LOC_PREMSSION = Manifest.permission.ACCESS_FINE_LOCATION;
	/**
	 * Latest fix from the callback, sent to the geocoding service as the LOCATION_DATA_EXTRA
	 * extra.
	 */
	private Location mLocation;
	private AddressResultReceiver mResultReceiver;
	/**
	 * Last non-null locality, compared with each new one to detect a city change; it is null until
	 * the first successful reply.
	 */
	private String cityName;
	private String province;
	private String mCountryCode;
	private String mAddress;
	OFAlertDialog dialog;
	private static final String TAG = "LocManager";
	/**
	 * Last event posted; the coordinate getters and acceptLastEvent read it and fall back when it
	 * is null.
	 */
	private MyLocUpdateEvent lastEvent;
	
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationCallback mLocationCallback;
	
	/**
	 * Both lists are guarded by locking the list itself, and notification loops hold that lock
	 * while iterating; a listener must not add or remove listeners from inside its own callback,
	 * because that changes the list during the loop.
	 */
	private List<LocationListener> mLocationListeners = new ArrayList<LocationListener>();
	private List<LocationChangeListener> mLocationChangeListeners = new ArrayList<LocationChangeListener>();
	
	private boolean upload = true;

	/**
	 * status: 0,持续刷新 1，刷新一次后停止
	 */
	private int status = 0;

	@Override
	public String toString() {
		return super.toString();
	}

	private Activity mActivity;

	/**
	 * A new receiver is created for each fix, and new Handler() binds onReceiveResult to the
	 * looper of the thread that runs this method.
	 */
	protected void startIntentService() {
		mResultReceiver = new AddressResultReceiver(new Handler());
		Intent intent = new Intent(mContext, FetchAddressIntentService.class);
		intent.putExtra("RECEIVER", mResultReceiver);
		intent.putExtra("LOCATION_DATA_EXTRA", mLocation);
		mContext.startService(intent);
	}

	class AddressResultReceiver extends ResultReceiver {
		public AddressResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Any exception in this block sends onFail to every listener. For example, a missing
			// address parcel throws before anything is stored, while an exception thrown by one
			// listener's onLocation also sends onFail to listeners that were already given
			// onLocation.
			if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
				try {
					String address = resultData.getString("MESSAGE");
					Address addressObj = resultData.getParcelable("address");
					String countryCode = addressObj.getCountryCode();
					mCountryCode = countryCode;
					double latitude = addressObj.getLatitude();
					double longitude = addressObj.getLongitude();
					String city = addressObj.getLocality();
					String prov = addressObj.getAdminArea();
					String country = addressObj.getCountryName();
					Utils.setCurrentCityName(city, mContext);
					mAddress = address;
					// The event is posted before the listener lists are notified, so EventBus
					// subscribers get the coordinates even if a later step throws.
					lastEvent = MyLocUpdateEvent.createBy(latitude, longitude);
					lastEvent.setCity(city);
					Log.i(TAG,"onReceiveLocation:"+lastEvent);
					EventBus.getDefault().post(lastEvent);
					// A null locality never counts as a change and leaves cityName as it was; the
					// first non-null city always counts, because cityName starts out null.
					if (city != null) {
						if (!city.equals(cityName)) {
							cityName = city;
							province = prov;
							synchronized (mLocationChangeListeners) {
								for (LocationChangeListener listener : mLocationChangeListeners) {
									listener.cityChange(city);
								}
							}
						}
					}

					Log.d("loc","localmanage location is succeee");
					LocationInfo info = new LocationInfo();
					info.setCity(city);
					info.setCountry(country);
					info.setProvince(prov);
					info.setLatitude(latitude);
					info.setLongitude(longitude);
					info.setAddress(address);
					info.setCountryCode(countryCode);
					synchronized (mLocationListeners) {
						for (LocationListener listener : mLocationListeners) {
							listener.onLocation(info);
						}
					}
				} catch (Exception e) {
					synchronized (mLocationListeners) {
						for (LocationListener listener : mLocationListeners) {
							listener.onFail();
						}
					}
				}

			} else {
				Log.d("loc","localmanage location is fail");
				synchronized (mLocationListeners) {
					for (LocationListener listener : mLocationListeners) {
						listener.onFail();
					}
				}
			}
		}
	}

	/**
	 * getInstance passes the application context, so the singleton does not keep an activity
	 * alive.
	 */
	private LocManager(Context context) {
		mContext = context;
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
	}

	/**
	 * Creation and lookup both run under the class lock, so concurrent first calls share a single
	 * instance.
	 */
	public static LocManager getInstance() {
		synchronized (LocManager.class) {
			if (instance == null) {
				instance = new LocManager(MyApplication.getInstance());
				return instance;
			} else {
				return instance;
			}
		}
	}

	/**
	 * Installs the default one-shot option only when none is set, so an option set earlier is kept
	 * and status is not changed.
	 */
	public void intLocationOption() {
		if (mLocationOption == null) {
			mLocationOption = getDefaultOption();
		}
	}

	public void setLocationOption(LocationRequest option) {
		this.mLocationOption = option;
	}

	/**
	 * With the permission missing, the method returns after showing the dialog; only if showing
	 * the dialog throws does it go on and try the request anyway.
	 */
	public void startLocation(final Activity context) {
		if (!EasyPermissions.hasPermissions(context, LOC_PREMSSION)) {
			try {
				gotoSettingDialog(context);
				return;
			} catch (Exception e) {
			}
		}

		if (mFusedLocationClient != null) {
			mActivity = null;
			createLocationRequest();
		}
	}

	private void gotoSettingDialog(final Activity context) {
		// An existing dialog that is still showing is dismissed first, so repeated calls leave
		// only one dialog on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		String message = context.getString(R.string.open_loc_premission);
		dialog = new OFAlertDialog(context);
		dialog.setTitles(context.getString(R.string.setting)).setMessage(R.string.open_loc_premission)
				.setPositiveButton(R.string.setting, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", context.getPackageName(), null);
				intent.setData(uri);
				context.startActivityForResult(intent, RC_SETTINGS_SCREEN);
				dialog.dismiss();
			}
		}).show();
	}

	protected void createLocationRequest() {

		// Each start removes the previous callback before replacing it, so only the latest
		// registration keeps delivering.
		stopLocationUpdates();
		// With status 1 the callback is removed on the first result, before that result is
		// handled, so that one fix is still geocoded.
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if (status == 1) {
					stopLocation();
				}
				List<Location> locations = locationResult.getLocations();
				// Only the first location of a batch is used; an empty batch is ignored without
				// notifying anyone.
				if (locations.size() > 0) {
					Location location = locations.get(0);
					mLocation = location;
					startIntentService();
				}
			}

			@Override
			public void onLocationAvailability(LocationAvailability locationAvailability) {
				super.onLocationAvailability(locationAvailability);
				 // Unavailability sends onFail but keeps the registration, so updates can resume
				 // when the provider recovers.
				 if (!locationAvailability.isLocationAvailable()) {
					Log.d("loc","localmanage location is fail");
						 synchronized (mLocationListeners) {
								for (LocationListener listener : mLocationListeners) {
									listener.onFail();
								}
							}
                }
			}
		};
		// mLocationOption must already be set here, because both the settings check and the later
		// requestLocationUpdates use it.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationOption);
		SettingsClient client = LocationServices.getSettingsClient(mContext);
		Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
		task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// All location settings are satisfied. The client can initialize
				// location requests here.
				mFusedLocationClient.requestLocationUpdates(mLocationOption, mLocationCallback, null /* Looper */);
			}
		});
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				// On any settings failure every listener gets onFail and no updates are requested,
				// whatever the status code is.
				int statusCode = ((ApiException) e).getStatusCode();
				synchronized (mLocationListeners) {
					for (LocationListener listener : mLocationListeners) {
						listener.onFail();
					}
				}
				switch (statusCode) {
				case CommonStatusCodes.RESOLUTION_REQUIRED:
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					try {
						ResolvableApiException resolvable = (ResolvableApiException) e;
					} catch (Exception sendEx) {
						// Ignore the error.
					}
					break;
				}
			}
		});
	}

	/**
	 * Sets status to 1 as a side effect, so updates stop after the next result; the request uses
	 * low-power priority and the one-minute interval.
	 */
	public LocationRequest getDefaultOption() {
		status = 1;
		LocationRequest mOption = new LocationRequest();
		mOption.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		mOption.setInterval(DEFAULT_TIME);
		return mOption;
	}

	/**
	 * 刷新获取获取最新位置
	 */
	public LocationRequest getAlwaysOption() {
		// Sets status to 0 so updates continue until stopLocation; the request settings are the
		// same as those of getDefaultOption.
		status = 0;
		LocationRequest mOption = new LocationRequest();
		mOption.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		mOption.setInterval(DEFAULT_TIME);
		return mOption;
	}

	public static interface LocationListener {
		void onLocation(LocationInfo info);

		void onFail();
	}

	public String getCityName() {
		// Before any geocoded city is known, this returns the name Utils saved on an earlier run.
		if (CheckUtil.stringisEmpty(cityName)) {
			return Utils.getCurrentCityName(mContext);
		} else {
			return cityName;
		}
	}

	public String getProvince() {
		if (CheckUtil.stringisEmpty(province)) {
			// Falls back to a fixed province string from resources when no province has been
			// received.
			return mContext.getResources().getString(R.string.jiangsu_province);
		} else {
			return province;
		}
	}

	public String getAddress() {
		// Never returns null; an unknown address comes back as an empty string.
		if (!TextUtils.isEmpty(mAddress)) {
			return mAddress;
		} else {
			return "";
		}
	}
	public  String getCountryCode() {
		// Null until the first successful geocoding reply.
		return mCountryCode;
	}

	public Double getMyLatitude() {
		// Returns 0 when no event exists, which callers cannot tell apart from a real zero
		// coordinate; the boolean from acceptLastEvent shows whether a fix exists.
		if (lastEvent != null) {
			return lastEvent.getLat();
		} else {
			return 0d;
		}
	}

	public Double getMyLongitude() {
		if (lastEvent != null) {
			return lastEvent.getLon();
		} else {
			return 0d;
		}
	}
	/**
	 * 得到最后一次位置
	 */
	public boolean acceptLastEvent(){
		// Reposts the stored event so new subscribers get the last position without waiting for a
		// fix.
		if(lastEvent != null){
			EventBus.getDefault().post(lastEvent);
		}
		return lastEvent != null;
	}

	public void stopLocation() {
		stopLocationUpdates();
	}

	private void stopLocationUpdates() {
		// Does nothing before the first createLocationRequest, since no callback exists yet.
		if (mFusedLocationClient != null && mLocationCallback != null) {
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
	}

	public static interface LocationChangeListener {
		void cityChange(String cityName);
	}

	/**
	 * Duplicates are not checked, so a listener added twice is notified twice, and each remove
	 * call takes out only one occurrence.
	 */
	public void addLocationListener(LocationListener listener) {
		synchronized (mLocationListeners) {
			mLocationListeners.add(listener);
		}
	}

	public void removeLocationListener(LocationListener listener) {
		synchronized (mLocationListeners) {
			mLocationListeners.remove(listener);
		}
	}

	public void addLocationChangeListener(LocationChangeListener listener) {
		synchronized (mLocationChangeListeners) {
			mLocationChangeListeners.add(listener);
		}
	}

	public void removeLocationChangeListener(LocationChangeListener listener) {
		synchronized (mLocationChangeListeners) {
			mLocationChangeListeners.remove(listener);
		}
	}
}
