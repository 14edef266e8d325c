package com.bellarix.app.workflow.main_task

import android.content.Context

import cn.zenverex.wp.ferrari.AnchorTask

import com.bellarix.app.workflow.TaskRecordManager

/**
 * Start anchor of the key project.
 */
class StartTask(context: Context) : AnchorTask(context, true, "StartTask", true) {

    init {
        TaskRecordManager.taskToTread[taskName] = true
    }
}
