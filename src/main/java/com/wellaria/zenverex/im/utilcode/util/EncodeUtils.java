package com.wellaria.zenverex.im.utilcode.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncodeUtils {

    /** Base64 (no line wraps) of the text's UTF-8 bytes. */
    public static byte[] base64Encode(String input) {
        return Base64.encode(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
