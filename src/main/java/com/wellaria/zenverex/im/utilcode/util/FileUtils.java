package com.wellaria.zenverex.im.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {

    private static File file(Object pathOrFile) {
        if (pathOrFile instanceof File) return (File) pathOrFile;
        return pathOrFile == null || pathOrFile.toString().trim().isEmpty() ? null : new File(pathOrFile.toString());
    }

    public static boolean isFileExists(String path) {
        File f = file(path);
        return f != null && f.exists();
    }

    public static boolean isFileExists(File f) {
        return f != null && f.exists();
    }

    public static boolean isFile(String path) {
        File f = file(path);
        return f != null && f.isFile();
    }

    public static boolean createOrExistsFile(String path) {
        return createOrExistsFile(file(path));
    }

    /** True when the file exists afterwards (parent folders are made). */
    public static boolean createOrExistsFile(File f) {
        if (f == null) return false;
        if (f.exists()) return f.isFile();
        File parent = f.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(File src, File dest) {
        if (src == null || dest == null || !src.exists()) return false;
        try {
            if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
