package com.wp.dump.utils

import android.text.TextUtils
import com.ellenia.wp.foundation.Foundation

/**
 * Monitor Calculation Util.
 *
 * <p>
 * 监控统计，由 unilog 统一上报。
 */

object DumpMonitorUtil {

    // monitor event key to upload certain result
    private const val DUMP_MEMORY_RESULT_EVENT_KEY = "memory_dump"

    // monitor label key to upload certain result
    private const val DUMP_MEMORY_RESULT_LABEL_KEY = "result_code"

    /**
     * upload dump mem result to monitor server
     *
     * @param dumpResult
     */
    @JvmStatic
    fun upDumpMemResult2Monitor(dumpResult: String, extra: String) {
        // dump result is empty, just return
        if (TextUtils.isEmpty(dumpResult)) {
            return
        }
        val labels: MutableMap<String, String> = HashMap(2)
        labels[DUMP_MEMORY_RESULT_LABEL_KEY] = dumpResult
        // Reports a value of 1 for each call under the memory_dump event, labelled by result_code,
        // so results can be told apart; extra is passed on unchanged.
        Foundation.getUniLog().monitorCounter(DUMP_MEMORY_RESULT_EVENT_KEY, 1F, labels, extra)
    }
}
