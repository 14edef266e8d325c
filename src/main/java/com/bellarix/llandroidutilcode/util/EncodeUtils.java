package com.bellarix.llandroidutilcode.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL encoding. */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String urlEncode(String input, String charsetName) {
        if (input == null || input.isEmpty()) return "";
        try {
            return URLEncoder.encode(input, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
