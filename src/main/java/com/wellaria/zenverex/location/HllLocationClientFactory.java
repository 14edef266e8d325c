/*
 * Builds the location client for a given source by loading a delegate class by name and calling
 * its one-argument Context constructor. A remote switch read first picks one of two sets of three
 * class names, and both branches otherwise run the same steps. Whenever reflection yields nothing,
 * the matching system delegate is built directly, so the result is never null.
 */
package com.wellaria.zenverex.location;

import android.content.Context;

import com.wellaria.zenverex.location.adapt.SysLocationDelegate;
import com.wellaria.zenverex.location.interfaces.IHllLocationClient;
import com.wellaria.zenverex.location.utils.LocationMdapConfig;
import com.wellaria.zenverex.location.utils.XlSysLocationDelegate;

import java.lang.reflect.Constructor;

/**
 * 不同SDK 的Delegate 由这个类进行分发
 */
public class HllLocationClientFactory {
    public static IHllLocationClient createHllLocationClient(Context context, int locationSource) {
        // The switch value alone decides which family of delegates is tried, including the
        // fallback class used on failure.
        boolean isXlLoc = LocationMdapConfig.getLocValue().hitlocNewLogicSwitch();
        IHllLocationClient hllLocationClient = null;
        if (!isXlLoc) {
            String className;
            // Source 0 and source 3 each map to their own class; every other value, negative ones
            // included, maps to the system delegate.
            if (locationSource == 0) {
                className = "com.wellaria.zenverex.location.adapt.AmapLocationClientDelegate";
            } else if (locationSource == 3) {
                className = "com.wellaria.zenverex.location.adapt.TencentLocationClientDelegate";

            } else {
                className = "com.wellaria.zenverex.location.adapt.SysLocationDelegate";
            }
            try {
                // If the named class is absent at runtime, the ClassNotFoundException is caught
                // below and the client stays null.
                Class<?> clazz = Class.forName(className);
                if (clazz != null) {
                    // The class needs a public constructor taking exactly one Context; a missing
                    // constructor, an exception inside it or a failed cast all end in the catch.
                    Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class});
                    hllLocationClient = (IHllLocationClient) constructor.newInstance(new Object[]{context});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure above ends here, so callers always receive a usable system delegate.
            if (hllLocationClient == null) {
                hllLocationClient = new SysLocationDelegate(context);
            }
        } else {
            String className;
            if (locationSource == 0) {
                className = "com.wellaria.zenverex.location.adapt.XlAmapLocationClientDelegate";
            } else if (locationSource == 3) {
                className = "com.wellaria.zenverex.location.tmap.delegate.XlTencentLocationClientDelegate";
            } else {
                className = "com.wellaria.zenverex.location.utils.XlSysLocationDelegate";
            }
            try {
                Class<?> clazz = Class.forName(className);
                if (clazz != null) {
                    Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class});
                    hllLocationClient = (IHllLocationClient) constructor.newInstance(new Object[]{context});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same fallback for this family, using its own system delegate.
            if (hllLocationClient == null) {
                hllLocationClient = new XlSysLocationDelegate(context);
            }
        }
        return hllLocationClient;
    }
}
