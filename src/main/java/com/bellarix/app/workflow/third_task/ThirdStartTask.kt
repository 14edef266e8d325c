/*
 * An AnchorTask that marks its name true in TaskRecordManager.taskToTread on construction and logs
 * its thread when run.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import android.os.Looper
import android.util.Log

import cn.zenverex.wp.ferrari.AnchorTask

import com.bellarix.app.workflow.TaskRecordManager

class ThirdStartTask(context: Context) : AnchorTask(
    context,
    true, "ThirdStartTask", true
) {

    override fun run(context: Context?) {
        super.run(context)
        Log.d(
            "XLTask",
            "taskName == " + getTaskName() + ";isUiThread==" + isUiThread()
        )
    }

    init {
        TaskRecordManager.taskToTread[taskName] = true
    }

    fun isUiThread(): Boolean {
        // A thread without a Looper gets null here, so it counts as not the UI thread.
        return Looper.getMainLooper() == Looper.myLooper()
    }
}
