package com.wellaria.zenverex.im.utilcode.util;

import android.net.Uri;

import java.io.File;

public final class UriUtils {

    /** The file of a file: uri or a plain path; null for other uris. */
    public static File uri2File(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        return null;
    }
}
