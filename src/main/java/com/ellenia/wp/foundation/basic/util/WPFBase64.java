package com.ellenia.wp.foundation.basic.util;

import android.util.Base64;

public final class WPFBase64 {
    private static final WPFBase64 INSTANCE = new WPFBase64();

    public static WPFBase64 getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
