/*
 * Runs the subclass's action repeatedly on one named thread, with a fixed gap in seconds between
 * the end of one run and the start of the next. stop shuts the executor down, so a later start
 * builds a fresh one. resetPollingPeriodSec is a stop followed by a start with the new period.
 */
package gnet.android

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class FixedDelayPoller(
    private val initialDelaySec: Int,
    pollingPeriodSeconds: Int,
    private val pollingThreadName: String,
) {
    private var pollingService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(GNetThreadFactory(pollingThreadName))
    private val running = AtomicBoolean()
    protected val pollingPeriodSec = AtomicInteger(pollingPeriodSeconds)

    fun start() {
        if (running.get()) {
            GNetLog.warn(LOG_TAG, "poller [$pollingThreadName] is already running, can not start again")
            return
        }
        GNetLog.debug(LOG_TAG, "poller [$pollingThreadName] starting...")
        val shutdown = pollingService.isShutdown
        if (shutdown) {
            GNetLog.debug(LOG_TAG, "poller [$pollingThreadName] has shutdown before")
            pollingService =
                Executors.newSingleThreadScheduledExecutor(GNetThreadFactory(pollingThreadName))
        }
        // After a shutdown, the first run waits a full polling period instead of initialDelaySec.
        // For example, with an initial delay of 5 and a reset to 30, the first run comes 30
        // seconds after the restart.
        pollingService.scheduleWithFixedDelay(
            { action() },
            if (shutdown) pollingPeriodSec.get().toLong() else initialDelaySec.toLong(),
            pollingPeriodSec.get().toLong(),
            TimeUnit.SECONDS
        )
        running.set(true)
    }

    fun resetPollingPeriodSec(seconds: Int) {
        // If the poller is not running, this still logs the stop warning and then starts polling.
        if (seconds != pollingPeriodSec.get()) {
            stop()
            pollingPeriodSec.set(seconds)
            start()
        }
    }

    fun stop() {
        if (running.get()) {
            // shutdownNow also interrupts an action that is executing at that moment.
            pollingService.shutdownNow()
            running.set(false)
        } else {
            GNetLog.warn(LOG_TAG, "poller [$pollingThreadName] is not running, can not stop")
        }
    }

    abstract fun action()

    private companion object {
        const val LOG_TAG = "FixedDelayPoller"
    }
}
