package com.bellarix.llandroidutilcode.util;

import java.io.File;

/** File checks by path. */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && !filePath.isEmpty() && new File(filePath).exists();
    }

    /** The part after the last separator. */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.isEmpty()) return "";
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(String filePath) {
        if (filePath == null || filePath.isEmpty()) return false;
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) return true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) return false;
            }
        }
        return file.delete();
    }
}
