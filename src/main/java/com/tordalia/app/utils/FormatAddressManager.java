/*
 * Turns a latitude/longitude pair into a LocationInfo with Android's Geocoder and reports the
 * outcome to registered listeners. One shared instance holds the listener list. startFormatAddress
 * runs each lookup on a new background thread and converts the first match with toInfo. It then
 * posts to a main-looper handler that gives every listener either success or failure. The list is
 * guarded by the instance's lock, because registering and notifying can happen on different
 * threads.
 */
package com.tordalia.app.utils;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tordalia.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/** Looks up the address of a position with Android's Geocoder, off the main thread. */
public class FormatAddressManager {

	private static FormatAddressManager instance;
	/**
	 * Guarded by this object's monitor; addLocationListener refuses duplicates.
	 */
	private final List<LocationAddressListener> listeners = new ArrayList<LocationAddressListener>();
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
	 * lookup.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized FormatAddressManager getInstance() {
		if (instance == null) {
			instance = new FormatAddressManager();
		}
		return instance;
	}

	public interface LocationAddressListener {
		void onFormatSuccess(LocationInfo info);

		void onFormatFail();
	}

	public synchronized void addLocationListener(LocationAddressListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeLocationListener(LocationAddressListener listener) {
		listeners.remove(listener);
	}

	/** Listeners hear the result on the main thread. */
	public void startFormatAddress(final double latitude, final double longitude) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null when the geocoder throws or finds nothing, and that becomes
				// onFormatFail for each listener.
				LocationInfo info = null;
				try {
					List<Address> list = new Geocoder(MyApplication.getInstance()).getFromLocation(latitude, longitude, 1);
					if (list != null && !list.isEmpty()) {
						info = toInfo(list.get(0), latitude, longitude);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final LocationInfo result = info;
				handler.post(new Runnable() {
					@Override
					public void run() {
						List<LocationAddressListener> copy;
						synchronized (FormatAddressManager.this) {
							// Snapshot taken under the lock, so a listener can remove itself
							// during its callback without disturbing this loop.
							copy = new ArrayList<LocationAddressListener>(listeners);
						}
						for (LocationAddressListener l : copy) {
							if (result != null) {
								l.onFormatSuccess(result);
							} else {
								l.onFormatFail();
							}
						}
					}
				});
			}
		}).start();
	}

	static LocationInfo toInfo(Address address, double latitude, double longitude) {
		LocationInfo info = new LocationInfo();
		info.setLatitude(latitude);
		info.setLongitude(longitude);
		info.setAddress(addressLine(address));
		info.setCity(address.getLocality());
		info.setProvince(address.getAdminArea());
		info.setCountry(address.getCountryName());
		info.setCountryCode(address.getCountryCode());
		return info;
	}

	/** The address lines joined with ", ". */
	public static String addressLine(Address address) {
		StringBuilder sb = new StringBuilder();
		// getMaxAddressLineIndex is -1 when the address has no lines, which gives "". Example:
		// lines "1 Main St" and "Springfield" become "1 Main St, Springfield".
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(address.getAddressLine(i));
		}
		return sb.toString();
	}
}
