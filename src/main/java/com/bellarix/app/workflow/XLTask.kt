/*
 * A ferrari Task that records its declared UI-thread flag in TaskRecordManager when constructed.
 * When run, it logs whether it is actually on the main thread.
 */
package com.bellarix.app.workflow

import android.content.Context
import android.os.Looper
import cn.zenverex.wp.ferrari.Task
import com.bellarix.sensors.core.XLSensors

abstract class XLTask(
    context: Context?, taskName: String?, isInUiThread: Boolean
) : Task(context, taskName, isInUiThread) {
    private var _isInUiThread: Boolean? = null


    init {
        _isInUiThread = isInUiThread
        TaskRecordManager.taskToTread[taskName] = isInUiThread
    }


    override fun run(context: Context?) {
        // hasError is true when the declared UI-thread flag differs from the thread the task
        // actually runs on.
        XLSensors.logger().secondaryLogger().i(
            "XLTask",
            "taskName == $taskName;isUiThread==${isMainThread()};hasError==${_isInUiThread != isMainThread()}"
        )
    }


    open fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }
}
