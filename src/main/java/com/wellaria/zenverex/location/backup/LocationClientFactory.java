/*
 * Builds a LocationClient by reflection, picking a class name by type: 0 and 3 map to delegate
 * classes and any other type keeps SysLocationDelegate. The class must offer a public constructor
 * taking a Context. Any exception is printed and swallowed.
 */
package com.wellaria.zenverex.location.backup;

import android.content.Context;

import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.SysLocationDelegate;

import java.lang.reflect.Constructor;

public class LocationClientFactory {
    public static LocationClient createLocationDelegate(Context context, int type) {
        String locationDelegateClass = "com.wellaria.zenverex.location.utils.SysLocationDelegate";
        switch (type) {
            case 0 :
                locationDelegateClass = "com.wellaria.zenverex.location.delegate.AmapLocationClientDelegate";
                break;
            case 3 :
                locationDelegateClass = "com.wellaria.zenverex.location.delegate.TencentLocationClientDelegate";
                break;
        }
        LocationClient locationDelegate = null;
        try {
            Class<?> aClass = Class.forName(locationDelegateClass);
            Constructor<?> constructor = aClass.getConstructor(Context.class);
            locationDelegate = (LocationClient) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback after any reflection failure, so callers never receive null.
        if (locationDelegate == null) {
            locationDelegate = new SysLocationDelegate(context);
        }
        return locationDelegate;
    }

}
