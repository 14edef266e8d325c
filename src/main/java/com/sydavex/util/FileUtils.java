/*
 * Computes a file's MD5 as a 32-character lowercase hex string.
 */
package com.sydavex.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils {
    public static int fileCount = 0;
    public static String logDirectory = "/.000/";
    public static String logSeparator = "========log=========";

    private static String configPath = "/sdcard/driver.ini";

    public static String getFileMd5(File file) {
        // Returns an empty string for a missing path or a directory. A null file throws
        // NullPointerException here.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1 KB chunks, so memory use does not grow with file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        }
        // The signum of 1 keeps the value positive, and %032x restores leading zeros. Without the
        // padding, a digest starting with byte 0x0a would lose its first hex digit.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

}
