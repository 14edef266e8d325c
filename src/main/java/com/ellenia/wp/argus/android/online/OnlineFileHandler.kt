package com.ellenia.wp.argus.android.online

import android.content.Context
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.handler.FileLogHandler
import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.logger.LoggerManager
import com.ellenia.wp.argus.android.schedule.AbstractFixedDelayPoller
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.argus.online.model.OnlineLog
import glog.android.Glog
import glog.android.GlogPbHelper

/**
 * 在线日志写文件处理器：写到 files/glog/online；没有上传轮询。
 */
class OnlineFileHandler(
    context: Context,
    protoName: String,
    formatter: Formatter<OnlineLog.Log>,
    libraryLoader: Argus.LibraryLoader
) : FileLogHandler<OnlineLog.Log>(context, protoName, false, formatter, libraryLoader) {

    override fun createWriter(context: Context, protoName: String): Glog {
        return Glog.Builder(context)
            .rootDirectory(context.filesDir.absolutePath + "/" + LoggerManager.GLOG_DIR + "/" + LoggerManager.ARGUS_ONLINE_DIR)
            .protoName(protoName)
            .build()
    }

    override fun createPoller(
        context: Context,
        fileWriter: Glog,
        formatter: Formatter<OnlineLog.Log>
    ): AbstractFixedDelayPoller? = null

    override fun publish(record: LogRecord) {
        val writer = fileWriter ?: return
        try {
            GlogPbHelper.writeMessage(writer, formatter.encodeToMessage(record))
        } catch (e: Exception) {
            InternalLog.e("OnlineFileHandler", "encode record error", e)
        }
    }
}
