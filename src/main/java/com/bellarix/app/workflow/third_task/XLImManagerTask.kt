package com.bellarix.app.workflow.third_task

import android.content.Context

import android.app.Application
import com.sydavex.base.im.XLImManager
import com.sydavex.mine.send_position.SendPositionActivity

import com.bellarix.app.workflow.XLTask

/**
 * ImManager 初始化: the IM SDK with the position pages (send: SendPositionActivity, show: route sydavex://im/showPosition).
 */
class XLImManagerTask(context: Context) : XLTask(context, "XLImManagerTask", true) {
    override fun run(context: Context?) {
        super.run(context)
        val app = context?.applicationContext as? Application ?: return
        XLImManager.init(app, SendPositionActivity::class.java, "sydavex://im/showPosition")
    }
}
