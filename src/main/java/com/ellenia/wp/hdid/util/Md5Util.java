package com.ellenia.wp.hdid.util;

import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Util {
    /** Lower-case hex MD5 of the whole stream, or null if it cannot be read. */
    public static String computeMd5(InputStream input) {
        if (input == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMd5(InputStream input) {
        return computeMd5(input);
    }
}
