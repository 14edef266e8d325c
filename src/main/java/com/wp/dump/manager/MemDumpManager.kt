/*
 * Runs heap dumps: a forked dumper writes an hprof file to a fresh timestamped path. That file is
 * then either uploaded raw for server analysis or analysed on the device first. dumpAndUpload
 * picks the route by file size. Client analysis starts 1500 ms later on the shared executor and
 * falls back to server upload when analysis reports running out of memory. One listener, set
 * through setDumpListener, is shared by every dump and receives the dumping and leak callbacks.
 * dumpAndUpload reports each outcome to the monitor under fixed event names.
 */
package com.wp.dump.manager

import com.ellenia.wp.foundation.Foundation
import com.wp.apmCommon.ApmCommonManager
import com.wp.apmCommon.log.ALog
import com.wp.apmCommon.utils.FileUtil
import com.wp.apmCommon.utils.GsonUtil
import com.wp.apmCommon.utils.MemoryUtils
import com.wp.apmCommon.utils.TimeUtil
import com.wp.dump.ApmMemDumpModule
import com.wp.dump.analysis.AnalysisHprof
import com.wp.dump.analysis.AnalysisReceiver
import com.wp.dump.data.DumpUploadInfo
import com.wp.dump.hprof.ForkStripHeapDumper
import com.wp.dump.upload.MemDumpUploadStrategy
import com.wp.dump.utils.DumpFileUtil
import com.wp.dump.utils.DumpMonitorUtil
import java.io.File

object MemDumpManager {

    private const val TAG = "HadesApm.MemDumpManager"

    /**
     * Null until setDumpListener is called. Each use is null-safe, or the value is passed to the
     * dumper as is.
     */
    private var dumpListener: IDumpListener? = null

    fun setDumpListener(listener: IDumpListener) {
        dumpListener = listener
    }

    /**
     * 只做dump文件的执行，不进行文件分析和数据上传
     */
    fun justDump(): String {
        val hprofFile = DumpFileUtil.createHprofAnalysisFile(Foundation.getWPFTime().currentTimeMillis())
        hprofFile.createNewFile()
        hprofFile.setWritable(true)
        hprofFile.setReadable(true)
        val result = ForkStripHeapDumper.getInstance().forkAndJustDump(hprofFile.absolutePath, dumpListener)
        // Returns the absolute path on success or an empty string on failure. Unlike
        // dumpAndUpload, a failed dump here does not delete the created file.
        return if (result) {
            hprofFile.absolutePath
        } else ""
    }

    /**
     * @return Boolean 是否成功
     */
    fun justDump(hprofFile: File): Boolean {
        // The caller supplies and owns the file. It is not created, deleted, analysed or uploaded
        // here.
        return ForkStripHeapDumper.getInstance().forkAndJustDump(hprofFile.absolutePath, dumpListener)
    }

    /**
     * 执行dump 并且上传服务器
     */
    fun dumpAndUpload(dumpReason: String, dumpType: Int, mBigObjThreshold: Int) {
        // The listener is told first, so it receives the reason even if file creation then throws.
        dumpListener?.onDumping(dumpReason)
        DumpMonitorUtil.upDumpMemResult2Monitor("start_dump_memory", "")
        // Declared outside the try so the catch can delete whatever file was created before the
        // failure.
        var hprofFile: File? = null
        try {
            hprofFile = DumpFileUtil.createHprofAnalysisFile(Foundation.getWPFTime().currentTimeMillis())
            hprofFile.createNewFile()
            hprofFile.setWritable(true)
            hprofFile.setReadable(true)
            val result = ForkStripHeapDumper.getInstance().forkAndJustDump(hprofFile.absolutePath, dumpListener)
            // A failed dump deletes the file and stops, so nothing is analysed or uploaded.
            if (!result) {
                FileUtil.deleteFile(hprofFile)
                DumpMonitorUtil.upDumpMemResult2Monitor("dump_memory_failed", "")
                return
            }
            // Files judged large enough skip on-device analysis and are uploaded directly. Smaller
            // ones are analysed locally first.
            if (ApmMemDumpModule.isFileLargeEnough(hprofFile)) {
                analysisByServer(hprofFile, dumpType, dumpReason)
            } else {
                analysisByClient(dumpType, dumpReason, mBigObjThreshold, hprofFile)
            }
        } catch (e: Throwable) {
            // 异常时记录日志、删除文件并上报失败
            ALog.e(TAG, "dump memory failed: ${e.message}")
            hprofFile?.let { FileUtil.deleteFile(it) }
            DumpMonitorUtil.upDumpMemResult2Monitor("dump_memory_failed", "errorMsg:${e.message}")
        }
    }

    /**
     * 客户端延迟分析内存文件，分析失败且内存不足时转为服务端分析
     */
    private fun analysisByClient(dumpType: Int, dumpReason: String, mBigObjThreshold: Int, hprofFile: File) {
        // Scheduled 1500 ms later on the shared executor, so this method returns at once. Errors
        // inside the analysis are not caught by dumpAndUpload's catch.
        ApmCommonManager.getInstance().getExecutor().executeDelayed(Runnable {
            AnalysisHprof.analysis(Foundation.getWPFApplication().applicationContext!!, dumpType,
                    dumpReason, mBigObjThreshold, hprofFile, object : AnalysisReceiver.ResultCallBack {
                override fun onSuccess(hprofFile: String?, anaJsonStr: String?) {
                    val dump = GsonUtil.fromJson(anaJsonStr, DumpUploadInfo.Dump::class.java)
                    val dumpUploadInfo = DumpUploadInfo(File(hprofFile), dump)

                    //回调宿主扩展数据
                    dumpUploadInfo.extra = ApmCommonManager.getInstance().getApmCallback().onCallbackMemDumpInfo(anaJsonStr)
                    MemDumpUploadStrategy.uploadMemoryDump(dumpUploadInfo)
                    //回调通知mem分析报告，适用于dump成功的情况
                    if(dump != null && dump.leakObjects != null && dump.leakObjects.size > 0) {
                        dumpListener?.onLeak(dump.leakObjects)
                    }
                    DumpMonitorUtil.upDumpMemResult2Monitor("dump_and_analysis_success", "")
                    ALog.i("HadesApm.MemDumpManager", "analysis success hprofFile:$hprofFile\n, anaJsonStr:$anaJsonStr")
                }

                override fun onError(hprofFile: String?, anaJsonStr: String?, errorMsg: String?, analysisOOM: Boolean?) {
                    ALog.e("HadesApm.MemDumpManager","analysis failed hprofFile:$hprofFile, " +
                            "anaJsonStr:$anaJsonStr")
                    // Only an analysis that ran out of memory falls back to server upload. Any
                    // other error deletes this hprof and prunes history files. The failure event
                    // is reported in both cases.
                    if(analysisOOM == true) {
                        analysisByServer(File(hprofFile), dumpType, dumpReason)
                    } else {
                        DumpFileUtil.deleteFilesByName(listOf(hprofFile))
                        DumpFileUtil.clearHistoryFiles()
                    }
                    DumpMonitorUtil.upDumpMemResult2Monitor("analysis_hprof_failed", "errorMsg:$errorMsg")
                }
            })
        }, 1500)
    }


    /**
     * 服务端分析
     */
    internal fun analysisByServer(hprofFile: File, dumpType: Int, dumpReason: String) {
        // This Dump carries no analysis results, and the host callback below receives an empty
        // string instead of JSON. aClientFailed is 1 on both entry paths: the size check and the
        // client-OOM fallback.
        val dump = DumpUploadInfo.Dump()
        dump.aClientFailed = 1
        dump.appMemUsed = MemoryUtils.getAppUsedMemory()
        dump.appMemMax = MemoryUtils.getAppMaxMemory()
        // Background gives 2 and foreground gives 1.
        dump.runStatus = if(!ApmCommonManager.getInstance().isAppForeground()) 2 else 1
        // Time since TimeUtil.startTime. For example, a start of 10000 and a current time of 70000
        // give 60000.
        dump.duration = TimeUtil.currentTimeMillis() - TimeUtil.startTime
        dump.dumpType = dumpType
        dump.reason = dumpReason
        ALog.i(TAG, "hprofFile is too large ,need analysis by server dump:${dump.printString()}")
        val dumpUploadInfo = DumpUploadInfo(hprofFile, dump)
        dumpUploadInfo.extra = ApmCommonManager.getInstance().getApmCallback().onCallbackMemDumpInfo("")
        MemDumpUploadStrategy.uploadMemoryDump(dumpUploadInfo)
    }

    /**
     * onDumping precedes every dumpAndUpload call. onLeak follows only a successful client
     * analysis that found leaks.
     */
    interface IDumpListener {
        fun onDumping(dumpReason: String?)

        fun onLeak(leaks: List<DumpUploadInfo.Dump.Mem>)

        fun isSdkVersionMatch(): Boolean
    }

}
