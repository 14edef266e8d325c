/*
 * Delegates emptiness checks to Foundation.isEmpty; FileUtil and GsonUtil rely on it.
 */
package cn.zenverex.wp.config.utils;

import com.ellenia.wp.foundation.Foundation;

public final class StringUtil {

    public static boolean isEmpty(String str) {
        return Foundation.isEmpty(str);
    }
}
