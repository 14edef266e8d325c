/*
 * Exposes the Argus logging library through lightweight handles. The factory methods and their
 * aliases return a new Online or Offline object on each call. Each level method (d, e, i, v, w)
 * fetches Argus's online or offline logger at call time, so a handle never caches a logger. flush
 * writes out buffered data from the offline logger's file handlers. The upload methods start
 * Argus's create-then-upload or query-then-upload flow for offline logs. Beyond Online's two
 * status tables, these handles hold no state.
 */
package com.bellarix.sensors.core

import android.util.ArrayMap
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.handler.FileLogHandler
import com.ellenia.wp.argus.android.online.BizStatus
import com.ellenia.wp.argus.android.online.LogStatus
import com.ellenia.wp.argus.android.online.OnlineLogMessage
import com.bellarix.sensors.model.XLBizStatus
import com.bellarix.sensors.model.XLLogStatus

class LoggerWarpper internal constructor() {
    /**
     * Each call allocates a new inner instance, and each Online builds its own two lookup maps.
     */
    fun createOnline(): Online = Online()

    fun createOffline(): Offline = Offline()

    // Other names callers use for the two loggers; each forwards to createOnline() or createOffline().
    fun online(): Online = createOnline()
    fun onlineLogger(): Online = createOnline()
    fun primary(): Online = createOnline()
    fun primaryLogger(): Online = createOnline()
    fun getLogger(): Online = createOnline()
    fun info(): Online = createOnline()
    fun infoLog(): Online = createOnline()
    fun infoLogger(): Online = createOnline()
    fun plog(): Online = createOnline()
    fun trackLog(): Online = createOnline()
    fun eventTrackLogger(): Online = createOnline()

    fun offline(): Offline = createOffline()
    fun offlineLogger(): Offline = createOffline()
    fun secondary(): Offline = createOffline()
    fun secondaryLogger(): Offline = createOffline()
    fun printer(): Offline = createOffline()
    fun getPrinter(): Offline = createOffline()
    fun logPrinter(): Offline = createOffline()
    fun log(): Offline = createOffline()
    fun defaultLogger(): Offline = createOffline()
    fun baseLogger(): Offline = createOffline()
    fun appLogger(): Offline = createOffline()
    fun businessLog(): Offline = createOffline()
    fun configLog(): Offline = createOffline()
    fun debugLogger(): Offline = createOffline()
    fun console(): Offline = createOffline()
    fun consoleLogger(): Offline = createOffline()
    fun xlLogger(): Offline = createOffline()
    fun error(): Offline = createOffline()
    fun errorLog(): Offline = createOffline()
    fun errorLogger(): Offline = createOffline()
    fun securityLog(): Offline = createOffline()

    /**
     * Flushes the offline log files to disk.
     */
    fun flush() {
        // Only FileLogHandler handlers are flushed. Other handler types, a null offline logger,
        // null handlers or a null fileWriter are skipped without error.
        Argus.offlineLogger?.getHandlers()?.forEach { (it as? FileLogHandler<*>)?.fileWriter?.flush() }
    }

    /**
     * Creates an offline log task and uploads the offline log.
     */
    fun createOfflineLogTask(): String = Argus.createTaskThenUploadOfflineLog()

    /**
     * Returns the same string Argus gives createOfflineLogTask.
     */
    fun uploadOfflineLog(): String = createOfflineLogTask()

    /**
     * Queries offline log tasks and uploads the offline log.
     */
    fun queryAndUploadOfflineLog() {
        // Unlike createOfflineLogTask, any result of the query-then-upload flow is not returned.
        Argus.queryTaskThenUploadOfflineLog()
    }


    /**
     * Inner class, so every instance is bound to the LoggerWarpper that created it.
     */
    inner class Online {

        /**
         * One entry per listed XLBizStatus, each mapped to the same-named BizStatus; a lookup for
         * any status not listed gives null.
         */
        private val mBizMap: ArrayMap<XLBizStatus, BizStatus> =
            ArrayMap<XLBizStatus, BizStatus>().apply {
                put(XLBizStatus.Default, BizStatus.Default)
                put(XLBizStatus.Start, BizStatus.Start)
                put(XLBizStatus.Ongoing, BizStatus.Ongoing)
                put(XLBizStatus.End, BizStatus.End)
            }

        /**
         * Maps the three listed XLLogStatus values to same-named LogStatus values; anything else
         * looks up as null.
         */
        private val mLogMap: ArrayMap<XLLogStatus, LogStatus> =
            ArrayMap<XLLogStatus, LogStatus>().apply {
                put(XLLogStatus.Default, LogStatus.Default)
                put(XLLogStatus.Success, LogStatus.Success)
                put(XLLogStatus.Fail, LogStatus.Fail)
            }

        fun d(tag: String?, message: String?) {
            logger().d(tag, message)
        }

        fun e(tag: String?, message: String?) {
            logger().e(tag, message)
        }

        fun i(tag: String?, message: String?) {
            logger().i(tag, message)
        }

        fun v(tag: String?, message: String?) {
            logger().v(tag, message)
        }

        fun w(tag: String?, message: String?) {
            logger().w(tag, message)
        }

        /**
         * Fetched on every call rather than stored, so each message goes to whatever online logger
         * Argus returns at that moment.
         */
        private fun logger(): OnlineLogMessage {
            return Argus.logger().online()
        }
    }

    /**
     * Has no fields; each level method reaches Argus.logger().offline() directly on every call.
     */
    inner class Offline {
        fun d(tag: String?, message: String?) {
            Argus.logger().offline().d(tag, message)
        }

        fun e(tag: String?, message: String?) {
            Argus.logger().offline().e(tag, message)
        }

        fun i(tag: String?, message: String?) {
            Argus.logger().offline().i(tag, message)
        }

        fun v(tag: String?, message: String?) {
            Argus.logger().offline().v(tag, message)
        }

        fun w(tag: String?, message: String?) {
            Argus.logger().offline().w(tag, message)
        }
    }
}
