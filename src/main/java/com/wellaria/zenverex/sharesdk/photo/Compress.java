/*
 * Scales an image from a file or a content Uri to a requested bound, passing filePath along, by
 * delegating to ImageUtil. Settings come from Builder. With no listener, compressWithFile and
 * compressWithUri run on the calling thread and return the bitmap. With a listener they return
 * null at once, run the work on the shared CompressThreadPool, and deliver the result through the
 * listener on the main thread.
 */
package com.wellaria.zenverex.sharesdk.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class Compress {

    private static final String TAG = "Compress";

    /**最大宽度**/
    private int requestWidth;
    /**最大高度**/
    private int requestHeight;
    private String filePath;
    /**
     * Bound to the main looper, so listener results posted here run on the main thread whichever
     * pool thread did the work.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CompressListener mCompressListener;

    private Compress(Builder builder) {
        requestHeight = builder.requestHeight;
        requestWidth = builder.requestWidth;
        filePath = builder.filePath;
        mCompressListener = builder.mCompressListener;

    }
    private Compress() {
        this(new Builder());
    }

    public Bitmap compressWithFile(File file) {
        try {
            // The listener chooses the mode: null means synchronous work and a returned bitmap.
            if (mCompressListener == null) {
                return ImageUtil.getInstance().compressFromImageFile(
                        file, requestWidth, requestHeight, filePath);
            } else {
                // In async mode the method falls through to return null; the bitmap arrives
                // through onComplete.
                asyncCompress(null, null, file, mCompressListener);
            }
        } catch (Exception e) {
            Log.e(TAG,Log.getStackTraceString(e));
        }
        return null;
    }

    private void asyncCompress(final Context context, final Uri uri, final File file,
                              final CompressListener mCompressListener) {

        // Called on the caller's thread, before the task is queued.
        mCompressListener.onCompressPrepare();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // A null uri selects the file source; compressWithFile always passes a null
                    // uri, and compressWithUri passes a null file.
                    final Bitmap bitmap = uri == null ?
                            ImageUtil.getInstance().compressFromImageFile(
                                    file, requestWidth, requestHeight, filePath) :
                            ImageUtil.getInstance().compressFromImageUri(
                                    context, uri, requestWidth, requestHeight, filePath);
                    // The result is posted rather than delivered directly because run executes on
                    // a pool thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCompressListener.onComplete(bitmap, filePath);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG,Log.getStackTraceString(e));
                    // A failed compression still ends with one onComplete call, carrying a null
                    // bitmap and the same filePath.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCompressListener.onComplete(null, filePath);
                        }
                    });
                }

            }
        };

        CompressThreadPool.getInstance().getmThreadPoolExecutor().execute(task);
    }

    public Bitmap compressWithUri(Context context, Uri uri) {

        try {
            if (mCompressListener == null) {
                return ImageUtil.getInstance().compressFromImageUri(context, uri,
                        requestWidth, requestHeight, filePath);
            } else {
                asyncCompress(context, uri, null, mCompressListener);
            }
        } catch (Exception e) {
            Log.e(TAG,Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Defaults give a 1000 by 1000 bound, no listener (synchronous mode) and a null filePath.
     */
    public static class Builder {

        /**最大高度**/
        private int requestHeight = 1000;
        /**最大宽度**/
        private int requestWidth = 1000;
        private CompressListener mCompressListener;
        private String filePath;

        public Builder setmCompressListener(CompressListener mCompressListener) {
            this.mCompressListener = mCompressListener;
            return this;
        }

        /**
         * The constructor copies the current values, so later setter calls on the same Builder do
         * not change an already built Compress.
         */
        public Compress build(){
            return new Compress(this);
        }

        public Builder setRequestHeight(int requestHeight) {
            this.requestHeight = requestHeight;
            return this;
        }

        public Builder setRequestWidth(int requestWidth) {
            this.requestWidth = requestWidth;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }
    }
}
