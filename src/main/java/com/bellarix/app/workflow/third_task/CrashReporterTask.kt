package com.bellarix.app.workflow.third_task

import android.content.Context

import welnolor.HadesCrash

import com.bellarix.app.workflow.XLTask

/**
 * 初始化崩溃任务
 */
class CrashReporterTask(context: Context) : XLTask(context, "CrashReporterTask", true) {
    override fun run(context: Context?) {
        super.run(context)
        context?.let { HadesCrash.init(it) }
    }
}
