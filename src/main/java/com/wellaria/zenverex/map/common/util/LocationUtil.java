package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location service helpers of the map SDK.
 */
public class LocationUtil {

    /**
     * True when the system location service (GPS or network provider) is switched on.
     */
    public static boolean isLocationServiceEnabled() {
        Context context = Utils.getApplication();
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
