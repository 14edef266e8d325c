package com.wellaria.zenverex.map.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Creates BitmapDescriptors from their sources.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return BitmapDescriptor.ofResource(resourceId);
    }

    public static BitmapDescriptor fromAsset(String asset) {
        return BitmapDescriptor.ofAsset(asset);
    }

    public static BitmapDescriptor fromFile(String fileName) {
        return BitmapDescriptor.ofFile(fileName);
    }

    public static BitmapDescriptor fromPath(String path) {
        return BitmapDescriptor.ofPath(path);
    }

    /**
     * A null bitmap gives null, as there is nothing to show.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : BitmapDescriptor.ofBitmap(bitmap);
    }

    public static BitmapDescriptor fromView(View view) {
        return view == null ? null : BitmapDescriptor.ofView(view);
    }
}
