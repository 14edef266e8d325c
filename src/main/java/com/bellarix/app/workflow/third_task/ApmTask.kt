package com.bellarix.app.workflow.third_task

import android.content.Context

import com.bellarix.app.workflow.XLTask

/**
 * Registered in the normal project; its SDK init has no call in this tree, so it only logs its run (XLTask).
 */
class ApmTask(context: Context) : XLTask(context, "ApmTask", true)
