package com.bellarix.app.workflow.third_task

import android.content.Context

import com.ellenia.wp.hdid.Hdid
import com.sydavex.base.config.getHostByKey

import com.bellarix.app.workflow.XLTask

/**
 * HllDid 初始化 (device id), host "hdid".
 */
class HllDidTask(context: Context) : XLTask(context, "HllDidTask", true) {
    override fun run(context: Context?) {
        super.run(context)
        context?.let { Hdid.Builder().setHost(getHostByKey("hdid")).init(it) }
    }
}
