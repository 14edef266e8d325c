/*
 * First task of the key project; it plants a Timber debug tree only outside release builds.
 */
package com.bellarix.app.workflow.main_task

import android.content.Context

import com.sydavex.util.EnvUtil
import com.bellarix.app.workflow.XLTask

import timber.log.Timber

class LogTask(context: Context) :XLTask(context, "LogTask", true) {
    override fun run(cxt: Context?) {
        super.run(cxt)
        if (!EnvUtil.isRelease2()) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
