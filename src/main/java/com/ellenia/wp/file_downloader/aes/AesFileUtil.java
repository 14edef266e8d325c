package com.ellenia.wp.file_downloader.aes;

import java.io.File;

final class AesFileUtil {
    /** The file at path, or null for an empty path. */
    static File getFile(String path) {
        return path == null || path.isEmpty() ? null : new File(path);
    }
}
