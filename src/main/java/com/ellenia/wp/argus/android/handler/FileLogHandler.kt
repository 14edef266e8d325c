package com.ellenia.wp.argus.android.handler

import android.content.Context
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.android.logger.Handler
import com.ellenia.wp.argus.android.schedule.AbstractFixedDelayPoller
import com.ellenia.wp.argus.common.InternalLog
import glog.android.Glog

/**
 * 写 glog 文件的 handler：prepare 建文件写入器，需要时再建上传轮询器并启动。
 */
abstract class FileLogHandler<T>(
    protected val context: Context,
    private val protoName: String,
    private val pollingEnabled: Boolean,
    protected val formatter: Formatter<T>,
    /** Kept for a native glog; the glog in this build is plain Java and loads nothing. */
    protected val libraryLoader: Argus.LibraryLoader
) : Handler() {

    /** Null until prepare succeeds; records are then dropped. */
    @Volatile
    var fileWriter: Glog? = null
        private set

    private var poller: AbstractFixedDelayPoller? = null

    protected abstract fun createWriter(context: Context, protoName: String): Glog

    internal abstract fun createPoller(
        context: Context,
        fileWriter: Glog,
        formatter: Formatter<T>
    ): AbstractFixedDelayPoller?

    /**
     * A writer that fails to open is logged and leaves fileWriter null.
     */
    fun prepare() {
        if (fileWriter != null) return
        val writer = try {
            createWriter(context, protoName)
        } catch (e: Exception) {
            InternalLog.e("FileLogHandler", "create writer of $protoName error", e)
            return
        }
        fileWriter = writer
        if (pollingEnabled) {
            poller = createPoller(context, writer, formatter)?.also { it.start() }
        }
    }
}
