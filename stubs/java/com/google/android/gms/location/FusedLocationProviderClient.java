// Stand-in for Google Play services' fused location client (see LocationServices): updates come from Android's
// LocationManager, from the GPS provider at high accuracy and the network provider otherwise (the other one where
// that is off); the newest known fix of the enabled providers is handed on at once.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
        listeners.put(callback, listener);
        Looper on = looper != null ? looper : Looper.getMainLooper();
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.isProviderEnabled(provider)) provider = provider.equals(LocationManager.GPS_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (manager.isProviderEnabled(provider)) manager.requestLocationUpdates(provider, request.interval, 0f, listener, on);
        Location newest = null;
        for (String p : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(p);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
        }
        if (newest != null) {
            Location fix = newest;
            new Handler(on).post(() -> listener.onLocationChanged(fix));
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
    }

    // updates are handed on as they come, none is held back to flush
    public void flushLocations() {
    }
}
