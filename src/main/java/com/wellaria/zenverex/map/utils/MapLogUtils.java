/*
 * Logging helpers for the map layer. logCallerInfo writes a line with the caller's hash code and
 * whether it runs on the main thread, but only when a LogManager exists and the "map_log_switch"
 * config is on. The two formatters build readable one-line summaries of MarkerOptions and
 * PolylineOptions for log messages, and each returns "null" for a null argument.
 */
package com.wellaria.zenverex.map.utils;

import android.os.Looper;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.PolylineOptions;

public class MapLogUtils {

    private static String TAG = "HLLMapLog";

    public static void logCallerInfo(String tag, Object caller) {
        try {
            // With no LogManager there is nowhere to write, so the method returns quietly.
            if (LogManager.getInstance() == null) {
                return;
            }
            // The config default is true, so logging stays on unless the switch is set to false.
            if (!ControlManager.getInstance().getConfig("map_log_switch", Boolean.class, true)) {
                return;
            }
            // A thread without a Looper has myLooper() null, so it reports false. A null caller
            // throws on hashCode(), and the catch below handles that.
            LogManager.getInstance().log(TAG, tag + "  当前调用方 hashCode= " + caller.hashCode() + "  当前是否是主线程" + (Looper.myLooper() == Looper.getMainLooper()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String markerOptionsToString(MarkerOptions m) {
        if (m == null) {
            return "null";
        }
        // Title and snippet are wrapped in single quotes, so a null title shows as 'null'.
        return "MarkerOptions{" +
                "anchorU=" + m.getAnchorU() +
                ", anchorV=" + m.getAnchorV() +
                ", alpha=" + m.getAlpha() +
                ", draggable=" + m.isDraggable() +
                ", infoWindowEnable=" + m.isInfoWindowEnable() +
                ", infoWindowOffsetX=" + m.getInfoWindowOffsetX() +
                ", infoWindowOffsetY=" + m.getInfoWindowOffsetY() +
                ", infoWindowAnchorU=" + m.getInfoWindowAnchorU() +
                ", infoWindowAnchorV=" + m.getInfoWindowAnchorV() +
                ", position=" + m.getPosition() +
                ", rotateAngle=" + m.getRotateAngle() +
                ", isFlat=" + m.isFlat() +
                ", isVisible=" + m.isVisible() +
                ", zIndex=" + m.getZIndex() +
                ", title='" + m.getTitle() + '\'' +
                ", snippet='" + m.getSnippet() + '\'' +
               '}';
    }

    public static String polylineOptionsToString(PolylineOptions p ) {
        if (p == null) {
            return "null";
        }
        // Only scalar settings are printed, not points, colours or textures, so the output length
        // does not depend on the number of points.
        return "PolylineOptions{" +
                "isDottedLine=" + p.isDottedLine() +
                ", mUseTexture=" + p.isUseTexture() +
                ", mTransparency=" + p.getTransparency() +
                ", mVisible=" + p.isVisible() +
                ", mWidth=" + p.getWidth() +
                ", mZIndex=" + p.getZIndex() +
                ", geodesic=" + p.isGeodesic() +
                ", drawByTraffic=" + p.isDrawByTraffic() +
                '}';
    }
}
