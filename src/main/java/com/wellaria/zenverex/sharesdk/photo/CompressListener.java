package com.wellaria.zenverex.sharesdk.photo;

import android.graphics.Bitmap;

/**
 * Hears an asynchronous compression: before it starts, and with the bitmap (null on failure) and
 * the file it was written to.
 */
public interface CompressListener {
    void onCompressPrepare();

    void onComplete(Bitmap bitmap, String filePath);
}
