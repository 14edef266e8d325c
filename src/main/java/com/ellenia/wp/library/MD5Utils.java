/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, two per digest byte.
 */
package com.ellenia.wp.library;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class MD5Utils {
    public static String md5(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed according
            // to the device encoding.
            md.update(str.getBytes());
            digest = md.digest();    //此处已经生成16字节哈希值
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking maps the signed byte to 0–255; values below 0x10 get a leading zero, so 0x0A
            // becomes "0a" rather than "a".
            int i = b & 0xFF;
            if (i < 0x10) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}
