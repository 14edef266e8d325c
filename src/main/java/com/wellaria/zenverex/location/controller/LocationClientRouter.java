/*
 * Static switch between two location controllers. Every call reads the precise config's
 * new-controller flag afresh, then forwards to HllNewLocController when the flag is set and to
 * HllLocationClientController otherwise. Callers get one entry point for start, stop, destroy,
 * restart, provider checks and last-location queries, whichever controller is configured.
 */
package com.wellaria.zenverex.location.controller;

import android.content.Context;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.HllLocationClientController;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.map.common.model.CoordinateType;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClientRouter {
    public static void stop(HLLLocationClient locationClient) {
        if (isNewController2()) {
            HllNewLocController.stopLocation(locationClient);
        } else {
            HllLocationClientController.stopHllLocation(locationClient);
        }
    }
    /**
     * The flag is not cached, so a config change takes effect from the next call on.
     */
    private static boolean isNewController2() {
        return LocMdapAdapterUtils.getLocPreciseConfig().isNewController();
    }
    /**
     * Only the new controller receives requestCode, clientOption and listeners. The other path
     * gets just the context and the client.
     */
    public static boolean start(Context context, int requestCode, HLLLocationClient locationClient, HLLLocationClientOption clientOption, CopyOnWriteArrayList<IHLLLocationListener> listeners){
        if (isNewController2()) {
            return HllNewLocController.startLocation(context, requestCode, locationClient, clientOption, listeners);
        }

        return HllLocationClientController.startHllLocation(context, locationClient);
    }
    public static void destroy(HLLLocationClient locationClient) {
        if (isNewController2()) {
            HllNewLocController.destroyLocation(locationClient);
        } else {
            HllLocationClientController.destroyHllLocation(locationClient);
        }
    }
    public static HLLLocation getLastKnownLocation(Context context, String source, CoordinateType coordType) {
        if (isNewController2()) {
            return HllNewLocController.getLastLocationBySource(context, source, coordType);
        }
        return HllLocationClientController.getLastKnowLocation(context, source, coordType);

    }
    public static HLLLocation getLastLocation(CoordinateType coordType) {
        if (isNewController2()) {
            return HllNewLocController.getLastLocation(coordType);
        }
        return HllLocationClientController.getLastLocation(coordType);
    }
    /**
     * The new path passes maxAge to getValidLastLocation. The old path passes the same two
     * arguments to an overload of getLastLocation.
     */
    public static HLLLocation getLastLocationWithin(CoordinateType coordType, int maxAge) {
        if (isNewController2()) {
            return HllNewLocController.getValidLastLocation(coordType, maxAge);
        }
        return HllLocationClientController.getLastLocation(coordType, maxAge);
    }
    /**
     * In new-controller mode the answer comes from isSceneActive with the provider string, not
     * from a provider check.
     */
    public static boolean isProviderEnabled(Context context, String provider) {

        if (isNewController2()) {
           return HllNewLocController.isSceneActive(context, provider);
        }
        return HllLocationClientController.isProviderEnabled(context, provider);
    }

    /**
     * With the new controller, the answer is whether the client is already locating, whatever
     * clientOption holds. Otherwise it is the option's start flag, and false for a null option.
     */
    public static boolean shouldStart(HLLLocationClient locationClient, HLLLocationClientOption clientOption) {

        if (isNewController2()) {
            return HllNewLocController.isLocating(locationClient);
        }

        if (clientOption == null) {
            return false;
        }
        return clientOption.getStartLocation();
    }

    public static void restart(int locType) {
        if (isNewController2()) {
            HllNewLocController.restartEngine(locType);
            return;
        }
        HllLocationClientController.restartLocation(locType);
    }
}
