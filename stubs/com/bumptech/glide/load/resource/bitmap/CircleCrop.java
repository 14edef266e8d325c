// Stand-in for Glide (com.bumptech.glide, AAR only): the largest centred circle of the image.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CircleCrop extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap in, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        float scale = Math.max(size / (float) in.getWidth(), size / (float) in.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((size - in.getWidth() * scale) / 2f, (size - in.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap out = pool.get(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("CircleCrop".getBytes(StandardCharsets.UTF_8));
    }
}
