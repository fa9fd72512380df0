// Stand-in for play-services-location FusedLocationProviderClient: passes on the fixes of Android's LocationManager (last known, then updates) from its enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers with each provider enabled at call time, dropping the passive one when others exist,
 * so fixes arrive per provider instead of being fused. The request's priority is ignored and only
 * its interval is used. Providers enabled later are never added.
 */
public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<LocationCallback, LocationListener>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean available(List<String> providers) {
        for (String provider : providers) {
            if (manager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final List<String> providers = new ArrayList<String>(manager.getProviders(true));
        if (providers.size() > 1) {
            providers.remove(LocationManager.PASSIVE_PROVIDER);
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(available(providers)));
            }
        };
        Location last = null;
        try {
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                manager.requestLocationUpdates(provider, request.interval, 0, listener, target);
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return new Task<Void>(null, e);
        }
        listeners.put(callback, listener);
        final Location first = last;
        new Handler(target).post(new Runnable() {
            @Override
            public void run() {
                callback.onLocationAvailability(new LocationAvailability(available(providers)));
                if (first != null) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(first)));
                }
            }
        });
        return new Task<Void>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return new Task<Void>(null, null);
    }
}
