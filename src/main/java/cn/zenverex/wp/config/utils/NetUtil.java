/*
 * Reads network state from the Foundation network component; GreyConditionUtil matches
 * getNetType's string against condition text.
 */
package cn.zenverex.wp.config.utils;

import com.ellenia.wp.foundation.Foundation;

public class NetUtil {
    //返回当前网络的状态
    public static String getNetType() {
        return Foundation.getWPFNetWork().getNetType();
    }

    //网络是否可用
    public static boolean isConnected() {
        boolean isAvailable = Foundation.getWPFNetWork().isAvailable();
        return isAvailable;
    }

}
