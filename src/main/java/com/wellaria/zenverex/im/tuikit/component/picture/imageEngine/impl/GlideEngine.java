/*
 * Forwards image loading to a single delegate engine held by a shared instance, performing no
 * loading of its own. The delegate is installed through init, which creates the shared instance if
 * needed and stores the engine on it. Every call after that is passed through unchanged, and every
 * method but supportAnimatedGif checks the delegate first. Calls made before init, or after init
 * with null, do nothing, and the bitmap fetch then returns null.
 */
package com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.concurrent.ExecutionException;

/**
 * Each override of both the component interface and the picture library interface follows the same
 * pattern: forward to the delegate when one is set, otherwise return silently.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Delegate that receives every forwarded call; stays null until init stores an engine, and
     * each method tests it before use.
     */
    private ImageEngine imageEngineProxy;
    /**
     * Shared instance, created on the first getInstance call and reused for every later call.
     */
    private static GlideEngine instance;

    /**
     * Creates the instance only when none exists yet, so every caller gets the same object and
     * sees the delegate set by init.
     */
    public static GlideEngine getInstance() {
        if (null == instance) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * Goes through getInstance so init works even if nothing has asked for the instance yet; a
     * second call replaces the earlier delegate, and passing null returns all methods to doing
     * nothing.
     */
    public static void init(ImageEngine engine) {
        GlideEngine instance = getInstance();
        instance.imageEngineProxy = engine;
    }

    /**
     * Answers true without consulting the delegate, so it reports GIF support even before init.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    @Override
    public void loadCornerImage(ImageView imageView, String url, float cornerRadius) {
        // Without a delegate the call is dropped and the view is left as it was.
        if (null != imageEngineProxy) {
            imageEngineProxy.loadCornerImage(imageView, url, cornerRadius);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String url, int width, int height, int radius) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(imageView, url, width, height, radius);
        }
    }

    @Override
    public void loadFace(ImageView imageView, Object model, int resourceId) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadFace(imageView, model, resourceId);
        }
    }

    @Override
    public void loadCornerImage(ImageView imageView, Object model, float cornerRadius) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadCornerImage(imageView, model, cornerRadius);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(imageView, url);
        }
    }

    @Override
    public void clear(ImageView imageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.clear(imageView);
        }
    }

    @Override
    public void loadImage(ImageView imageView, Uri uri) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(imageView, uri);
        }
    }

    /**
     * When no delegate is set the listener is never called, so a caller waiting on onResourceReady
     * or onException gets neither.
     */
    @Override
    public void loadImage(ImageView imageView, Uri uri, ImageLoadListener imageLoadListener) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(imageView, uri, imageLoadListener);
        }
    }

    @Override
    public void loadImage(ImageView imageView, Object model) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(imageView, model);
        }
    }

    /**
     * Returns null when no delegate is set; otherwise returns the delegate's bitmap and lets its
     * exceptions propagate, so callers must handle both a null result and the declared exceptions.
     */
    @Override
    public Bitmap loadBitmap(Object model, int maxSize) throws InterruptedException, ExecutionException {
        if (null != imageEngineProxy) {
            return imageEngineProxy.loadBitmap(model, maxSize);
        }
        return null;
    }

    @Override
    public void loadBitmap(ImageView imageView, Bitmap bitmap) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadBitmap(imageView, bitmap);
        }
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadThumbnail(context, resize, placeholder, imageView, uri);
        }
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadGifThumbnail(context, resize, placeholder, imageView, uri);
        }
    }

    @Override
    public void loadImage(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(context, maxWidth, maxHeight, imageView, uri);
        }
    }

    @Override
    public void loadGifImage(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadGifImage(context, maxWidth, maxHeight, imageView, uri);
        }
    }

    /**
     * This method and the following ones come from the picture library's own engine interface and
     * are forwarded the same way.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(context, url, imageView);
        }
    }

    @Override
    public void loadImage(Fragment fragment, String url, ImageView imageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(fragment, url, imageView);
        }
    }

    /**
     * Hands both the ordinary view and the long-image view, along with the completion callback, to
     * the delegate; with no delegate the callback is never invoked.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(context, url, imageView, longImageView, callback);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadImage(context, url, imageView, longImageView);
        }
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadFolderImage(context, url, imageView);
        }
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadAsGifImage(context, url, imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (null != imageEngineProxy) {
            imageEngineProxy.loadGridImage(context, url, imageView);
        }
    }

    /**
     * Exposes the delegate, which is null until init has stored a non-null engine.
     */
    public ImageEngine getEngine() {
        return imageEngineProxy;
    }
}
