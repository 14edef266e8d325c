// Stand-in for AMap SDK BitmapDescriptorFactory: builds descriptors from resources, bitmaps and views.
package com.amap.api.maps.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;
    public static final float HUE_ORANGE = 30.0F;
    public static final float HUE_YELLOW = 60.0F;
    public static final float HUE_GREEN = 120.0F;
    public static final float HUE_CYAN = 180.0F;
    public static final float HUE_AZURE = 210.0F;
    public static final float HUE_BLUE = 240.0F;
    public static final float HUE_VIOLET = 270.0F;
    public static final float HUE_MAGENTA = 300.0F;
    public static final float HUE_ROSE = 330.0F;

    private static int sCount;

    private BitmapDescriptorFactory() {
    }

    private static synchronized String nextId(String kind) {
        return kind + "_" + (sCount++);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        return new BitmapDescriptor(bitmap, nextId("bitmap"));
    }

    public static BitmapDescriptor fromResource(int resId) {
        Application app = currentApplication();
        Bitmap bitmap = app == null ? null : BitmapFactory.decodeResource(app.getResources(), resId);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return new BitmapDescriptor(bitmap, "res_" + resId);
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) return null;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap, nextId("view"));
    }

    public static BitmapDescriptor fromAsset(String name) {
        Application app = currentApplication();
        Bitmap bitmap = null;
        if (app != null) {
            try (java.io.InputStream in = app.getAssets().open(name)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
        }
        return bitmap == null ? null : new BitmapDescriptor(bitmap, "asset_" + name);
    }

    /** A file of the app's private files folder, by name. */
    public static BitmapDescriptor fromFile(String name) {
        Application app = currentApplication();
        return app == null || name == null ? null : fromPath(new java.io.File(app.getFilesDir(), name).getPath());
    }

    public static BitmapDescriptor fromPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDescriptor(bitmap, "path_" + path);
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        return new BitmapDescriptor(bitmap, "default_" + hue);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
