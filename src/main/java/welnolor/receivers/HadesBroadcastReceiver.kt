package welnolor.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import welnolor.CrashInfoUtils
import welnolor.HadesCrash

/**
 * One receiver for the crash SDK: battery changes refresh the battery facts, a new connection or a
 * crash reported by another process of the app triggers the crash-file upload.
 */
class HadesBroadcastReceiver private constructor() : BroadcastReceiver() {
    private val filter = IntentFilter()
    private var registered = false

    fun addFilter(action: String): HadesBroadcastReceiver {
        if (!filter.hasAction(action)) {
            filter.addAction(action)
        }
        return this
    }

    @Synchronized
    fun register(context: Context?) {
        if (registered || context == null) return
        context.registerReceiver(this, filter)
        registered = true
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BATTERY_CHANGED -> CrashInfoUtils.getPower(context)
            ConnectivityManager.CONNECTIVITY_ACTION, ACTION_OTHER_PID_CRASH ->
                HadesCrash.uploadCrashFile(HadesCrash.UPLOAD_FILE_MSG_DELAYED_TIME)
        }
    }

    companion object {
        /** Sent by a process of the app after it wrote a crash log. */
        val ACTION_OTHER_PID_CRASH = "welnolor.action.OTHER_PID_CRASH"

        private val receiver: HadesBroadcastReceiver by lazy { HadesBroadcastReceiver() }

        fun getInstance(): HadesBroadcastReceiver = receiver
    }
}
