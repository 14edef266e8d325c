/*
 * Writes performance metric records to a Glog file store and starts uploads of what was written.
 * The writer keeps files under filesDir/glog/performance, with the archive capped at 16777216
 * bytes (16 MiB). An upload starts in one of two ways: the poller fires on its period, or publish
 * sees the shared record count reach the configured upload length. Both paths test and set
 * PerformanceUploader.isPrepared under the lock on the PerformanceUploader class, so while that
 * flag is set neither path starts another upload. A listener registered with
 * PerformanceConfigTable passes later upload-period changes to the poller.
 */
package com.ellenia.wp.argus.android.performance

import android.content.Context
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.handler.FileLogHandler
import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.schedule.AbstractFixedDelayPoller
import com.ellenia.wp.argus.android.schedule.ApproximateDelayPoller
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.argus.monitor.model.MonitorMetric
import glog.android.Glog
import java.util.ArrayList
import java.util.concurrent.ConcurrentMap

/**
 * performance日志写文件处理器
 */
class PerformanceFileHandler(context: Context, protoName: String,
                             formatter: Formatter<MonitorMetric.MetricItem>,
                             libraryLoader: Argus.LibraryLoader)
    : FileLogHandler<MonitorMetric.MetricItem>(context, protoName, true, formatter, libraryLoader) {

    private val periodSec: Long = PerformanceConfigTable.getInstance().uploadPeriodSeconds.toLong()

    override fun createWriter(context: Context, protoName: String): Glog {
        return Glog.Builder(context)
                .rootDirectory(context.filesDir.absolutePath + "/glog/performance")
                .protoName(protoName)
                .expireSeconds(PerformanceConfigTable.getInstance().logExpireSeconds)
                .totalArchiveSizeLimit(16777216)
                .build()
    }

    override fun createPoller(context: Context, fileWriter: Glog,
                              formatter: Formatter<MonitorMetric.MetricItem>): AbstractFixedDelayPoller? {
        val poller = object : ApproximateDelayPoller(context,
                5, PerformanceConfigTable.getInstance().uploadPeriodSeconds,
                "performance-polling", GlobalTaskScheduler) {
            protected override fun realAction() {
                // The check and the set happen in one block, on the same lock that publish uses.
                // Without it, the timer and a burst of records could both see the flag clear and
                // start two uploads.
                synchronized(PerformanceUploader::class.java) {
                    if (PerformanceUploader.isPrepared) {
                        return
                    }
                    PerformanceUploader.isPrepared = true
                }
                uploader?.upload(true)
            }
        }
        // The config's listener map is cast to a mutable form so that a list can be created for a
        // property class that has none yet.
        @Suppress("UNCHECKED_CAST")
        val listenerMap = PerformanceConfigTable.getInstance().propertyChangedListeners
                as ConcurrentMap<Class<*>, MutableList<PropertyChangedListener<*>>>
        val listeners: MutableList<PropertyChangedListener<*>> =
            listenerMap.getOrPut(PropertyUploadPeriodSecs::class.java) { ArrayList() }
        // A new value that is not a PropertyUploadPeriodSecs would throw ClassCastException at the
        // cast below.
        val listener = object : PropertyChangedListener<Property> {
            override fun onChanged(newValue: Property) {
                val uploadPeriodSecs = newValue as PropertyUploadPeriodSecs
                InternalLog.d("PerformanceFileHandler", "upload period secs change to:" + uploadPeriodSecs.value)
                poller.resetPollingPeriodSec(uploadPeriodSecs.value)
            }
        }
        listeners.add(listener)
        return poller
    }

    /**
     * Built once, on first use. It stays null when no file writer exists, and the ?. calls then
     * skip the upload.
     */
    private val uploader : PerformanceUploader? by lazy {
        val w = fileWriter ?: return@lazy null;
        return@lazy PerformanceUploader(context, w,
            formatter, PerformanceUploadEngine())
    }

    public override fun publish(record: LogRecord) {
        if (fileWriter == null) {
            return
        }
        try {
            val bytes = formatter.encodeToBytes(record)
            if (bytes != null) {
                fileWriter!!.write(bytes)
            }
        } catch (e: Exception) {
            InternalLog.e("PerformanceFileHandler", "encode record error", e)
        }
        // The count rises even when encoding failed or gave no bytes, so the trigger tracks
        // published records, not written ones. Example: with uploadLength 100, the call that
        // brings the count to 100 sets the flag and schedules upload(false); later calls do
        // nothing while the flag stays set.
        PerformanceUploader.uploadCount.getAndIncrement()
        synchronized(PerformanceUploader::class.java) {
            if (PerformanceUploader.uploadCount.get() >= PerformanceConfigTable.getInstance().uploadLength
                    && !PerformanceUploader.isPrepared) {
                PerformanceUploader.isPrepared = true
                InternalLog.i("PerformanceFileHandler", "performance log has total" +
                        PerformanceConfigTable.getInstance().uploadLength +
                        "in" + PerformanceConfigTable.getInstance().uploadPeriodSeconds + "secs")
                GlobalTaskScheduler.schedule { uploader?.upload(false) }
            }
        }
    }
}
