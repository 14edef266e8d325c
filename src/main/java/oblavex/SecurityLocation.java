/*
 * Registers one shared LocationListener with the passive, GPS and network providers and forwards
 * every callback into SecurityLib, which drops it unless native setup is ready. Registration is
 * opt-in through setEnabled and happens at most once, since started stays true after success.
 * startLocationUpdates is synchronized so concurrent callers cannot register twice. Because no
 * Looper is passed, callbacks are delivered on the Looper of the thread that registered.
 */
package oblavex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class SecurityLocation {

    /**
     * Off by default, so startLocationUpdates does nothing until setEnabled(true) has been called;
     * setting it false later does not unregister anything.
     */
    private static boolean enabled = false;
    private static boolean started = false;
    private static LocationManager locationManager;
    /**
     * Every callback swallows exceptions so that a failure while forwarding never propagates into
     * LocationManager's dispatch.
     */
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                SecurityLib.onLocationUpdate(location);
            } catch (Exception e) {

            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            try {
                SecurityLib.onLocationStatusChanged(provider, status, extras);
            } catch (Exception e) {

            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                SecurityLib.onProviderEnabled(provider, true);
            } catch (Exception e) {

            }
        }

        @Override
        public void onProviderDisabled(String provider) {

            try {
                SecurityLib.onProviderEnabled(provider, false);
            } catch (Exception e) {

            }
        }
    };

    public static void setEnabled(boolean state){
        enabled = state;
    }

    public static synchronized boolean startLocationUpdates(Context context){
        if (!enabled) return false;
        if (started) return true;
        // Returns false only when neither the coarse nor the fine permission is granted; either
        // one is enough to continue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            if (locationManager==null)
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    // Each provider is asked for updates at most every 10000 ms or every 10
                    // metres.
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 10000L, 10.0F, listener);
                }
                // GPS is registered only with the fine permission; coarse alone still allows the
                // passive and network providers.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10.0F, listener);
                }
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10.0F, listener);
                }
                // If getSystemService returns null, the method still returns true but started
                // stays false, so a later call tries again. If an exception escapes, it returns
                // false, and any providers already registered stay registered.
                started = true;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }


}
