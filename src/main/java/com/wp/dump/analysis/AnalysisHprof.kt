/*
 * Starts heap analysis of an hprof file through HeapAnalysisService, passing its canonical path
 * and the caller's callback. Any throwable raised while starting is logged and swallowed.
 */
package com.wp.dump.analysis

import android.content.Context
import com.wp.apmCommon.log.ALog
import java.io.File

/**
 * @Description: 内存文件分析调用入口
 */
object AnalysisHprof {

    fun analysis(context: Context, dumpType: Int, dumpReason: String,
                 bigObjThreshold: Int, hprofFile: File, callback: AnalysisReceiver.ResultCallBack) {
        // A missing or zero-length file returns silently, so the callback is never invoked on this
        // path.
        if (!hprofFile.exists() || hprofFile.length() <= 0) {
            return
        }
        try {
            HeapAnalysisService.startAnalysis(context, dumpType, dumpReason,
                    bigObjThreshold, hprofFile.canonicalPath, callback)
        } catch (e: Throwable) {
            ALog.e("HadesApm.Analysis", "analysis Exception " + e.message)
        }

    }
}
