/*
 * Wraps one shared GeocodeSearch for reverse geocoding. getInstance must run first with a non-null
 * context, because its constructor fills the static client that the static reverseGeocode reads.
 * reverseGeocode builds a query from a LatLng and may set its extensions through reflection. It
 * then runs the lookup and pairs the origin with the address in a RegeocodeResult2.
 */
package com.amap.pickupspot.request.regeo;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchUtils;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.pickupspot.utils.PickupFormatUtils;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.lang.reflect.Method;

/**
 * 逆地理接口
 */
public class ReverseGeocoder {

    private static ReverseGeocoder instance;
    private static GeocodeSearch geocodeSearch;

    /**
     * If GeocodeSearch construction throws, the error is only printed and geocodeSearch stays
     * null, so later reverseGeocode calls return null.
     */
    private ReverseGeocoder(Context context) {
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call with a non-null context builds the instance, and later contexts are
     * ignored. A null context returns null without creating anything.
     */
    public static ReverseGeocoder getInstance(Context context) {
        if (null == context) {
            return null;
        }

        if (null == instance) {
            synchronized (ReverseGeocoder.class) {
                if (null == instance) {
                    instance = new ReverseGeocoder(context);
                }
            }
        }

        return instance;
    }

    public static RegeocodeResult2 reverseGeocode(LatLng origin, int radius) {
        if (null == geocodeSearch) {
            return null;
        }

        if (null == origin) {
            return null;
        }

        LatLonPoint latLonPoint = new LatLonPoint(origin.latitude, origin.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, radius, "autonavi");

        // The extension is set only when compareVersion returns zero or less. A missing method or
        // any other failure is swallowed, and the query goes out without it.
        try {
            if (PickupFormatUtils.compareVersion("7.6.0", SearchUtils.getVersion()) <= 0) {
                Method setExtensions = query.getClass().getMethod("setExtensions", new Class[]{String.class});
                PrivacyInterfaceReplacerHookSeed.hookInvoke(setExtensions, query, "all");
            }
        } catch (Throwable e) {
            // Do nothing.
        }

        // An AMapException is printed and turned into a null result, the same as a missing client
        // or origin.
        try {
            RegeocodeAddress regeocodeAddress = geocodeSearch.getFromLocation(query);
            return new RegeocodeResult2(origin, regeocodeAddress);
        } catch (AMapException e) {
            e.printStackTrace();
            return null;
        }
    }
}
