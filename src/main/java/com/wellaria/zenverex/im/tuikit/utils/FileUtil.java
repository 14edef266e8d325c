package com.wellaria.zenverex.im.tuikit.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellaria.zenverex.im.tuikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File paths for media the chat sends.
 */
public class FileUtil {

    /**
     * The file path of a file: or content: uri, or null when it has none.
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = TUIKit.getAppContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                TUIKitLog.e("FileUtil", "getPathFromUri " + e.getMessage());
            }
            return null;
        }
        return uri.getPath();
    }

    /**
     * A file: uri for a local path, or null when there is no such file.
     */
    public static Uri getUriFromPath(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Saves the bitmap as a JPEG in the cache folder dir; its path, or "" when it could not be written.
     */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(TUIKit.getAppContext().getCacheDir(), dir);
        folder.mkdirs();
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            TUIKitLog.e("FileUtil", "saveBitmap " + e.getMessage());
            return "";
        }
    }
}
