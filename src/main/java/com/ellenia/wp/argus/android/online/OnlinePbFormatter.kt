package com.ellenia.wp.argus.android.online

import android.os.Process
import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.online.model.OnlineLog
import glog.android.Message

/**
 * 在线/离线日志的格式：写文件用 glog Message，上传用 OnlineLog.Log 的 protobuf 字节。
 * The biz extras of RealOnlineLogMessage go to status, bizStatus and extra (the biz id).
 */
class OnlinePbFormatter : Formatter<OnlineLog.Log> {

    override fun encodeToMessage(record: LogRecord): Message {
        return Message(
            Message.Level.fromValue(record.level.value),
            record.tag,
            record.message,
            record.millis.toString(),
            Process.myPid(),
            record.threadName,
            "",
            "",
            0
        )
    }

    override fun decodeFromMessage(message: Message): OnlineLog.Log {
        return OnlineLog.Log.newBuilder()
            .setTimestamp(((message.timestamp?.toLongOrNull() ?: 0L) / 1000).toInt())
            .setLevel(message.level.toPb())
            .setPid(message.pid)
            .setThreadName(message.tid ?: "")
            .setClassName(message.tag ?: "")
            .setContent(message.message ?: "")
            .build()
    }

    override fun encodeToBytes(record: LogRecord): ByteArray {
        val builder = OnlineLog.Log.newBuilder()
            .setTimestamp((record.millis / 1000).toInt())
            .setLevel(Message.Level.fromValue(record.level.value).toPb())
            .setPid(Process.myPid())
            .setThreadName(record.threadName)
            .setClassName(record.tag)
            .setContent(record.message)
        (record.getExtra(EXTRA_BIZ_ID, null) as? String)?.let { builder.setExtra(it) }
        (record.getExtra(EXTRA_BIZ_STATUS, null) as? BizStatus)?.let {
            builder.setBizStatus(OnlineLog.Log.BizStatus.forNumber(it.ordinal))
        }
        (record.getExtra(EXTRA_LOG_STATUS, null) as? LogStatus)?.let {
            builder.setStatus(OnlineLog.Log.LogStatus.forNumber(it.ordinal))
        }
        return builder.build().toByteArray()
    }

    override fun decodeFromBytes(buffer: ByteArray): OnlineLog.Log = OnlineLog.Log.parseFrom(buffer)

    private fun Message.Level.toPb(): OnlineLog.Log.LogLevelType = when (this) {
        Message.Level.VERBOSE -> OnlineLog.Log.LogLevelType.VERBOSE
        Message.Level.DEBUG -> OnlineLog.Log.LogLevelType.DEBUG
        Message.Level.INFO -> OnlineLog.Log.LogLevelType.INFO
        Message.Level.WARN -> OnlineLog.Log.LogLevelType.WARN
        Message.Level.ERROR -> OnlineLog.Log.LogLevelType.ERROR
    }

    companion object {
        const val EXTRA_BIZ_ID = "argus.log.online.extra.key.BIZ_ID"
        const val EXTRA_BIZ_STATUS = "argus.log.online.extra.key.BIZ_STATUS"
        const val EXTRA_LOG_STATUS = "argus.log.online.extra.key.LOG_STATUS"
    }
}
