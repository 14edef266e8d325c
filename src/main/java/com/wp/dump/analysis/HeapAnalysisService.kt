package com.wp.dump.analysis

import android.content.Context
import com.wp.apmCommon.log.ALog

/**
 * Heap analysis on the device. This build carries no hprof analyser, so every dump is handed on
 * for analysis by the server (the same path as a dump too large for the device).
 */
object HeapAnalysisService {
    fun startAnalysis(context: Context, dumpType: Int, dumpReason: String, bigObjThreshold: Int,
                      hprofPath: String, callback: AnalysisReceiver.ResultCallBack) {
        ALog.i("HadesApm.Analysis", "no analyser on device, dump $hprofPath goes to the server")
        callback.onError(hprofPath, null, "no analyser on device", true)
    }
}
