/*
 * Resolves the distribution channel read from the package with Walle and caches it for the
 * process. If the package carries no usable channel, the last valid channel saved in key-value
 * storage is used, and failing that the default. A channel is invalid when it is empty or equals
 * the current default, so setDefaultChannel must run before saveChannel or getChannel for that
 * rule to use the intended default.
 */
package com.sydavex.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 获取打包配置的渠道工具类
 * <p>
 * 调用saveChannel保存有效渠道ref，调用getChannel如果当前渠道无效则使用之前保存的ref，都无效则使用默认ref
 */
public class ChannelUtil {

    private static String defaultChannel = "YY-CS-A-G-sydavex-pc";

    /**
     * This is the process cache. Once it is set, later getChannel calls return it without reading
     * the package again.
     */
    private static String channel = "";

    public static void setDefaultChannel(String name) {
        defaultChannel = name;
    }

    public static void saveChannel(Context context) {
        String ref = WalleChannelReader.getChannel(context, "");
        // Persists only a non-empty channel that differs from the default.
        if (!isInvalidChannel(ref)) {
            XlNewKv.INSTANCE.putCommon("SYDAVEX_SAVE_CHANNEL_ACTIVE_REF_KEY", ref);
        }
    }


    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = WalleChannelReader.getChannel(context, "");

        // An unreadable channel becomes the default here, which the next check then treats as
        // invalid.
        if (TextUtils.isEmpty(channel)) {
            channel = defaultChannel;
        }

        //当前渠道ref无效
        if (isInvalidChannel(channel)) {
            String ref = XlNewKv.INSTANCE.getStringCommon("SYDAVEX_SAVE_CHANNEL_ACTIVE_REF_KEY");
            if (!TextUtils.isEmpty(ref)) {
                channel = ref;
            }
        }else{
            XlNewKv.INSTANCE.putCommon("SYDAVEX_SAVE_CHANNEL_ACTIVE_REF_KEY", channel);
        }

        return channel;
    }

    private static boolean isInvalidChannel(String ref){
        return TextUtils.isEmpty(ref) || ref.equals(defaultChannel);
    }
}
