package com.wellaria.zenverex.sharesdk.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers for sharing: thumbnails under a size limit, bytes to a cache file, scaled decoding.
 */
public class ImageUtil {

    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /** JPEG bytes of bmp at most maxKb kilobytes (quality lowered step by step). */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** Writes data to fileName in the app's cache folder and returns its path (null on failure). */
    public static String byte2File(Context context, byte[] data, String fileName) {
        if (data == null) {
            return null;
        }
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getBytesFromInputStream(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Decodes the file scaled down to about the requested size, saving a JPEG copy to filePath when given. */
    public Bitmap compressFromImageFile(File file, int requestWidth, int requestHeight, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, requestWidth, requestHeight);
        options.inJustDecodeBounds = false;
        return save(BitmapFactory.decodeFile(file.getAbsolutePath(), options), filePath);
    }

    public Bitmap compressFromImageUri(Context context, Uri uri, int requestWidth, int requestHeight, String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, requestWidth, requestHeight);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return save(BitmapFactory.decodeStream(in, null, options), filePath);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return size;
        }
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    private static Bitmap save(Bitmap bitmap, String filePath) {
        if (bitmap != null && filePath != null) {
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }
}
