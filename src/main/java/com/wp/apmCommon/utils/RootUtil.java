package com.wp.apmCommon.utils;

import com.ellenia.wp.foundation.Foundation;

public class RootUtil {
    public static boolean isRooted() {
        try {
            return Foundation.getWPFDevice().isRoot();
        } catch (Throwable e) {
            return false;
        }
    }
}
