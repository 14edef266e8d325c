// Stand-in for Glide (com.bumptech.glide, AAR only): the options of a load; each call changes these options and returns them.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected int placeholderId;
    protected Drawable placeholderDrawable;
    protected int errorId;
    protected Drawable errorDrawable;
    protected int overrideWidth = -1;
    protected int overrideHeight = -1;
    protected boolean fitCenter;
    protected final List<Transformation<?>> transformations = new ArrayList<>();
    protected Priority priority = Priority.NORMAL;
    protected DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return (T) this;
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return (T) this;
    }

    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return (T) this;
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return (T) this;
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return (T) this;
    }

    /** Scales the override size (e.g. 0.5f decodes at half of it). */
    public T sizeMultiplier(float multiplier) {
        if (overrideWidth > 0) overrideWidth = Math.round(overrideWidth * multiplier);
        if (overrideHeight > 0) overrideHeight = Math.round(overrideHeight * multiplier);
        return (T) this;
    }

    public T centerCrop() {
        return transform(new CenterCrop());
    }

    public T circleCrop() {
        return transform(new CircleCrop());
    }

    public T fitCenter() {
        fitCenter = true;
        return (T) this;
    }

    public T transform(Transformation<?>... transformation) {
        transformations.clear();
        for (Transformation<?> t : transformation) transformations.add(t);
        return (T) this;
    }

    public T priority(Priority priority) {
        this.priority = priority;
        return (T) this;
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    public T apply(BaseRequestOptions<?> o) {
        if (o.placeholderId != 0 || o.placeholderDrawable != null) {
            placeholderId = o.placeholderId;
            placeholderDrawable = o.placeholderDrawable;
        }
        if (o.errorId != 0 || o.errorDrawable != null) {
            errorId = o.errorId;
            errorDrawable = o.errorDrawable;
        }
        if (o.overrideWidth != -1 || o.overrideHeight != -1) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if (o.fitCenter) fitCenter = true;
        if (!o.transformations.isEmpty()) {
            transformations.clear();
            transformations.addAll(o.transformations);
        }
        priority = o.priority;
        diskCacheStrategy = o.diskCacheStrategy;
        return (T) this;
    }
}
