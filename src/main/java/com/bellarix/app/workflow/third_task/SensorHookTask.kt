/*
 * A task whose run adds nothing to XLTask.run; its constructor is protected.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context

import com.bellarix.app.workflow.XLTask

class SensorHookTask protected constructor() : XLTask(null, null, false) {
    override fun run(context: Context?) {
        super.run(context)
    }
}
