// Stand-in for Glide (com.bumptech.glide, AAR only): options that can be built apart from a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    public static RequestOptions bitmapTransform(Transformation<?> transformation) {
        return new RequestOptions().transform(transformation);
    }
}
