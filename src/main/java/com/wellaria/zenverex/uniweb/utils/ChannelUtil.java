/*
 * Returns the packaging channel read by Walle from the installed APK. If the read value is empty,
 * it keeps the last non-empty channel, or the built-in default.
 */
package com.wellaria.zenverex.uniweb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {

    private static String channel = "exampleco";

    public static String getChannel(Context context) {
        String ch = WalleChannelReader.getChannel(context, "exampleco");
        if (!TextUtils.isEmpty(ch)) {
            channel = ch;
        }
        return channel;
    }
}
