// Stand-in for Glide (com.bumptech.glide, AAR only): a transformation of bitmaps to the target size.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract void updateDiskCacheKey(MessageDigest messageDigest);

    public final Bitmap apply(Bitmap source, int outWidth, int outHeight) {
        Bitmap result = transform(BitmapPool.NEW, source, outWidth, outHeight);
        return result == null ? source : result;
    }
}
