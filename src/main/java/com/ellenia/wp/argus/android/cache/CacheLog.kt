package com.ellenia.wp.argus.android.cache

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.performance.performanceconfig.PerformanceConfig
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Buffers records until publishCache. Each kind keeps at most MAX_NUMBER (50) records; further
 * ones are only counted as skipped.
 */
object CacheLog {

    private const val MAX_NUMBER : Int = 50

    private val onLineCacheLogs = CopyOnWriteArrayList<LogRecord>()
    private val offLineCacheLogs = CopyOnWriteArrayList<LogRecord>()
    private val performanceCacheLogs = CopyOnWriteArrayList<LogRecord>()
    private val hasSkipOnLineNumber = AtomicInteger(0)
    private val hasSkipOffLineNumber = AtomicInteger(0)
    private val hasSkipPerformanceNumber = AtomicInteger(0)

    fun addOnLineLog(log: LogRecord) {
        if (onLineCacheLogs.size < MAX_NUMBER) {
            onLineCacheLogs.add(log)
        } else {
            hasSkipOnLineNumber.addAndGet(1)
        }
    }

    fun addOffLineLog(log: LogRecord) {
        if (offLineCacheLogs.size < MAX_NUMBER) {
            offLineCacheLogs.add(log)
        } else {
            hasSkipOffLineNumber.addAndGet(1)
        }
    }

    fun addPerformanceLog(log: LogRecord) {
        if (performanceCacheLogs.size < MAX_NUMBER) {
            performanceCacheLogs.add(log)
        } else {
            hasSkipPerformanceNumber.addAndGet(1)
        }
    }

    fun publishCache() {
        // Replay runs on the scheduler, not on the caller's thread. Each list is cleared after its
        // loop, so records whose logger is still null are discarded.
        GlobalTaskScheduler.schedule {
            for (log in onLineCacheLogs) {
                Argus.onlineLogger?.log2Self(log.level, log.tag, log.message, log.extras)
            }
            onLineCacheLogs.clear()

            for (log in offLineCacheLogs) {
                Argus.offlineLogger?.log2Self(log.level, log.tag, log.message, log.extras)
            }
            offLineCacheLogs.clear()

            for (log in performanceCacheLogs) {
                // Performance records go out only when both the app-wide metric and their own tag
                // are sampled in; the rest are discarded by the clear.
                if (isHitSample(log.tag)) {
                    Argus.performanceLogger?.log2Self(log.level, "tag", log.message, log.extras)
                }
            }
            performanceCacheLogs.clear()

            // Overflow is reported as one INFO line to the online logger. For example, 3 skipped
            // online and 7 skipped performance records give "... online logs has skipped 3,
            // performance logs has skipped 7."
            if (hasSkipOnLineNumber.get() > 0 ||
                hasSkipOffLineNumber.get() > 0 ||
                hasSkipPerformanceNumber.get() > 0) {

                val stringBuilder = StringBuilder()
                stringBuilder.append("Number of cached logs over $MAX_NUMBER, we will skip over logs. ")
                if (hasSkipOnLineNumber.get() > 0) {
                    stringBuilder.append("online logs has skipped ${hasSkipOnLineNumber.get()}, ")
                }
                if (hasSkipOffLineNumber.get() > 0) {
                    stringBuilder.append("offline logs has skipped ${hasSkipOffLineNumber.get()}, ")
                }
                if (hasSkipPerformanceNumber.get() > 0) {
                    stringBuilder.append("performance logs has skipped ${hasSkipPerformanceNumber.get()}.")
                }
                Argus.onlineLogger?.log2Self(Level.INFO, "Cache_Skip", stringBuilder.toString())
            }
        }
    }

    // Both the app-wide metric and the named metric must be sampled in.
    private fun isHitSample(name: String): Boolean = PerformanceConfig.isMetricHitSample("appMetricName", false) && PerformanceConfig.isMetricHitSample(name, false)
}
