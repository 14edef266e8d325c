/*
 * Closes resources through the Foundation IO component's closeQuietly; FileUtil calls this in its
 * finally blocks.
 */
package cn.zenverex.wp.config.utils;

import com.ellenia.wp.foundation.Foundation;

import java.io.Closeable;

public class CloseUtil {
    /**
     * close closeable
     *
     * @param closeable {@link java.io.Closeable}
     */
    public static void close(Closeable closeable) {
        Foundation.getWPFIO().closeQuietly(closeable);
    }
}
