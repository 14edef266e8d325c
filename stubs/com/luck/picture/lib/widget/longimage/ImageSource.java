// Stand-in for the picture selector library (com.luck.picture.lib): what a SubsamplingScaleImageView shows.
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageSource {
    private final Bitmap bitmap;
    private final Uri uri;

    private ImageSource(Bitmap bitmap, Uri uri) {
        this.bitmap = bitmap;
        this.uri = uri;
    }

    /**
     * A source read from a file:// or content:// uri when shown.
     */
    public static ImageSource uri(Uri uri) {
        return new ImageSource(null, uri);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * A source showing the given bitmap.
     */
    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap, null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
