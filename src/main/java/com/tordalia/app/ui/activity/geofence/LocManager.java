/*
 * Wraps the fused location provider in a process-wide singleton that checks permission, verifies
 * device location settings, then requests updates and passes each result to registered
 * LocationListener objects. Callers build a request with getDefaultOption or getAlwaysOption,
 * which also set status, and install it with setLocationOption or intLocationOption before calling
 * startLocation. When permission is missing, startLocation shows a dialog leading to the app's
 * settings page. Otherwise createLocationRequest replaces any previous callback, runs the settings
 * check and registers for updates when the check succeeds. A failed settings check and a report of
 * lost availability both reach listeners as onFail, and a status of 1 makes the first delivered
 * batch stop further updates.
 */
package com.tordalia.app.ui.activity.geofence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.tordalia.app.utils.LocationInfo;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.google.android.gms.common.api.ApiException;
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

import java.util.ArrayList;
import java.util.List;

public class LocManager {
	/**
	 * Update interval in milliseconds: 1000 * 60 = 60000, one minute, used by both option
	 * builders.
	 */
	private int DEFAULT_TIME = 1000 * 60;
	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static LocManager instance;
	private Context mContext;
	/**
	 * Guarded by synchronizing on the list itself; the callbacks iterate over a copy.
	 */
	private List<LocationListener> mLocationListeners = new ArrayList<>();
	private List<LocationChangeListener> mLocationChangeListeners = new ArrayList<>();
	private String mAddress;
	private Location mLocation;
	private LocationRequest mLocationOption;
	private String cityName;
	private String province;
	private String mCountryCode;
	private boolean upload = true;
	private int status = 0;// 0为长期，1为定位一次，需要停止
	/**
	 * The permission dialog currently shown, kept so that a repeated request dismisses it before a
	 * new one appears.
	 */
	OFAlertDialog dialog;

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Creates the fused client once; every later request and removal goes through this instance.
	 */
	private LocManager(Context context) {
		mContext = context;
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

	}

	private static final String TAG = "LocManager";

	/**
	 * The application context is stored so the singleton does not keep the caller's activity
	 * alive; only the first call's context is used, and later arguments are ignored.
	 */
	public static LocManager getInstance(Context context) {
		synchronized (LocManager.class) {// 多线程同步
			if (instance == null) {
				instance = new LocManager(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * Installs the one-shot default only when no request is set yet, so an earlier
	 * setLocationOption wins; calling it still has no effect on status if a request already
	 * exists.
	 */
	public void intLocationOption() {
		if (mLocationOption == null)
			mLocationOption = getDefaultOption();
	}

	/**
	 * 设置定位参数
	 * 
	 * @param option
	 */
	public void setLocationOption(LocationRequest option) {
		mLocationOption = option;
	}

	/**
	 * Without the location permission this shows the settings dialog and returns without
	 * requesting. With permission it relies on mLocationOption being set, because
	 * createLocationRequest passes it to both the settings check and the update request.
	 */
	public void startLocation(final Activity context) {
		if (!EasyPermissions.hasPermissions(context, com.tordalia.app.manager.LocManager.LOC_PREMSSION)) {
			gotoSettingDialog(context);
			return;
		}
		if (mFusedLocationClient != null) {
			createLocationRequest();
		}
	}

	private void gotoSettingDialog(final Activity context) {
		// Keeps at most one permission dialog on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		context.getString(R.string.open_loc_premission);
		dialog = new OFAlertDialog(context);
		dialog.setTitles(context.getString(R.string.setting)).setMessage(R.string.open_loc_premission)
				.setPositiveButton(R.string.setting, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Opens this app's details page in system settings so the user can grant
						// the permission; the outcome returns to the activity under the shared
						// request code.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						context.startActivityForResult(intent, com.tordalia.app.manager.LocManager.RC_SETTINGS_SCREEN);
					}
				}).show();

	}

	private FusedLocationProviderClient mFusedLocationClient;

	private LocationCallback mLocationCallback;

	protected void createLocationRequest() {

		// The callback field is overwritten next, so the old callback must be removed first;
		// otherwise it would stay registered, could no longer be removed, and listeners would get
		// doubled deliveries.
		stopLocationUpdates();
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				// With status 1, set by getDefaultOption, updates are removed on the first batch,
				// but the batch in hand is still delivered below.
				if (status == 1) {// 停止定位获取
					stopLocation();
				}
				// Only the first location of a batch is kept and passed to every LocationListener;
				// an empty batch leaves the last fix unchanged.
				if (locationResult.getLocations().size() > 0) {
					mLocation = locationResult.getLocations().get(0);
					// Listeners receive only latitude and longitude copied into a LocationInfo;
					// the full Location stays in mLocation for getmLocation.
					LocationInfo info = new LocationInfo();
					info.setLatitude(mLocation.getLatitude());
					info.setLongitude(mLocation.getLongitude());
					synchronized (mLocationListeners) {
						// Iterating over a copy lets a listener add or remove itself inside
						// onLocation without a ConcurrentModificationException; the lock is
						// reentrant, so such a call does not block.
						for (LocationListener listener : new ArrayList<>(mLocationListeners)) {
							listener.onLocation(info);
						}
					}
				}

			}

			@Override
			public void onLocationAvailability(LocationAvailability locationAvailability) {
				super.onLocationAvailability(locationAvailability);

				// Only a loss of availability is reported; regaining availability produces no
				// listener call.
				if (!locationAvailability.isLocationAvailable()) {

					Log.d("loc", "localmanage location is fail");

					synchronized (mLocationListeners) {
						for (LocationListener listener : new ArrayList<>(mLocationListeners)) {
							listener.onFail();
						}
					}

				}
			}

		};

		// Checks that the device's settings can satisfy the chosen request before any updates are
		// requested.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationOption);

		SettingsClient client = LocationServices.getSettingsClient(mContext);

		Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

		// Updates are registered only after the check succeeds, using the same request and the
		// callback just created.
		task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// All location settings are satisfied.
				mFusedLocationClient.requestLocationUpdates(mLocationOption, mLocationCallback, null);

			}
		});

		// A failed check, for example when device location is switched off, sends onFail to every
		// listener, and no updates are requested.
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				((ApiException) e).getStatusCode();

				synchronized (mLocationListeners) {
					for (LocationListener listener : new ArrayList<>(mLocationListeners)) {
						listener.onFail();
					}
				}

			}

		});

	}

	/**
	 * The last fix kept by the callback; null until the first non-empty batch arrives.
	 */
	public Location getmLocation() {
		return mLocation;
	}

	/**
	 * 设置默认定位参数包括 ：每隔1分钟(默认) 定位一次
	 */
	public LocationRequest getDefaultOption() {
		// Marks the session as one-shot. The callback reads status, so whichever option builder
		// ran last decides whether updates stop after the first batch, even if a different request
		// is passed to setLocationOption.
		status = 1;
		LocationRequest mOption = new LocationRequest();

		// Low-power priority with a 60000 ms interval, identical to getAlwaysOption apart from
		// status.
		mOption.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		mOption.setInterval(DEFAULT_TIME);// 间隔
		return mOption;
	}

	/**
	 * 设置默认定位参数包括： 每隔1分钟(默认) 定位一次
	 */
	public LocationRequest getAlwaysOption() {
		// Status 0 keeps updates running until stopLocation is called.
		status = 0;
		LocationRequest mOption = new LocationRequest();

		mOption.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		mOption.setInterval(DEFAULT_TIME);

		return mOption;
	}

	public String getAddress() {
		return mAddress;
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		stopLocationUpdates();
	}

	/**
	 * Does nothing before the first createLocationRequest, since no callback exists yet.
	 */
	private void stopLocationUpdates() {
		if (mFusedLocationClient != null && mLocationCallback != null)
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	/**
	 * Duplicates are allowed: a listener added twice is notified twice, and each remove call drops
	 * only one occurrence.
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

	public interface LocationChangeListener {
		public void cityChange(String city);

	}

	/**
	 * onLocation is called once per non-empty batch; onFail is called on a failed settings check
	 * or on lost availability.
	 */
	public interface LocationListener {
		public void onLocation(LocationInfo location);

		public void onFail();
	}

}
