package cn.zenverex.wp.config.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import cn.zenverex.wp.config.Logger;

public final class EncryptUtil {
    /**
     * The config payload comes Base64-wrapped; the decoded bytes (a gzip body) are returned one char a
     * byte, as GzipUtil reads them back with ISO-8859-1. Returns null for a payload that is not Base64.
     */
    public static String decryptData(Context context, String data) {
        try {
            byte[] bytes = Base64.decode(data.trim(), Base64.DEFAULT);
            return new String(bytes, StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            Logger.e("decryptData error", e);
            return null;
        }
    }
}
