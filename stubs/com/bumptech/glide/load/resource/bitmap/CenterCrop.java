// Stand-in for Glide (com.bumptech.glide, AAR only): scales to fill the target and crops the rest.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CenterCrop extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap in, int outWidth, int outHeight) {
        if (in.getWidth() == outWidth && in.getHeight() == outHeight) return in;
        float scale = Math.max(outWidth / (float) in.getWidth(), outHeight / (float) in.getHeight());
        float dx = (outWidth - in.getWidth() * scale) * 0.5f;
        float dy = (outHeight - in.getHeight() * scale) * 0.5f;
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(dx + 0.5f, dy + 0.5f);
        Bitmap out = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(in, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("CenterCrop".getBytes(StandardCharsets.UTF_8));
    }
}
