// Stand-in for Glide (com.bumptech.glide, AAR only): one load: decodes the model with BitmapFactory (remote URLs on a worker thread), applies the bitmap transformations, and delivers the result on the main thread.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RequestBuilder<T> extends BaseRequestOptions<RequestBuilder<T>> {
    static final int AS_DRAWABLE = 0;
    static final int AS_BITMAP = 1;
    static final int AS_GIF = 2;

    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final int resourceType;
    private Object model;
    private final List<RequestListener<T>> listeners = new ArrayList<>();

    RequestBuilder(Context context, int resourceType) {
        this.context = context;
        this.resourceType = resourceType;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
        return this;
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    // ---- targets ----

    public Target<T> into(ImageView view) {
        ImageViewTarget<T> target = new ImageViewTarget<T>(view) {
            @Override
            protected void setResource(T resource) {
                if (resource instanceof Drawable) view.setImageDrawable((Drawable) resource);
                else if (resource instanceof Bitmap) view.setImageBitmap((Bitmap) resource);
                if (resource instanceof GifDrawable) ((GifDrawable) resource).start();
            }
        };
        int w = view.getWidth() > 0 ? view.getWidth() : Target.SIZE_ORIGINAL;
        int h = view.getHeight() > 0 ? view.getHeight() : Target.SIZE_ORIGINAL;
        start(target, w, h);
        return target;
    }

    public <Y extends Target<T>> Y into(Y target) {
        int w = Target.SIZE_ORIGINAL;
        int h = Target.SIZE_ORIGINAL;
        if (target instanceof CustomTarget) {
            w = ((CustomTarget) target).getWidth();
            h = ((CustomTarget) target).getHeight();
        } else if (target instanceof ImageViewTarget) {
            ImageView v = ((ImageViewTarget) target).getView();
            if (v.getWidth() > 0) w = v.getWidth();
            if (v.getHeight() > 0) h = v.getHeight();
        }
        start(target, w, h);
        return target;
    }

    /** The old form of submit(width, height). */
    public FutureTarget<T> into(int width, int height) {
        return submit(width, height);
    }

    public FutureTarget<T> submit() {
        return submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public FutureTarget<T> submit(int width, int height) {
        Future<T> future = new Future<>();
        NETWORK.execute(() -> {
            try {
                Bitmap bitmap = transformed(decode(), width, height);
                T result = wrap(bitmap);
                if (!notifyReady(result, future)) future.complete(result);
            } catch (Exception e) {
                notifyFailed(e, future);
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /** Fetches the model's bytes into a file in the cache folder. */
    public FutureTarget<File> downloadOnly(int width, int height) {
        Future<File> future = new Future<>();
        NETWORK.execute(() -> {
            try (InputStream in = open()) {
                File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
                if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
                File file = new File(dir, Integer.toHexString(String.valueOf(model).hashCode()) + ".0");
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
                future.complete(file);
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    // ---- loading ----

    private void start(Target<T> target, int width, int height) {
        if (overrideWidth > 0) width = overrideWidth;
        if (overrideHeight > 0) height = overrideHeight;
        final int w = width;
        final int h = height;
        target.onLoadStarted(placeholder());
        if (model == null) {
            fail(new IllegalArgumentException("Received null model"), target);
            return;
        }
        if (isRemote()) {
            NETWORK.execute(() -> {
                try {
                    Bitmap bitmap = transformed(decode(), w, h);
                    MAIN.post(() -> deliver(bitmap, target));
                } catch (Exception e) {
                    MAIN.post(() -> fail(e, target));
                }
            });
            return;
        }
        try {
            if (model instanceof Integer && resourceType != AS_BITMAP && transformations.isEmpty()) {
                Drawable d = context.getDrawable((Integer) model);
                if (d != null && !(d instanceof BitmapDrawable) && resourceType == AS_DRAWABLE) {
                    if (!notifyReady((T) d, target)) target.onResourceReady((T) d, null);
                    return;
                }
            }
            deliver(transformed(decode(), w, h), target);
        } catch (Exception e) {
            fail(e, target);
        }
    }

    private void deliver(Bitmap bitmap, Target<T> target) {
        T result = wrap(bitmap);
        if (!notifyReady(result, target)) target.onResourceReady(result, null);
    }

    private void fail(Exception e, Target<T> target) {
        if (!notifyFailed(e, target)) target.onLoadFailed(error());
    }

    private boolean notifyReady(T result, Target<T> target) {
        boolean handled = false;
        for (RequestListener<T> l : listeners) handled |= l.onResourceReady(result, model, target, isRemote() ? DataSource.REMOTE : DataSource.LOCAL, true);
        return handled;
    }

    private boolean notifyFailed(Exception e, Target<T> target) {
        GlideException ge = e instanceof GlideException ? (GlideException) e : new GlideException("Failed to load resource", e);
        boolean handled = false;
        for (RequestListener<T> l : listeners) handled |= l.onLoadFailed(ge, model, target, true);
        return handled;
    }

    private T wrap(Bitmap bitmap) {
        switch (resourceType) {
            case AS_BITMAP:
                return (T) bitmap;
            case AS_GIF:
                return (T) new GifDrawable(context.getResources(), bitmap);
            default:
                return (T) new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private Drawable placeholder() {
        if (placeholderDrawable != null) return placeholderDrawable;
        return placeholderId != 0 ? context.getDrawable(placeholderId) : null;
    }

    private Drawable error() {
        if (errorDrawable != null) return errorDrawable;
        if (errorId != 0) return context.getDrawable(errorId);
        return placeholder();
    }

    private boolean isRemote() {
        String s = model instanceof Uri ? model.toString() : model instanceof String ? (String) model : null;
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    private InputStream open() throws IOException {
        if (model instanceof File) return new java.io.FileInputStream((File) model);
        String s = String.valueOf(model);
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(s).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + s);
            return c.getInputStream();
        }
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(s);
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            return context.getContentResolver().openInputStream(uri);
        }
        return new java.io.FileInputStream(ContentResolver.SCHEME_FILE.equals(scheme) ? uri.getPath() : s);
    }

    private Bitmap decode() throws IOException {
        Bitmap bitmap;
        if (model instanceof Bitmap) {
            bitmap = (Bitmap) model;
        } else if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (model instanceof Drawable) {
            bitmap = draw((Drawable) model);
        } else if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            if (bitmap == null) {
                Drawable d = context.getDrawable((Integer) model);
                bitmap = d == null ? null : draw(d);
            }
        } else {
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) throw new IOException("Cannot decode " + model);
        return bitmap;
    }

    private static Bitmap draw(Drawable d) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) return ((BitmapDrawable) d).getBitmap();
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    private Bitmap transformed(Bitmap bitmap, int width, int height) {
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        for (Transformation<?> t : transformations) {
            if (t instanceof BitmapTransformation) bitmap = ((BitmapTransformation) t).apply(bitmap, w, h);
        }
        return bitmap;
    }

    /** A FutureTarget completed by the worker thread. */
    static final class Future<R> extends CompletableFuture<R> implements FutureTarget<R> {
        @Override
        public void onLoadStarted(Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(R resource, com.bumptech.glide.request.transition.Transition<? super R> transition) {
            complete(resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }

        @Override
        public R get() throws InterruptedException, ExecutionException {
            return super.get();
        }

        @Override
        public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return super.get(timeout, unit);
        }
    }
}
