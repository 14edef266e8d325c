package com.wp.apmCommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Zips one file beside itself as path.zip; returns that path, or null when it failed.
     */
    public static String zip(String path) {
        File source = new File(path);
        if (!source.isFile()) {
            return null;
        }
        String zipPath = path + ".zip";
        try (FileInputStream in = new FileInputStream(source);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.closeEntry();
            return zipPath;
        } catch (Throwable e) {
            new File(zipPath).delete();
            return null;
        }
    }
}
