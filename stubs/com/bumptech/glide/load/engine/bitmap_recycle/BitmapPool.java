// Stand-in for Glide (com.bumptech.glide, AAR only): where transformations get bitmaps to draw into.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    /** A pool that keeps nothing: every bitmap is new. */
    BitmapPool NEW = (width, height, config) -> Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
}
