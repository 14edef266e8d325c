/*
 * Offline-log file handler that writes encoded protobuf records to a Glog archive and uploads
 * archived files. Uploads run through one lazily built uploader, triggered either by the periodic
 * poller or by the two schedule methods on GlobalTaskScheduler. Both UploadType values produce an
 * OfflineAWSUploader, and OSS also logs a warning. Without a fileWriter, publishing drops records
 * and uploads do nothing.
 */
package com.ellenia.wp.argus.android.offline

import android.content.Context
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.handler.FileLogHandler
import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.offline.uploader.OfflineAWSUploader
import com.ellenia.wp.argus.android.schedule.AbstractFixedDelayPoller
import com.ellenia.wp.argus.android.schedule.ApproximateDelayPoller
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.common.ArgusCommInfo
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.argus.common.OfflineConfigTable
import com.ellenia.wp.argus.common.OfflineLogFileUploader
import com.ellenia.wp.argus.online.model.OnlineLog
import glog.android.Glog
import glog.android.GlogPbHelper

/**
 * file log handler for offline log
 */
class OfflineFileHandler(
        context: Context,
        protoName: String,
        formatter: Formatter<OnlineLog.Log>,
        uploadType: Argus.UploadType,
        libraryLoader: Argus.LibraryLoader
) : FileLogHandler<OnlineLog.Log>(context, protoName, true, formatter, libraryLoader) {

    companion object {
        private const val TAG = "OfflineFileHandler"
    }

    /**
     * Kotlin lazy evaluates this once and caches the result, so if fileWriter is null on first
     * access the uploader stays null for good.
     */
    private val uploader: OfflineLogFileUploader? by lazy {
        fileWriter?.let {
            when (uploadType) {
                Argus.UploadType.AWS -> OfflineAWSUploader(context, it)
                Argus.UploadType.OSS -> {
                    InternalLog.w(TAG, "Use deprecated oss type")
                    OfflineAWSUploader(context, it)
                }
            }
        }
    }

    override fun createWriter(context: Context, protoName: String): Glog {
        // The archive size limit is 512 * 1024 * 1024 = 536,870,912 bytes, and expiry comes from
        // the offline config table.
        return Glog.Builder(context)
                .protoName(protoName)
                .incrementalArchive(true)
                .expireSeconds(OfflineConfigTable.instance.offlineLogExpireSeconds)
                .totalArchiveSizeLimit(512 * 1024 * 1024)
                .build()
    }

    override fun publish(record: LogRecord) {
        // Records are silently dropped when no writer exists.
        val writer = fileWriter ?: return

        // Encode or write errors are logged and swallowed, so a bad record never throws back into
        // the logging caller.
        try {
            val message = formatter.encodeToMessage(record)
            GlogPbHelper.writeMessage(writer, message)
        } catch (e: Exception) {
            InternalLog.e(TAG, "encode record error", e)
        }
    }

    override fun createPoller(context: Context, fileWriter: Glog, formatter: Formatter<OnlineLog.Log>): AbstractFixedDelayPoller {
        // Each poll tick runs the same query-then-upload as scheduleQueryTaskThenUpload.
        return object : ApproximateDelayPoller(context, 10, 300, "offline-polling", GlobalTaskScheduler) {
            override fun realAction() {
                uploader?.queryTaskThenUploadWithRetry()
            }
        }
    }

    fun scheduleQueryTaskThenUpload() {
        GlobalTaskScheduler.schedule { uploader?.queryTaskThenUploadWithRetry() }
    }

    fun scheduleCreateTaskThenUpload(): String {
        // The key is userId concatenated with the millisecond time; for example, userId "42" at
        // time 1000 gives "421000". Two calls by the same user in the same millisecond yield equal
        // keys. The key is returned before the scheduled upload runs.
        val taskKey = ArgusCommInfo.userId + System.currentTimeMillis()
        GlobalTaskScheduler.schedule { uploader?.createTaskThenUpload(taskKey) }
        return taskKey
    }
}
