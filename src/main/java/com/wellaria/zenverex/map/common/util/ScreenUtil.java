/*
 * Reads the default display's size through the application's window manager, returning -1 when no
 * window manager is available. The display variants use getSize, which can leave out system
 * decorations such as the navigation bar, while the screen variants use getRealSize on API 17 and
 * later for the full physical size.
 */
package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public final class ScreenUtil {

    public static int getDisplayWidth() {
        WindowManager wm = (WindowManager) Utils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // -1 marks an unavailable size, not a real width.
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // Below API 17 getRealSize does not exist, so the screen width falls back to the display
        // width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        return point.x;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) Utils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // Same fallback as getScreenWidth, returning y instead of x.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        return point.y;
    }

    public static int getDisplayHeight() {
        WindowManager wm = (WindowManager) Utils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

}
