package com.wp.apmCommon.utils;

import com.ellenia.wp.foundation.Foundation;

public class NetUtil {
    public static String getNetworkType() {
        try {
            return Foundation.getWPFNetWork().getNetType();
        } catch (Throwable e) {
            return "NONE";
        }
    }
}
