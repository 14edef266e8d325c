// Stand-in for AMap in-trip SDK SctxUtils: dp/px conversion, asset bitmaps and point helpers.
package com.amap.sctx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.model.LatLng;

import java.io.InputStream;

public final class SctxUtils {
    private SctxUtils() {
    }

    public static int dipToPx(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Decodes an image from the app's assets; null when it is missing. */
    public static Bitmap loadBitmap(Context context, String assetName) {
        if (context == null || assetName == null) return null;
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Scales to the given width keeping the aspect ratio; null stays null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) return bitmap;
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    public static boolean isSamePoint(LatLng a, LatLng b) {
        if (a == null || b == null) return false;
        return Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
    }
}
