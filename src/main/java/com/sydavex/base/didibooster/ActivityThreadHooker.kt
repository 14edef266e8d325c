package com.sydavex.base.didibooster

import android.os.Handler
import android.os.Message
import android.util.Log

/**
 * Wraps the main thread handler (ActivityThread.mH) so that an exception thrown inside the
 * framework while it handles a message is logged instead of killing the process. Exceptions that
 * come from app code are thrown on.
 */
object ActivityThreadHooker {
    private const val TAG = "ActivityThreadHooker"

    @Volatile
    private var hooked = false

    @JvmStatic
    fun hook(processName: String) {
        if (hooked) return
        try {
            val threadClass = Class.forName("android.app.ActivityThread")
            val thread = threadClass.getMethod("currentActivityThread").invoke(null) ?: return
            val handler = threadClass.getDeclaredField("mH").apply { isAccessible = true }.get(thread) as Handler
            val callbackField = Handler::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            val original = callbackField.get(handler) as Handler.Callback?
            callbackField.set(handler, Handler.Callback { msg: Message ->
                try {
                    if (original?.handleMessage(msg) != true) handler.handleMessage(msg)
                } catch (e: RuntimeException) {
                    if (!isSystemFault(e)) throw e
                    Log.w(TAG, "$processName: framework fault on message ${msg.what}", e)
                }
                true
            })
            hooked = true
        } catch (e: ReflectiveOperationException) {
            Log.w(TAG, "hook failed", e)
        }
    }

    /**
     * A fault is the framework's own when no frame of its stack, or of its causes' stacks, lies
     * outside android/java code.
     */
    private fun isSystemFault(e: Throwable): Boolean {
        return e.stackTrace.all {
            it.className.startsWith("android.") || it.className.startsWith("com.android.") ||
                it.className.startsWith("java.") || it.className.startsWith("dalvik.") ||
                it.className.startsWith(ActivityThreadHooker::class.java.name)
        } && (e.cause?.let { isSystemFault(it) } ?: true)
    }
}
