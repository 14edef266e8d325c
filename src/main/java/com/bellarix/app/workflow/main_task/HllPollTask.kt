/*
 * Last task of the key project. It builds the HDLXManager with alarm keep-alive and debug flags
 * taken from config and build type.
 */
package com.bellarix.app.workflow.main_task

import android.content.Context

import com.ellenia.wp.poll.HDLXManager
import com.sydavex.base.config.isPoolKeepLive
import com.sydavex.base.config.pollExecutorOn
import com.sydavex.util.EnvUtil
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.app.workflow.XLTask

class HllPollTask(context: Context) : XLTask(context, "HllPollTask", true) {
    override fun run(cxt: Context?) {
        super.run(cxt)

        // A null context returns before the builder is made.
        cxt ?: return
        val builder = HDLXManager.builder()
            .setContext(cxt)
            .setAlarmEnabled(isPoolKeepLive())
            .setDebug(!EnvUtil.isRelease2())
        // The shared ThreadPool executor is supplied only when the pollExecutorOn switch is on;
        // otherwise the builder's default applies.
        if(pollExecutorOn()) {
            builder.setExecutorService(ThreadPool.getExecutor())
        }
        builder.build()
    }
}
