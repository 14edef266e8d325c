/*
 * Reads a color or string resource through DelegateContext's application context. When no context
 * or resources are available, or the lookup throws, it returns a fallback value instead.
 */
package com.wellaria.zenverex.xluser.utils;

import android.os.Build;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;

public class ResUtils {

    public static int getColor(int resID){
        // -1 is also the int value of opaque white (0xFFFFFFFF), so callers can't tell a failed
        // lookup from a real white color.
        int color = -1;
        if(DelegateContext.getAppContext()==null){
            return color;
        }
        if (DelegateContext.getAppContext().getResources() == null) {
            return color;
        }
        try {
            // On API 23 and later the theme-aware overload is called with a null theme; older
            // versions use the single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = DelegateContext.getAppContext().getResources().getColor(resID, null);
            } else {
                color = DelegateContext.getAppContext().getResources().getColor(resID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String getString(int id){
        // An empty string is returned when there is no context, no resources, or a lookup error
        // such as an unknown id.
        String str = "";
        if(DelegateContext.getAppContext()==null){
            return str;
        }
        if (DelegateContext.getAppContext().getResources() == null) {
            return str;
        }
        try {
            str = DelegateContext.getAppContext().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
