// Stand-in for Glide (com.bumptech.glide, AAR only): starts loads for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, RequestBuilder.AS_DRAWABLE);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, RequestBuilder.AS_BITMAP);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(context, RequestBuilder.AS_GIF);
    }

    public void clear(View view) {
        if (view instanceof android.widget.ImageView) ((android.widget.ImageView) view).setImageDrawable(null);
    }

    public void clear(Target<?> target) {
        if (target != null) target.onLoadCleared(null);
    }
}
