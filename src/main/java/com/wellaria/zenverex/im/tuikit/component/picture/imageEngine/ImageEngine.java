/*
 * Declares the image-loading contract used by the picture component. It extends the picture
 * library's own ImageEngine, so any implementation must serve both that library's calls and the
 * extra ones declared here. The extra methods cover loading into an ImageView from a URL string,
 * Uri, generic model or ready Bitmap, with optional size limits, corner radius, placeholder or
 * fallback resource, plus thumbnail and GIF variants, clearing a view, and a synchronous bitmap
 * fetch.
 */
package com.wellaria.zenverex.im.tuikit.component.picture.imageEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

public interface ImageEngine extends com.luck.picture.lib.engine.ImageEngine {

    void loadCornerImage(ImageView imageView, String url, final float cornerRadius);

    void loadImage(ImageView imageView, String url, int width, int height, int radius);

    void loadFace(ImageView imageView, Object model, final int resourceId);

    void loadCornerImage(ImageView imageView, Object model, final float cornerRadius);

    void loadImage(ImageView imageView, String url);

    void clear(ImageView imageView);

    void loadImage(ImageView imageView, Uri uri);

    void loadImage(ImageView imageView, Uri uri, ImageLoadListener imageLoadListener);

    void loadImage(ImageView imageView, Object model);

    /**
     * Returns the bitmap to the caller rather than into a view, so implementations may block; the
     * declared InterruptedException and ExecutionException reach the caller unchanged.
     */
    Bitmap loadBitmap(Object model, int maxSize) throws InterruptedException, ExecutionException;

    void loadBitmap(ImageView imageView, Bitmap bitmap);

    boolean supportAnimatedGif();

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri);

    /**
     * Callback for the Uri load that takes a listener, reporting either a finished load or the
     * exception that stopped it.
     */
    interface ImageLoadListener {
        void onResourceReady();

        void onException(Exception e);
    }
}
