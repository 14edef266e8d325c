package com.bellarix.app.workflow.main_task

import android.content.Context

import com.bellarix.app.workflow.XLTask

/**
 * Registered in the normal project; its SDK init has no call in this tree, so it only logs its run (XLTask).
 */
class WebViewTask(context: Context) : XLTask(context, "WebViewTask", true)
