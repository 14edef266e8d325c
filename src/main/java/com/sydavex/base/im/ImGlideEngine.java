/*
 * Adapts Glide to the chat kit's image-loading interface and its picture picker's hooks, through
 * one lazily created shared instance. Each loading method builds a single Glide request. It picks
 * the lifecycle owner (an application context from Utils or TUIKit, or the passed Context or
 * Fragment), may force bitmap or GIF decoding, adds size, crop, corner or placeholder options, and
 * ends in into(), which starts the load and returns without waiting. loadBitmap with a width is
 * the exception: it blocks until the decoded bitmap is ready. No per-call state is kept between
 * calls, so the methods can be called in any order.
 */
package com.sydavex.base.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.ImageEngine;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utils.Utils;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.sydavex.third.glide.CornerTransform;

import java.util.concurrent.ExecutionException;

public class ImGlideEngine implements ImageEngine {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static ImGlideEngine instance;

    public static ImGlideEngine getInstance() {
        if (null == instance) {
            instance = new ImGlideEngine();
        }
        return instance;
    }

    @Override
    public void loadCornerImage(ImageView imageView, String img, float radius) {

        // The String overload puts the corner transform, built with the given radius, into a
        // RequestOptions object and applies it; the Object overload below builds the same request
        // inline.
        CornerTransform cornerTransform = new CornerTransform(Utils.getContext(), radius);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(cornerTransform);

        Glide.with(Utils.getContext())
                .load(img)
                .apply(options)
                .into(imageView);
    }

    /**
     * Accepts any model type Glide can load, such as a Uri, File or resource id, not only a
     * string.
     */
    @Override
    public void loadCornerImage(ImageView imageView, Object img, float radius) {
        // Rounds the image corners by the given radius.
        Glide.with(Utils.getContext())
                .load(img)
                .centerCrop()
                .transform(new CornerTransform(Utils.getContext(), radius))
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, String img) {
        // Unlike the Uri and Object overloads there is no null check here; the string goes to
        // Glide as given.
        Glide.with(Utils.getContext())
                .load(img)
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, Uri uri) {
        // A null Uri returns without starting a request, so the view keeps whatever it showed
        // before.
        if (uri == null) {
            return;
        }
        Glide.with(Utils.getContext())
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, Object img) {
        if (img == null) {
            return;
        }
        Glide.with(Utils.getContext())
                .load(img)
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, Uri uri, final ImageLoadListener listener) {
        // A null Uri is reported through onException rather than a silent return, so the caller
        // still gets an answer in that case.
        if (uri == null) {
            listener.onException(new IllegalStateException("uri == null"));
            return;
        }
        // Both listener methods return false. That lets Glide go on, after notifying the listener,
        // to set the loaded image, or the error drawable from the base module's resources, into
        // the view.
        Glide.with(TUIKit.getAppContext()).load(uri).apply(new RequestOptions().error(com.sydavex.base.R.drawable.picture_image_placeholder)).listener(new RequestListener() {
            public boolean onLoadFailed(GlideException exception, Object o, Target target, boolean z) {
                listener.onException(exception);
                return false;
            }

            public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean z) {
                listener.onResourceReady();
                return false;
            }
        }).into(imageView);
    }

    @Override
    public Bitmap loadBitmap(Object uri, int width) throws InterruptedException, ExecutionException {
        // Returns null for a null model. Otherwise it requests a square bitmap of width by width
        // pixels (width 300 gives a 300×300 target) and blocks the calling thread in get() until
        // decoding finishes, so it belongs off the main thread. Interruption and load failures
        // surface as the declared exceptions.
        if (uri == null) {
            return null;
        }
        FutureTarget<Bitmap> futureTarget = Glide.with(Utils.getContext())
                .asBitmap()
                .load(uri)
                .into(width, width);
        return futureTarget.get();
    }

    @Override
    public void loadBitmap(ImageView imageView, Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so it is skipped along with null and the view
        // is left unchanged.
        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }
        Glide.with(TUIKit.getAppContext()).load(bitmap)
                .placeholder(com.wellaria.zenverex.im.R.drawable.picture_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Square thumbnail scaled and center-cropped to resize by resize pixels, with high
        // priority so it is taken ahead of normal-priority loads queued at the same time.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .priority(Priority.HIGH)
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize)
                .into(imageView);

    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Same request as loadThumbnail; asBitmap decodes a single still frame, so a GIF appears
        // unanimated here.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .priority(Priority.HIGH)
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize)
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales the whole image to fit within resizeX by resizeY without cropping.
        Glide.with(context)
                .load(uri)
                .priority(Priority.HIGH)
                .fitCenter()
                .override(resizeX, resizeY)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the animation; the result is fitted within resizeX by resizeY like the
        // loadImage above.
        Glide.with(context)
                .asGif()
                .load(uri)
                .priority(Priority.HIGH)
                .fitCenter()
                .override(resizeX, resizeY)
                .into(imageView);
    }


    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Fragment fragment, String url, ImageView imageView) {
        // Binding to the Fragment ties the request to its lifecycle, so Glide pauses and clears it
        // along with the fragment.
        Glide.with(fragment)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Loads a bitmap and shows it in one of two views. Images that MediaUtils.isLongImg
        // reports as long go to the subsampling view with zoom and pan; all others go to the plain
        // ImageView. The optional callback brackets the load: onShowLoading at start,
        // onHideLoading on failure or delivery.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide hands over the decoded bitmap here. It also passes null when it
                        // clears the target, which showBitmap ignores apart from hiding the
                        // loading indicator.
                        showBitmap(resource);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    protected void showBitmap(Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // For each delivered bitmap, exactly one of the two views is left
                            // visible.
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            if (eqLongImg) {
                                // Long images get quick-scale, zoom and pan and a double-tap zoom
                                // duration of 100. They are set with a fixed initial view state,
                                // not any state left from an earlier image.
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // Because setResource is overridden, nothing is displayed unless
                                // this branch or the long-image branch sets the bitmap.
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView) {
        // Same long-or-plain split as the overload above, without loading callbacks.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        showBitmap(resource);
                    }

                    protected void showBitmap(Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            if (eqLongImg) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }

                });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder cover: override asks for 180×180 and sizeMultiplier 0.5 halves that, so about
        // 90×90 pixels are decoded and center-cropped, with the shared placeholder shown while
        // loading.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(com.wellaria.zenverex.im.R.drawable.picture_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cell: a 200×200 center crop loaded without asBitmap, so an animated GIF stays
        // animated.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(com.wellaria.zenverex.im.R.drawable.picture_image_placeholder)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Tells callers GIFs can be shown animated, as loadAsGifImage and loadGifImage do.
        return true;
    }

    @Override
    public void loadImage(ImageView imageView, String url, int error_drawable, int errorDrawable, int rounded) {
        // A null or empty url returns without a request, leaving the view unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Going by the calls, the first int is the placeholder shown while loading and the second
        // is the image shown on failure.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(TUIKit.getAppContext())
                .asBitmap()
                .load(url)
                .placeholder(error_drawable)
                .error(errorDrawable);
        // rounded is in dp and converted to pixels by SizeUtils. With 0 the transform is skipped,
        // so no crop or rounding is applied; otherwise the bitmap is center-cropped first and then
        // its corners are rounded.
        if (rounded != 0) {
            requestBuilder = requestBuilder
                    .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(rounded)));
        }
        requestBuilder.into(imageView);
    }


    @Override
    public void loadFace(ImageView v, Object obj, int resId) {
        // Avatar loader: the image is cut into a circle, and resId is shown if the load fails.
        Glide.with(Utils.getContext())
                .load(obj)
                .error(resId)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(v);
    }

    @Override
    public void clear(ImageView imageView) {

    }
}
