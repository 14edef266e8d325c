/*
 * Asks the Foundation application whether the current process is the app's main process.
 */
package cn.zenverex.wp.config.utils;

import com.ellenia.wp.foundation.Foundation;

public class ProcessUtil {
    /**
     * 判断是否为主进程
     */
    public static boolean isMainProcess() {
        return Foundation.getWPFApplication().isMainProcess();
    }
}
