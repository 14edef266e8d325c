// Stand-in for AMap SDK BitmapDescriptor: holds the bitmap given to a marker or line.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor implements Cloneable {
    private final Bitmap bitmap;
    private final String id;

    BitmapDescriptor(Bitmap bitmap, String id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    @Override
    public BitmapDescriptor clone() {
        return new BitmapDescriptor(bitmap, id);
    }
}
